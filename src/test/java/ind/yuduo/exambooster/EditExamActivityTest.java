/*
 * Robolectric tests for the edit screen, reached through the exam detail's Edit menu item.
 * openEdit follows that menu intent to build the screen, and count counts rows of a table matching
 * one integer column. The tests change fields and press save, back, a rating button or delete.
 * They then check the stored rows, the reminder alarm and the screen that is started next. Many
 * assertions read ExamDetail.myExam, which is set when openDetail builds the detail, so openDetail
 * must run before it is read.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.addThroughScreen;
import static ind.yuduo.exambooster.AddExamActivityTest.text;
import static ind.yuduo.exambooster.ExamDetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EditExamActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The detail's menu item Edit opens the edit screen for the exam shown. */
    private static EditExamActivity openEdit(ExamDetail detail) {
        // The menu click starts the edit screen, and that intent is consumed so the built screen
        // has the exam's extras.
        shadowOf(detail).clickMenuItem(R.id.edit_exam_menu);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditExamActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditExamActivity.class, edit).setup().get();
    }

    /**
     * The value is passed as a bound argument while the table and column come from the entry
     * constants.
     */
    private static int count(String table, String column, int value) {
        return StoredData.queryInt(RuntimeEnvironment.getApplication(),
                "SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?", String.valueOf(value));
    }

    @Test
    public void savesNameLocationAndLaterDateWithNewPeriodsAndBackLeavesUnsaved() {
        // An exam two days ahead gets two one-day periods: today and tomorrow.
        AddExamActivity add = addThroughScreen("Chemistry", 2, true);
        EditExamActivity edit = openEdit(openDetail(0));
        // The id is taken from the static the detail filled for the exam it shows.
        int id = ExamDetail.myExam.examID;
        assertEquals("Chemistry", text(edit, R.id.exam_name_edit));
        assertEquals(2, count(PeriodEntry.TABLE_NAME, PeriodEntry.COLUMN_NAME_EXAM_ID, id));

        ((EditText) edit.findViewById(R.id.exam_name_edit)).setText("Organic chemistry");
        // Back leaves without saving: the detail it starts still shows the old name, though the
        // name field was changed.
        edit.findViewById(R.id.back_sign).performClick();
        Intent unsaved = shadowOf(edit).getNextStartedActivity();
        assertEquals("Chemistry", text(Robolectric.buildActivity(ExamDetail.class, unsaved).setup().get(),
                R.id.exam_detail_title));

        // Noon four days ahead is written into the date and time fields as text, skipping the
        // pickers.
        long later = StoredData.noonIn(4);
        ((EditText) edit.findViewById(R.id.exam_loc_edit)).setText("Room 12");
        ((TextView) edit.findViewById(R.id.exam_date_edit)).setText(Utility.getDateOnlyString(new Date(later)));
        ((TextView) edit.findViewById(R.id.exam_time_edit)).setText("12:00");
        // Saving starts the detail for the same exam id, which the intent's extra carries.
        edit.findViewById(R.id.button1).performClick();

        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(id, back.getIntExtra(ExamListActivity.OPEN_EXAM_INTENT, -1));
        ExamDetail detail = Robolectric.buildActivity(ExamDetail.class, back).setup().get();
        assertEquals("Organic chemistry", text(detail, R.id.exam_detail_title));
        assertEquals("Room 12", text(detail, R.id.exam_loc_view));
        // The countdown follows the new date: four days.
        assertEquals("4", text(detail, R.id.countDownView));
        // one-day periods now also cover the two days up to the new date
        assertEquals(4, count(PeriodEntry.TABLE_NAME, PeriodEntry.COLUMN_NAME_EXAM_ID, id));
        // the reminder counts down to the new date
        AlarmManager am = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        // The rescheduled alarm's date extra is the new time, so the reminder counts down to it.
        assertEquals(later, shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent()
                .getLongExtra(AddExamActivity.EXAM_DATE, -1));
    }

    @Test
    public void pickingAnotherRatingSavesItAtOnce() {
        // One exam three days ahead with a single ended period from yesterday rated 0.
        int id = StoredData.storeExam(context, "Geography", StoredData.noonIn(3), 5);
        int period = StoredData.storePeriod(context, id, -1, 0);
        EditExamActivity edit = openEdit(openDetail(0));

        ListView periods = (ListView) edit.findViewById(R.id.edit_exam_list_view);
        assertEquals(1, periods.getAdapter().getCount());
        // The row is made by the adapter and its Awesome button clicked, as a user tapping in the
        // list would.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.radioAwesome).performClick();

        // The change is written at once, with a toast, and Awesome is stored as effort 2.
        assertEquals(edit.getString(R.string.changeSaved), ShadowToast.getTextOfLatestToast());
        assertEquals(2, StoredData.queryInt(context, "SELECT " + PeriodEntry.COLUMN_NAME_EFFORT + " FROM "
                + PeriodEntry.TABLE_NAME
                + " WHERE " + PeriodEntry.COLUMN_NAME_PERIOD_ID + " = ?", String.valueOf(period)));
        // the row made again, as when it scrolls back into view, shows the new rating
        assertEquals(R.id.radioAwesome, ((RadioGroup) periods.getAdapter().getView(0, null, periods)
                .findViewById(R.id.editPeriodRadioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void deleteAsksThenRemovesExamPeriodsAndAlarmAndCancelKeepsThem() {
        // Adding with a reminder leaves exactly one alarm, which the delete must remove.
        AddExamActivity add = addThroughScreen("Music", 3, true);
        AlarmManager am = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        EditExamActivity edit = openEdit(openDetail(0));
        int id = ExamDetail.myExam.examID;

        edit.findViewById(R.id.delete_exam_sign).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel in the confirm dialog keeps the exam row; the looper is idled so the dialog's
        // click work finishes first.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(ExamEntry.TABLE_NAME, ExamEntry.COLUMN_NAME_EXAM_ID, id));

        edit.findViewById(R.id.delete_exam_sign).performClick();
        // Confirming deletes the exam, all its periods and its alarm, then starts the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, count(ExamEntry.TABLE_NAME, ExamEntry.COLUMN_NAME_EXAM_ID, id));
        assertEquals(0, count(PeriodEntry.TABLE_NAME, PeriodEntry.COLUMN_NAME_EXAM_ID, id));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), back.getComponent().getClassName());
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class, back).setup().get();
        // With its only exam gone the list shows its empty warning.
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.no_exam_warning).getVisibility());
    }
}
