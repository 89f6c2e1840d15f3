/*
 * Robolectric tests that drive the add-exam screen as a user would and then check the list row,
 * the stored study periods and the repeating reminder alarm. addThroughScreen opens the add screen
 * from the exam list, fills it in and presses OK, and the other test classes reuse it, as they do
 * text. rows counts a table with raw SQL through StoredData. The counts assert exact numbers, so
 * they assume the database holds only what the test itself stored. Intents are taken from the
 * shadow's started-activity record, and each getNextStartedActivity call consumes one entry, so
 * the order of these calls matters.
 */
package ind.yuduo.exambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AddExamActivityTest {

    /**
     * From the exam list, the placeholder's button (the plus sign once exams exist) opens the add
     * screen; the name is typed, the date and time come from the pickers, the reminder box is
     * ticked as asked and OK pressed.
     */
    static AddExamActivity addThroughScreen(String name, int daysAhead, boolean remind) {
        // setup() runs the list through onCreate, onStart and onResume, so its views and the
        // button state are ready to click.
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        // The placeholder button exists only while the list is empty; once an exam is stored it is
        // null and the plus sign is clicked instead.
        View placeholderButton = list.findViewById(R.id.no_entity_button);
        (placeholderButton != null ? placeholderButton : list.findViewById(R.id.add_exam_sign)).performClick();
        // Consumes the intent the click started, so later checks of this record see only newer
        // starts.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AddExamActivity.class.getName(), open.getComponent().getClassName());
        // The add screen is built from that intent, so it gets the same extras the real navigation
        // would pass.
        AddExamActivity add = Robolectric.buildActivity(AddExamActivity.class, open).setup().get();

        ((EditText) add.findViewById(R.id.edit_exam_name)).setText(name);
        // The target day is today plus daysAhead; with 3 it is three calendar days from now, at
        // the time picked below.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        add.findViewById(R.id.exam_date_edit).performClick();
        // Idling the main looper lets the click's work finish so the picker dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as the month DatePickerDialog takes, so it is
        // passed without adjustment.
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.exam_time_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows a one-based month and unpadded numbers: a Calendar month index of 2 and
        // day 7 display as "year-3-7".
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
                + day.get(Calendar.DAY_OF_MONTH), text(add, R.id.exam_date_edit));
        // The time, by contrast, is zero-padded, so 9 and 5 show as "09:05".
        assertEquals("09:05", text(add, R.id.exam_time_edit));

        // Ticking the box must reveal the reminder panel; the test checks that before OK so a
        // hidden panel fails here rather than later.
        if (remind) {
            add.findViewById(R.id.reminder_check).performClick();
            assertEquals(View.VISIBLE, add.findViewById(R.id.reminder_panel).getVisibility());
        }
        // Only the click is made here; callers read the result, such as the started intent or a
        // toast, from the returned activity.
        add.findViewById(R.id.button_add_exam_OK).performClick();
        return add;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The table name is concatenated into the SQL, so only the entry classes' constant names are
     * passed.
     */
    private static int rows(String table) {
        return StoredData.queryInt(RuntimeEnvironment.getApplication(), "SELECT COUNT(*) FROM " + table);
    }

    @Test
    public void addsExamWithPeriodsAndReminderAndListShowsIt() {
        AddExamActivity add = addThroughScreen("Chemistry", 3, true);

        // A successful save starts the exam list, and that intent is used to build the list the
        // user would return to.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), back.getComponent().getClassName());
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class, back).setup().get();
        ListView exams = (ListView) list.findViewById(R.id.exam_list_view);
        assertEquals(1, exams.getAdapter().getCount());
        View row = exams.getAdapter().getView(0, null, exams);
        assertEquals("Chemistry", ((TextView) row.findViewById(R.id.examNameView)).getText().toString());
        // No location was typed, so the row shows the noInput string instead of an empty field.
        assertEquals(list.getString(R.string.noInput),
                ((TextView) row.findViewById(R.id.examLocationView)).getText().toString());
        // An exam three days ahead shows a countdown of "3".
        assertEquals("3", ((TextView) row.findViewById(R.id.countDownView)).getText().toString());
        // one-day periods for today and the two days before the exam day
        assertEquals(3, rows(PeriodEntry.TABLE_NAME));

        // The reminder is a daily repeating alarm whose PendingIntent starts AlarmService and
        // carries the exam name.
        AlarmManager am = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), fired.getComponent().getClassName());
        assertEquals("Chemistry", fired.getStringExtra(AddExamActivity.EXAM_NAME));
    }

    @Test
    public void emptyNameMissingDateAndPastDateEachWarnAndSaveNothing() {
        // A screen of the app is made first, as in the normal flow where the add screen is opened
        // from the list.
        Robolectric.buildActivity(ExamListActivity.class).setup();
        AddExamActivity add = Robolectric.buildActivity(AddExamActivity.class).setup().get();
        View ok = add.findViewById(R.id.button_add_exam_OK);

        // The checks run in order: with the name empty the name warning appears before the date is
        // looked at.
        ok.performClick();
        assertEquals(add.getString(R.string.no_name_warning), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_exam_name)).setText("Biology");
        // With a name but no date the date warning is shown next.
        ok.performClick();
        assertEquals(add.getString(R.string.no_date_warning), ShadowToast.getTextOfLatestToast());

        // Yesterday's date is written straight into the field; getDateString takes a one-based
        // month, hence the +1.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((TextView) add.findViewById(R.id.exam_date_edit)).setText(Utility.getDateString(
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)));
        ((TextView) add.findViewById(R.id.exam_time_edit)).setText("10:00");
        // A full date and time in the past gets its own warning.
        ok.performClick();
        assertEquals(add.getString(R.string.date_passed_warning), ShadowToast.getTextOfLatestToast());

        // After all three refusals no exam row was written, no screen was started and no alarm was
        // set.
        assertEquals(0, rows(ExamEntry.TABLE_NAME));
        assertNull(shadowOf(add).getNextStartedActivity());
        AlarmManager am = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void eachExamWithAReminderKeepsItsOwnAlarm() {
        AddExamActivity first = addThroughScreen("Chemistry", 3, true);
        // Consumes the list intent from the first save so the shared started-activity record does
        // not hold it during the second add.
        assertEquals(ExamListActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The list now has one exam, so this add goes through the plus sign rather than the
        // placeholder.
        addThroughScreen("Physics", 5, true);

        AlarmManager am = (AlarmManager) first.getSystemService(Context.ALARM_SERVICE);
        Set<String> reminded = new HashSet<String>();
        // Collecting names from every scheduled alarm, not only the next one, shows the second
        // exam's alarm did not replace the first.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            reminded.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra(AddExamActivity.EXAM_NAME));
        }
        assertEquals(new HashSet<String>(Arrays.asList("Chemistry", "Physics")), reminded);
    }
}
