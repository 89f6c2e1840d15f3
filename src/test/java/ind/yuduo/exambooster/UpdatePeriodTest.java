/*
 * Robolectric test of rating today's effort. It adds an exam through the add screen and opens its
 * detail screen, which shows no update yet. It then starts the rating screen from the update
 * button and saves a rating. The detail screen started after saving must show that rating for the
 * same exam.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.addThroughScreen;
import static ind.yuduo.exambooster.AddExamActivityTest.text;
import static ind.yuduo.exambooster.ExamDetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdatePeriodTest {

    @Test
    public void ratingTodaySavesItAndTheDetailShowsIt() {
        addThroughScreen("Art", 3, false);
        ExamDetail detail = openDetail(0);
        // Before any rating, the status line shows the noUpdate text.
        assertEquals(detail.getString(R.string.noUpdate), text(detail, R.id.currentStatusView));

        detail.findViewById(R.id.update_effort).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpdatePeriod.class.getName(), rate.getComponent().getClassName());
        UpdatePeriod update = Robolectric.buildActivity(UpdatePeriod.class, rate).setup().get();

        // with nothing picked nothing happens
        update.findViewById(R.id.button1).performClick();
        // No intent is recorded when no rating has been chosen.
        assertNull(shadowOf(update).getNextStartedActivity());

        // radioOK is the choice whose saved result the detail shows as the "good" text.
        update.findViewById(R.id.radioOK).performClick();
        update.findViewById(R.id.button1).performClick();
        // Saving both finishes the rating screen and starts a detail screen.
        assertTrue(update.isFinishing());
        Intent back = shadowOf(update).getNextStartedActivity();
        // The new detail is built from the intent that saving produced, so its title and status
        // come from what was stored.
        ExamDetail shown = Robolectric.buildActivity(ExamDetail.class, back).setup().get();
        assertEquals("Art", text(shown, R.id.exam_detail_title));
        assertEquals(detail.getString(R.string.good), text(shown, R.id.currentStatusView));
    }
}
