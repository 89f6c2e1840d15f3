/*
 * Robolectric tests for the exam detail screen. openDetail builds the exam list, taps a row and
 * builds the detail from the intent that tap started. The tests store an exam and its day periods
 * straight into the database through StoredData. They then check the counts, the effort index and
 * level, the list of ended periods, today's status and the panel toggle. The second test checks
 * that one exam's index is unchanged by another exam's periods.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ExamDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the exam list and taps the row at the given position. */
    static ExamDetail openDetail(int position) {
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ListView exams = (ListView) list.findViewById(R.id.exam_list_view);
        // The tap passes the row view, its position and the same number as the id.
        exams.performItemClick(exams.getAdapter().getView(position, null, exams), position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamDetail.class.getName(), open.getComponent().getClassName());
        // the record of started screens is shared: drop what earlier screens started
        while (shadowOf(list).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(ExamDetail.class, open).setup().get();
    }

    @Test
    public void showsExamCountsIndexPastPeriodsAndTodayThenTogglesAndGoesBack() {
        // Exam at noon five days ahead; day offsets run from -3 to 4 with effort 2, -1 (unrated)
        // and 1 before today, then 2 today and -1 for the days after.
        long date = StoredData.noonIn(5);
        int id = StoredData.storeExam(context, "Physics", date, 5);
        StoredData.storePeriod(context, id, -3, 2);
        int unrated = StoredData.storePeriod(context, id, -2, -1);
        StoredData.storePeriod(context, id, -1, 1);
        for (int day = 0; day < 5; day++) {
            StoredData.storePeriod(context, id, day, day == 0 ? 2 : -1);
        }

        ExamDetail detail = openDetail(0);
        assertEquals("Physics", text(detail, R.id.exam_detail_title));
        assertEquals(Utility.getDateOnlyString(new Date(date)), text(detail, R.id.exam_date_view));
        assertEquals("12:00", text(detail, R.id.exam_time_view));
        assertEquals("Hall A", text(detail, R.id.exam_loc_view));
        // Five days remain, and of the three ended periods one each is great, ok and bad.
        assertEquals("5", text(detail, R.id.countDownView));
        // the unrated ended period counts as bad
        assertEquals("1", text(detail, R.id.great_days));
        assertEquals("1", text(detail, R.id.ok_days));
        assertEquals("1", text(detail, R.id.bad_days));
        // Opening the detail rewrites the unrated ended period's effort from -1 to 0.
        assertEquals(0, StoredData.queryInt(context, "SELECT " + PeriodEntry.COLUMN_NAME_EFFORT + " FROM "
                + PeriodEntry.TABLE_NAME + " WHERE " + PeriodEntry.COLUMN_NAME_PERIOD_ID + " = ?",
                String.valueOf(unrated)));
        // newest first: OK (1), Oops (-0.7 at x=6), Awesome (1.25 at x=7), averaged: 51%
        assertEquals("51%", text(detail, R.id.effortIndexView));
        // The computed effort level is stored back on the exam as 2, and level 2 shows the
        // red_tile background.
        assertEquals(2, StoredData.queryInt(context, "SELECT " + ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV + " FROM "
                + ExamEntry.TABLE_NAME + " WHERE " + ExamEntry.COLUMN_NAME_EXAM_ID + " = ?",
                String.valueOf(id)));
        assertEquals(R.drawable.red_tile,
                shadowOf(detail.findViewById(R.id.container).getBackground()).getCreatedFromResId());

        // Only the three ended periods are listed, newest first: good (1), oops (the rewritten 0),
        // great (2); today and later days are left out.
        ListView past = (ListView) detail.findViewById(R.id.periods_list_view);
        String[] labels = { detail.getString(R.string.good), detail.getString(R.string.oops),
                detail.getString(R.string.great) };
        assertEquals(labels.length, past.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            View row = past.getAdapter().getView(i, null, past);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.statusView)).getText().toString());
        }
        // Today's period, rated 2, gives the current status "great".
        assertEquals(detail.getString(R.string.great), text(detail, R.id.currentStatusView));

        View previous = detail.findViewById(R.id.previousPanel);
        // One click hides the info and index panels and changes the label to recentStudyDown; a
        // second click shows both panels again.
        previous.performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.examInfoPanel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.efforIndexPanel).getVisibility());
        assertEquals(detail.getString(R.string.recentStudyDown), text(detail, R.id.previousPanel));
        previous.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.examInfoPanel).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.efforIndexPanel).getVisibility());

        // Back starts the exam list.
        detail.findViewById(R.id.back_sign).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void effortIndexIgnoresOtherExamsPeriods() {
        // Art history is two days off, with yesterday rated 0 and the day before rated 2; its
        // index is read with no other exam stored.
        int a = StoredData.storeExam(context, "Art history", StoredData.noonIn(2), 5);
        StoredData.storePeriod(context, a, -2, 2);
        StoredData.storePeriod(context, a, -1, 0);
        String alone = text(openDetail(0), R.id.effortIndexView);

        // Botany, nine days off, gets thirteen periods rated 1; the comparison holds only if row 0
        // is still Art history and its index ignores these.
        int b = StoredData.storeExam(context, "Botany", StoredData.noonIn(9), 5);
        for (int day = -4; day < 9; day++) {
            StoredData.storePeriod(context, b, day, 1);
        }
        assertEquals(alone, text(openDetail(0), R.id.effortIndexView));
    }
}
