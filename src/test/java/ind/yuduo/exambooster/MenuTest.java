/*
 * Robolectric tests of the options menu. About is chosen from both the exam list and an exam's
 * detail screen, and each must open the about screen with its text. Feedback must open a chooser
 * that wraps an email send intent addressed to the developer. Each check reads the intent
 * Robolectric recorded for the click and does not wait for a real activity switch.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ind.yuduo.exambooster.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void aboutFromTheListAndTheDetailShowsTheAboutText() {
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        // The exam is stored after the list screen is built, so the list itself needs no row;
        // openDetail(0) does need an exam at position 0.
        StoredData.storeExam(list, "Drawing", StoredData.noonIn(2), 5);
        // The same assertions run once for each screen that offers the about item.
        for (Activity screen : new Activity[] { list, ExamDetailTest.openDetail(0) }) {
            shadowOf(screen).clickMenuItem(R.id.about_menu);
            // getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
            // only the intent from its own click.
            Intent about = shadowOf(screen).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
            AboutActivity shown = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
            assertEquals(shown.getString(R.string.about_content), text(shown, R.id.about_cotent));
        }
    }

    @Test
    public void feedbackOpensAnEmailChooser() {
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.feedback_menu);

        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(Utility.DEV_EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
