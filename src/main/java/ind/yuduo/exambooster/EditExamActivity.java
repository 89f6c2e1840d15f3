/*
 * Lets the user edit or delete one saved exam. onCreate reads the exam and its already finished
 * study periods from SQLite, then fills the form and the period list. editExam writes the edited
 * name, location and date back, refreshes the reminder intent and adds one-day periods between the
 * old and new dates. Delete goes through a confirmation dialog, then removes the exam and its
 * periods and cancels its alarm. The date and time pickers are static nested fragments, so they
 * write their results into static text views.
 */
package ind.yuduo.exambooster;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.analytics.tracking.android.EasyTracker;

import ind.yuduo.exambooster.data.Exam;
import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.Period;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditExamActivity extends FragmentActivity{

	/**
	 * Loaded once in onCreate and not refreshed after an edit, so its examDate keeps the date the
	 * exam had when the screen opened.
	 */
	private Exam myExam = null;
	ExamBoosterDBHelper dbHelper;
	ArrayList<Period> periods = new ArrayList<Period>();
	ListView periodListView;
	/**
	 * Static so that the static picker fragments below can set the chosen date and time without a
	 * reference to the activity.
	 */
	private static TextView dateEdit;
	private static TextView timeEdit;
	private static EditText nameEdit;
	private static EditText locEdit;

	 
	private boolean DEBUG = false;
	private String TAG = "Exam Booster";

    @Override
    protected void onCreate(Bundle savedInstanceState){
    
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_edit_exam);
    	if(DEBUG) Log.d(TAG+".EditExam","Editing Exam");
    	
    	dateEdit = (TextView)findViewById(R.id.exam_date_edit);
    	timeEdit = (TextView)findViewById(R.id.exam_time_edit);
    	nameEdit = (EditText)findViewById(R.id.exam_name_edit);
    	locEdit = (EditText)findViewById(R.id.exam_loc_edit);
    	
    	LinearLayout backSign = (LinearLayout)findViewById(R.id.back_sign);
    	LinearLayout deleteSign = (LinearLayout)findViewById(R.id.delete_exam_sign);
    	
    	// A single listener serves both header buttons and picks the action by the clicked view's
    	// id.
    	View.OnClickListener myClickListener = new View.OnClickListener()
        {
        	 
            @Override
            public void onClick(View v) 
            {
            	v.playSoundEffect(SoundEffectConstants.CLICK);
                switch (v.getId())
                {
                case R.id.back_sign:
                	goBackToExamDetail(v);
                	break;
                case R.id.delete_exam_sign:
                	// Deletion is not immediate: the dialog's positive button calls deleteExam and
                	// then returns to the list.
                	showAlertDialog(v.getContext(), v.getResources().getString(R.string.warning),
        					v.getResources().getString(R.string.deleteWarning)+
        					" "+myExam.examName+(v.getResources().getString(R.string.questionMark)));
                	break;
                }
            }
        };
        backSign.setOnClickListener(myClickListener);
        deleteSign.setOnClickListener(myClickListener);
        
        // The helper is opened only for loading and closed at once; editExam and deleteExam each
        // open their own.
        dbHelper = new ExamBoosterDBHelper(this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	int examID = getIntent().getIntExtra(BaseActivity.EDIT_EXAM_INTENT, -1);
    	// Must run before getPeriodsByExam, which reads the id from the myExam this call sets.
    	getExamById(examID, db);
    	getPeriodsByExam(myExam.examID, db);
    	dbHelper.close();
    	
    	dateEdit.setText(Utility.getDateOnlyString(myExam.examDate));
    	timeEdit.setText(Utility.getTimeFromExam(myExam.examDate));
    	nameEdit.setText(myExam.examName);
    	locEdit.setText(myExam.examLocation);
    	
    	periodListView = (ListView)findViewById(R.id.edit_exam_list_view);
        // The adapter shows the periods list loaded above, which holds only periods that have
        // already ended.
        PeriodEditArrayAdapter adapter = new PeriodEditArrayAdapter(this,periods);
        periodListView.setAdapter(adapter);
    }
    
    private void getExamById(int examID, SQLiteDatabase db){
    	// The -1 default from getIntExtra means no exam id was passed; myExam is then left null.
    	if(examID == -1){
    		myExam = null;
    	} else {
    		if(DEBUG) Log.d(TAG+".EditExam","ExamID: "+examID);
    		Cursor c = db.rawQuery("SELECT * "+
    				"FROM "+ExamEntry.TABLE_NAME+" "+
    				"WHERE "+ExamEntry.COLUMN_NAME_EXAM_ID+" = "+examID,
    				null);
        	// Reads only the first row; the exam id is expected to match a single row.
        	c.moveToFirst();
        	
        	String examName = c.getString(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_NAME));
        	Date examDate = new Date(c.getLong(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_DATE)));
        	String examLocation = c.getString(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_LOCATION));
        	int reminderAm = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_AM));
        	int reminderPm = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_PM));
        	int interval = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_INTERVAL));
        	int effortLevel = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV));
        	// The reminder flag is stored as an integer, and only the value 1 counts as enabled.
        	boolean enableReminder = (c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_ENABLE_REMINDER)) == 1);
        	c.close();
        	myExam = new Exam(examID, examName, examDate, examLocation, reminderAm, reminderPm, interval, effortLevel, enableReminder);
        	if(DEBUG) Log.d(TAG+".ExamDetail","Exam: "+myExam.toString());
    	} 
    }
    
    private void getPeriodsByExam(int examID, SQLiteDatabase db){
    	// Replaces the list rather than clearing it, so the field refers to a new list after each
    	// load.
    	periods = new ArrayList<Period>();
    	if(examID == -1){
    		periods = null;
    	} else {
    		Cursor c = db.rawQuery("SELECT * "+
    				"FROM "+PeriodEntry.TABLE_NAME+" "+
    				"WHERE "+PeriodEntry.COLUMN_NAME_EXAM_ID+" = "+examID+" AND "+
    				PeriodEntry.COLUMN_NAME_END_DATE+" < "+BaseActivity.TODAY_MILLI+" "+
    				"ORDER BY "+PeriodEntry.COLUMN_NAME_START_DATE+" DESC",
    				null);
    		c.moveToFirst();
    		
    		// Walks every matching row; with no matches moveToFirst leaves the cursor after the
    		// last row, so the list stays empty.
    		while(!c.isAfterLast()){
    			int pID = c.getInt(c.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_PERIOD_ID));
    			int effort = c.getInt(c.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_EFFORT));
    			Date start = new Date(c.getLong(c.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_START_DATE)));
    			Date end = new Date(c.getLong(c.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_END_DATE)));
    			
    			Period p = new Period(pID,examID,start,end,effort);
    			periods.add(p);
    			if(DEBUG) Log.d(TAG+".EditExam","Adding period: "+p.toString());
    			c.moveToNext();
    		}
    		c.close();
    	}
    }
    
    /**
     * The View parameter fits the onClick handler signature and is passed on to
     * goBackToExamDetail.
     */
    public void editExam(View v){
    	// The date and time fields are joined back into one Date using the current locale.
    	Date date = Utility.getDateFromString(dateEdit.getText().toString(), timeEdit.getText().toString(), BaseActivity.currentLocale);
    	dbHelper = new ExamBoosterDBHelper(this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	
    	ContentValues values = new ContentValues();
    	// only update name, location, and date
    	values.put(ExamEntry.COLUMN_NAME_EXAM_NAME, nameEdit.getText().toString());
    	values.put(ExamEntry.COLUMN_NAME_EXAM_LOCATION, locEdit.getText().toString());
    	values.put(ExamEntry.COLUMN_NAME_EXAM_DATE, date.getTime());
    	
    	String where = ExamEntry.COLUMN_NAME_EXAM_ID+" = ?";
    	String[] args = {String.valueOf(myExam.examID)};
    	// The where clause binds the id as an argument, and only the rows with that exam id are
    	// changed.
    	db.update(ExamEntry.TABLE_NAME, values, where, args);
    	
    	// The reminder's intent carries the exam's name and date. The same request code with
    	// FLAG_UPDATE_CURRENT gives the alarm already set the edited ones.
    	if(myExam.enableReminder){
    		Intent amIntent = new Intent(this,AlarmService.class);
    		amIntent.putExtra(AddExamActivity.EXAM_ID, myExam.examID);
    		amIntent.putExtra(AddExamActivity.EXAM_NAME, nameEdit.getText().toString());
    		amIntent.putExtra(AddExamActivity.EXAM_DATE, date.getTime());
    		amIntent.putExtra(AddExamActivity.ALARM_TYPE, AddExamActivity.CODE_REMINDER_AM);
    		PendingIntent.getService(this, myExam.examID, amIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	}
    	
    	// myExam still holds the date loaded in onCreate, so it acts as the old date here and the
    	// parsed one as the new.
    	extendPeriods(myExam.examDate, date, db);
    	
    	dbHelper.close();
    	goBackToExamDetail(v);
    }
    
    /**
     * Adds one-day periods from the old exam date up to the day before the new date
     */
    private void extendPeriods(Date oldDate, Date date, SQLiteDatabase db){
    	if (DEBUG) Log.d(TAG,"Extending Periods");
    	// Example: old date Mar 10 09:00, new date Mar 13 14:00. start becomes Mar 10 00:00:00 and
    	// lastDay Mar 12 23:59:59.
    	Calendar _start = Calendar.getInstance();
    	_start.setTime(oldDate);
    	_start.set(Calendar.HOUR_OF_DAY,0);
    	_start.set(Calendar.MINUTE, 0);
    	_start.set(Calendar.SECOND,0);
    	Date start = new Date(_start.getTimeInMillis());
    	
    	Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);
    	
    	// One second before the new day's midnight, so no period reaches into the exam day itself.
    	Date lastDay = new Date(cal.getTimeInMillis()-1000);
    	int interval = 1;
    	// Continuing the example: periods run Mar 10, Mar 11 and Mar 12, each 00:00:00 to
    	// 23:59:59, and the loop stops at start Mar 13. If the new date is not later than the old
    	// one, no period is inserted.
    	while(start.before(lastDay)){
    		// Interval is fixed at 1, so each period covers one day less one second.
    		Date endDate = new Date(start.getTime()+AlarmManager.INTERVAL_DAY*interval-1000);
    		// Caps the end so that the last period never runs past lastDay.
    		endDate = (endDate.before(date))?endDate:lastDay;
    		
    		if (DEBUG) Log.d(TAG, start.toString()+" to "+endDate.toString());
    		
    		Period period = new Period(myExam.examID, start, endDate);
    		ContentValues values = new ContentValues();
    		values.put(PeriodEntry.COLUMN_NAME_EXAM_ID, period.examID);
    		values.put(PeriodEntry.COLUMN_NAME_START_DATE, period.startDate.getTime());
    		values.put(PeriodEntry.COLUMN_NAME_END_DATE, period.endDate.getTime());
    		// The row id from insert is kept on the Period object, though the object is not used
    		// after this pass.
    		period.periodID = (int)db.insert(PeriodEntry.TABLE_NAME, null, values);
    		// The next period starts one second after this one ends, which is the following
    		// midnight.
    		start = new Date(endDate.getTime()+1000);
    	}
    }
    
    public void goBackToExamDetail(View v){
    	Intent intent = new Intent(v.getContext(), ExamDetail.class);
    	// ExamDetail gets the exam id to open under the key that ExamListActivity also uses for
    	// this.
    	intent.putExtra(ExamListActivity.OPEN_EXAM_INTENT, myExam.examID);
    	startActivity(intent);
    }
    
    public void setExamDate(View v){
    	if (DEBUG) Log.d(TAG,"set exam date");
    	DialogFragment datePickerFragment = new SelectDateFragment();
    	datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
    }
    
    public void setExamTime(View v){
    	if (DEBUG) Log.d(TAG,"set exam time");
    	DialogFragment timePickerFragment = new SelectTimeFragment();
    	timePickerFragment.show(getSupportFragmentManager(), "TimePicker");
    }
    
    public static class SelectDateFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener{

    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState){
    		// The picker opens on today's date, not on the exam's stored date.
    		Calendar calendar = Calendar.getInstance();
    		
    		
    		int yy = calendar.get(Calendar.YEAR);
    		int mm = calendar.get(Calendar.MONTH);
    		int dd = calendar.get(Calendar.DAY_OF_MONTH);
    		
    		return new DatePickerDialog(getActivity(), this, yy, mm, dd);
    	}
    	
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePicker months count from 0, so 1 is added before formatting.
			dateEdit.setText(Utility.getDateString(yy, mm+1, dd));
		}
    	
    }
    
    public static class SelectTimeFragment extends DialogFragment
    implements TimePickerDialog.OnTimeSetListener{

    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState){
    		Calendar calendar = Calendar.getInstance();
    		
    		
    		int hh = calendar.get(Calendar.HOUR_OF_DAY);
    		int mm = calendar.get(Calendar.MINUTE);
    		
    		// The last argument false shows a 12-hour clock, but onTimeSet still receives the hour
    		// as 0 to 23.
    		return new TimePickerDialog(getActivity(), this, hh, mm, false);
    	}

		@Override
		public void onTimeSet(TimePicker view, int hh, int mm) {
			timeEdit.setText(Utility.getTimeString(hh,mm));
		}
    }
    
    protected void deleteExam(){
    	dbHelper = new ExamBoosterDBHelper(this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	
    	// LIKE with no wildcard in the pattern matches the numeric id written out as text.
    	String delExam = ExamEntry.COLUMN_NAME_EXAM_ID+" LIKE "+myExam.examID;
    	String delPeriod = PeriodEntry.COLUMN_NAME_EXAM_ID+" LIKE "+myExam.examID;
    	
    	db.delete(ExamEntry.TABLE_NAME, delExam, null);
    	// All periods of the exam are removed along with the exam row, whether past or future.
    	db.delete(PeriodEntry.TABLE_NAME, delPeriod, null);
    	dbHelper.close();
    	
    	// Only exams with reminders enabled had an alarm registered, so only those need one
    	// cancelled.
    	if(myExam.enableReminder){
    		cancelAlarm(myExam.examID, myExam.examDate.getTime());
    	}
    }
    
    private void cancelAlarm(int examID, long examDateLong){
    	AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    	
		Intent amIntent = new Intent(this,AlarmService.class);
		amIntent.putExtra(AddExamActivity.EXAM_ID, examID);
		amIntent.putExtra(AddExamActivity.EXAM_DATE, examDateLong);
		amIntent.putExtra(AddExamActivity.ALARM_TYPE, AddExamActivity.CODE_REMINDER_AM);
		// Alarm matching ignores extras. The AlarmService target and the exam id as request code
		// are what identify the alarm to cancel.
		PendingIntent pIntent = PendingIntent.getService(this, examID, amIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    	
		// Removes any alarm whose PendingIntent matches the one rebuilt above.
		am.cancel(pIntent);
    }
    
    /**
     * The View is not used, which is why the dialog passes null.
     */
    protected void goBackToList(View v){
    	Intent intent = new Intent(this,ExamListActivity.class);
    	// CLEAR_TOP finishes the activities above an existing ExamListActivity, so back does not
    	// return to this deleted exam.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    
    public void cancel(View v){
    	// Closes the screen without writing anything; edits in the fields are dropped.
    	finish();
    }
    
    protected void showAlertDialog(Context context, String title, String content) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
		// set title
		alertDialogBuilder.setTitle(title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(content)
			.setCancelable(true)
			.setPositiveButton(getResources().getString(R.string.delete),
				new DialogInterface.OnClickListener() {
					// The dialog is dismissed before the delete and the navigation run.
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, delete the exam
						// and go back to the exam list
						dialog.dismiss();
						// Deleting first, then navigating, means the list opens without this exam.
						deleteExam();
						goBackToList(null);
					}
				  })
			.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				// Cancelling leaves the database and the alarm as they are.
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, just close
					// the dialog box and do nothing
					dialog.cancel();
				}
			});
 
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
	}
    
    @Override
	 public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so analytics counts the time this screen is visible.
	    EasyTracker.getInstance().activityStart(this);
	 }
	 
	 @Override
	 public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	 }

}
