package ind.yuduo.exambooster;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import ind.yuduo.exambooster.util.Utility;

import java.util.Calendar;
import java.util.Date;

/**
 * Started by the repeating reminder alarm. Each start posts a countdown notification. On the exam
 * day, or after it, the alarm is also cancelled.
 */
public class AlarmService extends Service {
    /* debug information */
    private boolean DEBUG = false;
    /**
     * Holds the id from the latest start. showNotification reads it to choose whether tapping
     * opens the exam or the list.
     */
    private Integer examID = -1;

    private NotificationManager mNM;
    // Id the reminders are posted with, cancelled when the service is destroyed.
    private int NOTIFICATION = 1;

    public class LocalBinder extends Binder {
        AlarmService getService() {
            return AlarmService.this;
        }
    }

    @Override
    public void onCreate() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DEBUG) {
            Log.i("LocalService", "Received start id " + startId + ": " + intent);
        }

        try {
            // Missing extras default to -1. Under START_STICKY the system may restart the service
            // with a null intent, and the catch below absorbs that NullPointerException.
            examID = intent.getIntExtra(AddExamActivity.EXAM_ID, -1);
            String examName = intent.getStringExtra(AddExamActivity.EXAM_NAME);
            long today = Calendar.getInstance().getTimeInMillis();
            // A missing date becomes Date(-1), which yields a negative daysLeft and goes to the
            // cancelling branch.
            Date examDate = new Date(intent.getLongExtra(AddExamActivity.EXAM_DATE, -1));
            int daysLeft = Utility.daysBetween(today, examDate.getTime());

            if (daysLeft > 0) {
                if (DEBUG) {
                    Log.d("ALarmService", "days left == " + daysLeft);
                }
                showNotification(getResources().getString(R.string.app_name), daysLeft
                        + getResources().getString(R.string.notification1) + examName
                        + getResources().getString(R.string.notification2));
            }
            else if (daysLeft == 0) {
                if (DEBUG) {
                    Log.d("ALarmService", "days left == 0.");
                }
                showNotification(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.zeroDay1) + examName
                        + getResources().getString(R.string.zeroDay2));
                // Cancelled after notifying, so the exam-day message is still shown once.
                cancelAlarm(examID, examDate.getTime());
            }
            else {
                Log.e("ALarmService", "this line shall never be reached");
                cancelAlarm(examID, examDate.getTime());
            }
        }
        catch (NullPointerException e) {
            Log.e("LocalService", "Received empty intent start id " + startId);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mNM.cancel(NOTIFICATION);
        Toast.makeText(this, "Service stopped", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Show a notification with the given title and message.
     */
    private void showNotification(String title, String message) {
        // the same text is used for the ticker and the expanded notification
        CharSequence tickerText = message;

        // Set icon to display in the status bar
        int icon = R.drawable.ic_launcher_small;

        // Use System.currentTimeMillis() to have the Notification manager
        // set the "when" value to now.
        long when = System.currentTimeMillis();

        // Construct the Notification object.
        Notification notification = new Notification(icon, tickerText, when);

        // get the application context
        Context context = getApplicationContext();
        CharSequence contentTitle = title;
        CharSequence contentText = message;
        // The Intent we will use to start our activity when our notification
        // gets clicked upon in the information bar, and the PendingIntent whose
        // purpose is to do the aforementioned.
        Intent notificationIntent;
        if (examID != -1) {
            notificationIntent = new Intent(this, ExamDetail.class);
            notificationIntent.putExtra(ExamListActivity.OPEN_EXAM_INTENT, examID);
        }
        else {
            notificationIntent = new Intent(this, ExamListActivity.class);
        }
        PendingIntent contentIntent = PendingIntent
                .getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // this code is deprecated
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // fire off an alert
        mNM.notify(NOTIFICATION, notification);
    }

    /**
     * Cancelling only works if this PendingIntent matches the one AddExamActivity scheduled. That
     * needs the same AlarmService component and the exam id as request code; extras and the context
     * used do not affect the match.
     */
    public void cancelAlarm(int examID, long examDateLong) {
        if (DEBUG) {
            Log.d("ALarmService", "trying to cancel alarm for exam: " + examID);
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent amIntent = new Intent(this, AlarmService.class);
        amIntent.putExtra(AddExamActivity.EXAM_ID, examID);
        amIntent.putExtra(AddExamActivity.EXAM_DATE, examDateLong);
        amIntent.putExtra(AddExamActivity.ALARM_TYPE, AddExamActivity.CODE_REMINDER_AM);
        PendingIntent pIntent = PendingIntent.getService(this, examID, amIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pIntent);
    }
}
