/*
 * Robolectric tests for the reminder service: the alarm it was started by, the notification it
 * posts, what tapping that notification opens and when the alarm is cancelled. fireAlarm sends the
 * PendingIntent left by adding an exam and returns the service intent it started. runService runs
 * AlarmService with an intent and returns a posted notification. alarmFor builds such an intent by
 * hand for exams stored straight in the database. The tap intent is then used to build ExamDetail,
 * checking the screen the user would land on.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.addThroughScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ind.yuduo.exambooster.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    /**
     * Both the context and the alarm manager come from the test application, so they see the
     * alarms set by screens built in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /** Fires the reminder alarm that adding the exam set, and returns what it starts. */
    private Intent fireAlarm() throws Exception {
        // peekNextScheduledAlarm leaves the alarm scheduled; send() on its PendingIntent starts
        // the service, which the shadow application records.
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private Notification runService(Intent intent) {
        // The service is created and then given one start command, with flags 0 and start id 1.
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is returned.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /**
     * Sets the four extras the service is given, marking the alarm as a morning reminder, for
     * exams stored without going through the add screen.
     */
    private Intent alarmFor(int id, String name, long date) {
        Intent alarm = new Intent(context, AlarmService.class);
        alarm.putExtra(AddExamActivity.EXAM_ID, id);
        alarm.putExtra(AddExamActivity.EXAM_NAME, name);
        alarm.putExtra(AddExamActivity.EXAM_DATE, date);
        alarm.putExtra(AddExamActivity.ALARM_TYPE, AddExamActivity.CODE_REMINDER_AM);
        return alarm;
    }

    @Test
    public void reminderPostsTheCountdownAndTappingOpensTheExam() throws Exception {
        addThroughScreen("Statistics", 3, true);
        Intent fired = fireAlarm();

        Notification notification = runService(fired);
        // Three days before the exam the text is the number, then notification1, the exam name and
        // notification2.
        assertEquals("3" + context.getString(R.string.notification1) + "Statistics"
                + context.getString(R.string.notification2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ExamDetail.class.getName(), tap.getComponent().getClassName());
        ExamDetail shown = Robolectric.buildActivity(ExamDetail.class, tap).setup().get();
        assertEquals("Statistics", AddExamActivityTest.text(shown, R.id.exam_detail_title));
        // On an ordinary day the reminder leaves its alarm in place.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void onTheExamDayTheLastReminderCancelsTheAlarm() throws Exception {
        addThroughScreen("Statistics", 3, true);
        Intent fired = fireAlarm();
        // Overwriting the exam date with the current time makes zero days remain, which selects
        // the last-day wording.
        fired.putExtra(AddExamActivity.EXAM_DATE, System.currentTimeMillis());

        Notification notification = runService(fired);
        assertEquals(context.getString(R.string.zeroDay1) + "Statistics" + context.getString(R.string.zeroDay2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On that last day the service cancels the daily alarm, so nothing stays scheduled.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    /**
     * A process that the alarm starts cold: no screen of the app was made in it. The Config is this
     * test's alone, so it runs in a sandbox of its own, where BaseActivity's statics start fresh.
     */
    @Test
    @Config(instrumentedPackages = {"weibo"})
    public void reminderTapOpensTheExamInAProcessWithNoScreenMadeYet() throws Exception {
        // Exam at noon three days ahead, plus two ended periods: two days ago rated 2 and
        // yesterday stored as -1, unrated.
        long date = StoredData.noonIn(3);
        int id = StoredData.storeExam(context, "Statistics", date, 5);
        StoredData.storePeriod(context, id, -2, 2);
        StoredData.storePeriod(context, id, -1, -1);

        // Here the service runs on a hand-built intent, with no screen ever created in this
        // process.
        Notification notification = runService(alarmFor(id, "Statistics", date));
        assertEquals("3" + context.getString(R.string.notification1) + "Statistics"
                + context.getString(R.string.notification2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ExamDetail shown = Robolectric.buildActivity(ExamDetail.class, tap).setup().get();
        assertEquals("Statistics", AddExamActivityTest.text(shown, R.id.exam_detail_title));
        assertEquals(Utility.getDateOnlyString(new Date(date)), AddExamActivityTest.text(shown, R.id.exam_date_view));
        assertEquals("12:00", AddExamActivityTest.text(shown, R.id.exam_time_view));
        // The detail's counts read 1 great (the rated day) and 0 ok, and the unrated day falls
        // into bad, as noted below.
        assertEquals("3", AddExamActivityTest.text(shown, R.id.countDownView));
        assertEquals("1", AddExamActivityTest.text(shown, R.id.great_days));
        assertEquals("0", AddExamActivityTest.text(shown, R.id.ok_days));
        // the ended unrated period counts as bad
        assertEquals("1", AddExamActivityTest.text(shown, R.id.bad_days));
    }

    @Test
    public void tappingTheLatestReminderOpensItsOwnExam() {
        // Two exams are stored and the first one's reminder is posted before the second's.
        int first = StoredData.storeExam(context, "Statistics", StoredData.noonIn(3), 5);
        int second = StoredData.storeExam(context, "Geometry", StoredData.noonIn(6), 5);
        runService(alarmFor(first, "Statistics", StoredData.noonIn(3)));

        // The second tap must open Geometry, so the notification carries its own exam's extras
        // rather than the first one's.
        Notification notification = runService(alarmFor(second, "Geometry", StoredData.noonIn(6)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ExamDetail shown = Robolectric.buildActivity(ExamDetail.class, tap).setup().get();
        assertEquals("Geometry", AddExamActivityTest.text(shown, R.id.exam_detail_title));
    }
}
