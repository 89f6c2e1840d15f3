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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /** Fires the reminder alarm that adding the exam set, and returns what it starts. */
    private Intent fireAlarm() throws Exception {
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private Notification runService(Intent intent) {
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void reminderPostsTheCountdownAndTappingOpensTheExam() throws Exception {
        addThroughScreen("Statistics", 3, true);
        Intent fired = fireAlarm();

        Notification notification = runService(fired);
        assertEquals("3" + context.getString(R.string.notification1) + "Statistics"
                + context.getString(R.string.notification2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ExamDetail.class.getName(), tap.getComponent().getClassName());
        ExamDetail shown = Robolectric.buildActivity(ExamDetail.class, tap).setup().get();
        assertEquals("Statistics", AddExamActivityTest.text(shown, R.id.exam_detail_title));
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void onTheExamDayTheLastReminderCancelsTheAlarm() throws Exception {
        addThroughScreen("Statistics", 3, true);
        Intent fired = fireAlarm();
        fired.putExtra(AddExamActivity.EXAM_DATE, System.currentTimeMillis());

        Notification notification = runService(fired);
        assertEquals(context.getString(R.string.zeroDay1) + "Statistics" + context.getString(R.string.zeroDay2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
