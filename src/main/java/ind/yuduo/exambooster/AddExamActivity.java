/*
 * Collects a new exam's name, location, date and time, checks them, saves the exam and its study
 * periods to SQLite and can schedule a repeating morning reminder. The date and time pickers are
 * static dialog fragments that write their results into the static dateView and timeView fields,
 * so onCreate must run before they are shown; addExam later reads those texts back. initConstants
 * must run before the check box is wired, because it builds both the click listener and the
 * label-to-number map that addExam relies on. insertExamToDB sets the exam id before
 * generatePeriods runs, so each period row points at the new exam row.
 */
package ind.yuduo.exambooster;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import ind.yuduo.exambooster.data.Exam;
import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.Period;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddExamActivity extends FragmentActivity {
    private boolean DEBUG = BuildConfig.DEBUG;
    private String TAG = "Exam Booster";

    /**
     * Mirrors the reminder check box; addExam reads it both for the stored exam and to decide
     * whether an alarm is scheduled.
     */
    private boolean reminderEnabled = false;
    /**
     * Maps each reminder or interval label from the resource arrays to its number, e.g. an AM
     * label to an hour from 6 to 10.
     */
    private HashMap<String, Integer> spinnerValue;

    // listener for click events
    private View.OnClickListener addExamClickListener;

    /* UI widget */
    private static TextView dateView;
    /**
     * Static so the static picker fragments can write into it; it points at the views of the most
     * recently created instance.
     */
    private static TextView timeView;
    private static LinearLayout reminderPanel;
    private CheckBox reminderCheck;

    public static final String EXAM_DATE = "examDate";
    public static final String EXAM_NAME = "examName";
    public static final String EXAM_ID = "examID";
    public static final String ALARM_TYPE = "alarmType";
    public static final int CODE_REMINDER_AM = 0;

    /* database handler */
    ExamBoosterDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam);

        // Must come before setOnClickListener below, because the listener field is still null
        // until initConstants builds it.
        initConstants();

        dateView = (TextView) findViewById(R.id.exam_date_edit);
        timeView = (TextView) findViewById(R.id.exam_time_edit);
        reminderPanel = (LinearLayout) findViewById(R.id.reminder_panel);
        reminderCheck = (CheckBox) findViewById(R.id.reminder_check);
        reminderCheck.setOnClickListener(addExamClickListener);
    }

    private void initConstants() {
        dbHelper = new ExamBoosterDBHelper(this);
        spinnerValue = new HashMap<String, Integer>();
        String[] reminderAm = getResources().getStringArray(R.array.array_am_reminders);
        String[] reminderPm = getResources().getStringArray(R.array.array_pm_reminders);
        String[] intervals = getResources().getStringArray(R.array.array_reminder_interval);
        // Each label array needs as many entries as its value array. All three arrays share one
        // map, so a label repeated in a later array takes the later value.
        loadMap(reminderAm, new int[]{6, 7, 8, 9, 10});
        loadMap(reminderPm, new int[]{19, 20, 21, 22, 23});
        loadMap(intervals, new int[]{1, 2, 5, 7});

        addExamClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                switch (v.getId()) {
                    case R.id.reminder_check:
                        // Panel visibility and reminderEnabled change together, so the flag always
                        // matches what the user sees.
                        if (((CheckBox) v).isChecked()) {
                            reminderPanel.setVisibility(View.VISIBLE);
                            reminderEnabled = true;
                        }
                        if (!((CheckBox) v).isChecked()) {
                            reminderPanel.setVisibility(View.GONE);
                            reminderEnabled = false;
                        }
                        break;
                    default:
                        if (DEBUG) {
                            Log.d(TAG, "Button clicked: " + v.getId());
                        }
                        break;
                }
            }
        };
    }

    private void loadMap(String[] keys, int[] values) {
        assert (keys.length == values.length);
        for (int i = 0; i < keys.length; ++i) {
            spinnerValue.put(keys[i], values[i]);
        }
    }

    /**
     * Each call shows a new picker dialog fragment tagged DatePicker.
     */
    public void setExamDate(View v) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "set exam date");
        }
        DialogFragment datePickerFragment = new SelectDateFragment();
        datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    public void setExamTime(View v) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "set exam time");
        }
        DialogFragment timePickerFragment = new SelectTimeFragment();
        timePickerFragment.show(getSupportFragmentManager(), "TimePicker");
    }

    public void addExam(View v) {
        String name = ((EditText) findViewById(R.id.edit_exam_name)).getText().toString();
        String location = ((EditText) findViewById(R.id.edit_exam_location)).getText().toString();
        Date date = Utility.getDateFromString(dateView.getText().toString(), timeView.getText()
                .toString(), BaseActivity.currentLocale);
        // The selected spinner text must be a key loaded by initConstants; an unknown label gives
        // a null Integer, and unboxing it throws.
        int reminderAm = spinnerValue.get(String
                .valueOf(((Spinner) findViewById(R.id.spinner_am_reminder)).getSelectedItem()));
        // The PM hour and interval are fixed here and not read from the UI; interval 1 means a
        // daily repeat and one-day study periods.
        int reminderPm = 19;
        int interval = 1;
        // Checks run in order: empty name, date/time text that Utility cannot parse (null), then a
        // time already past. Each failure only shows a toast and leaves the form open.
        if (name.equals("")) {
            Toast.makeText(this, R.string.no_name_warning, Toast.LENGTH_SHORT).show();
        }
        else if (date == null) {
            Toast.makeText(this, R.string.no_date_warning, Toast.LENGTH_SHORT).show();
        }
        else {
            Calendar today = Calendar.getInstance();
            if (date.getTime() < today.getTimeInMillis()) {
                Toast.makeText(this, R.string.date_passed_warning, Toast.LENGTH_SHORT).show();
            }
            else {
                // An empty location is stored as the noInput placeholder text.
                if (location.equals("")) {
                    location = getResources().getString(R.string.noInput);
                }
                Exam exam = new Exam(name, date, location, reminderAm, reminderPm, interval,
                        reminderEnabled);
                if (DEBUG) {
                    Log.d(TAG, exam.toString());
                }
                // insertExamToDB also writes the periods; the returned SQLite row id becomes the
                // alarm's request code below.
                exam.examID = (int) insertExamToDB(exam);
                if (reminderEnabled) {
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Calendar cal = Calendar.getInstance();
                    // The first trigger is today at the chosen AM hour, e.g. hour 7 gives 07:00:00
                    // today, even if that time has already passed.
                    cal.set(Calendar.HOUR_OF_DAY, exam.reminderAm);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    if (DEBUG) {
                        Log.d(TAG, "Am time " + cal.toString());
                    }
                    // set alarm for am reminder
                    Intent amIntent = new Intent(this, AlarmService.class);
                    amIntent.putExtra(EXAM_ID, exam.examID);
                    amIntent.putExtra(EXAM_NAME, exam.examName);
                    amIntent.putExtra(EXAM_DATE, exam.examDate.getTime());
                    amIntent.putExtra(ALARM_TYPE, CODE_REMINDER_AM);
                    // Extras take no part in PendingIntent matching, so the exam id is the request
                    // code: each exam keeps an alarm of its own.
                    PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), exam.examID,
                            amIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Repeats every interval days, e.g. interval 1 puts INTERVAL_DAY milliseconds
                    // between reminders; AlarmService cancels this alarm once the exam day is
                    // reached.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), exam.interval
                            * AlarmManager.INTERVAL_DAY, pIntent);
                }
                // Passes a throwaway View because goBackToExamList does not use its argument.
                goBackToExamList(new View(this));
            }
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ExamListActivity forward and finishes the
     * activities above it, so a second list is not stacked.
     */
    public void goBackToExamList(View v) {
        Intent intent = new Intent(this, ExamListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void cancel(View v) {
        this.finish();
    }

    /**
     * Splits the days from today until the exam into periods of exam.interval days
     * and stores them in the database.
     */
    private void generatePeriods(Exam exam, SQLiteDatabase db) {
        if (DEBUG) {
            Log.d(TAG, "Generating Periods");
        }
        // Start is today at local midnight; milliseconds are not reset here.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        Date start = new Date(today.getTimeInMillis());
        // The end point is midnight of the exam day, so an exam at any hour on day D gets periods
        // up to D-1 23:59:59. An exam today gives no periods at all.
        Calendar cal = Calendar.getInstance();
        cal.setTime(exam.examDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // periods end one second before the exam day begins
        Date lastDay = new Date(cal.getTimeInMillis() - 1000);
        Date endDate;
        Period period;
        // Trace for an exam at 14:00 three days ahead with interval 1: periods D-3, D-2 and D-1,
        // each 00:00:00 to 23:59:59. The next start is D 00:00:00, which is not before lastDay, so
        // the loop ends. With interval 2 the second period would run past the exam and is cut to
        // lastDay, which gives two periods.
        while (start.before(lastDay)) {
            endDate = new Date(start.getTime() + AlarmManager.INTERVAL_DAY * exam.interval - 1000);
            if (!(endDate.before(exam.examDate))) {
                endDate = lastDay;
            }
            if (DEBUG) {
                Log.d(TAG, start.toString() + " to " + endDate.toString());
            }
            period = new Period(exam.examID, start, endDate);
            insertPeriodToDB(period, db);
            // The next period begins one second after this one ends, so at one-second precision
            // periods neither overlap nor leave a gap.
            start = new Date(endDate.getTime() + 1000);
        }
    }

    private void insertPeriodToDB(Period period, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(PeriodEntry.COLUMN_NAME_EXAM_ID, period.examID);
        values.put(PeriodEntry.COLUMN_NAME_START_DATE, period.startDate.getTime());
        values.put(PeriodEntry.COLUMN_NAME_END_DATE, period.endDate.getTime());
        // The new row id is stored back on the period object.
        period.periodID = (int) db.insert(PeriodEntry.TABLE_NAME, null, values);
        if (DEBUG) {
            Log.d(TAG, "Period " + period.toString() + " inserted.");
        }
    }

    /**
     * Inserts the exam row, writes its periods through the same open database, then closes the
     * helper and returns the exam's row id.
     */
    private long insertExamToDB(Exam exam) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ExamEntry.COLUMN_NAME_EXAM_NAME, exam.examName);
        values.put(ExamEntry.COLUMN_NAME_EXAM_DATE, exam.examDate.getTime());
        values.put(ExamEntry.COLUMN_NAME_EXAM_LOCATION, exam.examLocation);
        values.put(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV, exam.effortLevel);
        values.put(ExamEntry.COLUMN_NAME_REMINDER_AM, exam.reminderAm);
        values.put(ExamEntry.COLUMN_NAME_REMINDER_PM, exam.reminderPm);
        values.put(ExamEntry.COLUMN_NAME_EXAM_INTERVAL, exam.interval);
        values.put(ExamEntry.COLUMN_NAME_ENABLE_REMINDER, exam.enableReminder);
        long id = db.insert(ExamEntry.TABLE_NAME, null, values);
        // Set before generatePeriods so each period row refers to this exam.
        exam.examID = (int) id;
        if (DEBUG) {
            Log.d(TAG, "exam " + exam.toString() + " inserted.");
        }

        generatePeriods(exam, db);

        dbHelper.close();
        return id;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the exam list with CLEAR_TOP and consumes the key instead of running the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DEBUG) {
                Log.d(TAG, "Back key is clicked in Exam List.");
            }
            goBackToExamList(new View(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens on today's date and writes the chosen date as text to dateView, for addExam to parse.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months are zero-based, so 1 is added: March arrives as 2 and is passed on
            // as 3.
            dateView.setText(Utility.getDateString(yy, mm + 1, dd));
        }
    }

    public static class SelectTimeFragment extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int hh = calendar.get(Calendar.HOUR_OF_DAY);
            int mm = calendar.get(Calendar.MINUTE);
            // false selects the 12-hour clock; the picker opens at the current time.
            return new TimePickerDialog(getActivity(), this, hh, mm, false);
        }

        public void onTimeSet(TimePicker view, int hh, int mm) {
            timeView.setText(Utility.getTimeString(hh, mm));
        }
    }

}
