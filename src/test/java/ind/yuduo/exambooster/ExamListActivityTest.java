/*
 * Robolectric tests of the exam list screen: the app's launcher resolves to it and shows the
 * no-exam placeholder, stored exams come out ordered by date with their countdown text and tile
 * background, a touched row is highlighted after scrolling, and the day count survives a
 * daylight-saving change. Exams are written straight to the database through StoredData before the
 * activity is built, so they already exist when the screen is set up. The time-zone test changes
 * the JVM-wide default zone and puts it back in a finally block, so other tests still see the
 * original zone.
 */
package ind.yuduo.exambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ind.yuduo.exambooster.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The README's start command: the manifest's launcher comes up with the no-exam placeholder. */
    @Test
    public void launcherOpensExamListWithPlaceholder() throws Exception {
        // The intent comes from the package manager, so this test depends on the manifest's
        // MAIN/LAUNCHER declaration rather than naming the activity class directly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the views exist and are laid out before they
        // are queried.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(ExamListActivity.class, activity.getClass());
        View placeholder = activity.findViewById(R.id.no_exam_warning);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(activity.getString(R.string.no_exam),
                ((TextView) placeholder.findViewById(R.id.no_entity_text)).getText().toString());
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.no_entity_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.crown).getVisibility());
        System.out.println("Started " + activity.getClass().getSimpleName() + ": "
                + activity.getString(R.string.no_exam));
    }

    @Test
    public void listsExamsByDateWithCountdownAndTileColour() {
        // Exams are 10, -3 and 2 days from today, stored out of order, so the assertions below
        // prove that the list sorts them by date.
        StoredData.storeExam(context, "Physics", StoredData.noonIn(10), 5);
        StoredData.storeExam(context, "History", StoredData.noonIn(-3), 1);
        StoredData.storeExam(context, "Algebra", StoredData.noonIn(2), 3);

        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.exam_list_view);
        // Rows in date order: History at -3 days shows "passed" instead of a negative count, then
        // Algebra at 2 and Physics at 10.
        String[][] expected = { { "History", "passed" }, { "Algebra", "2" }, { "Physics", "10" } };
        // A zero marks a row whose tile is not checked; here that is the third row, Physics.
        int[] tiles = { R.drawable.red_tile, R.drawable.blue_tile, 0 };
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.examNameView)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.countDownView)).getText().toString());
            if (tiles[i] != 0) {
                assertEquals(tiles[i],
                        shadowOf(row.findViewById(R.id.container).getBackground()).getCreatedFromResId());
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.no_exam_warning).getVisibility());
    }

    @Test
    public void touchingARowAfterScrollingHighlightsThatRow() {
        // Twenty exams make the list longer than the screen, so setSelection below really scrolls
        // it.
        for (int day = 1; day <= 20; day++) {
            StoredData.storeExam(context, "Exam " + day, StoredData.noonIn(day), 5);
        }
        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.exam_list_view);
        list.setSelection(10);
        // The selection takes effect through the main looper, so the looper is idled before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children, not adapter positions, so this is the second row on
        // screen after scrolling, not exam 2.
        View row = list.getChildAt(1);

        // A single ACTION_DOWN 10 px below the row's top lands inside that row; the test expects
        // its mask to turn white50.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        assertEquals(activity.getResources().getColor(R.color.white50),
                ((ColorDrawable) row.findViewById(R.id.mask).getBackground()).getColor());
    }

    /** In New York 14 March 2027 lasts 23 hours: the countdown still counts it as a day. */
    @Test
    public void countdownCountsTheDayThatDaylightSavingShortens() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // GregorianCalendar months start at 0, so 2 is March. From noon on 13 March to 9:00 on
            // 15 March is 23 h plus 21 h, which is 44 h; dividing by 24 h would give 1, but the
            // countdown must give 2 calendar days.
            assertEquals(2, Utility.daysBetween(new GregorianCalendar(2027, 2, 13, 12, 0).getTimeInMillis(),
                    new GregorianCalendar(2027, 2, 15, 9, 0).getTimeInMillis()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
