/*
 * Shows one exam's detail screen: its name, date, time, location, days left, how many ended study
 * periods were rated bad, ok or good, and an effort index percentage. On creation, intializeVars
 * opens the database and loads the exam named by the launching intent's id. It marks unrated ended
 * periods as bad, loads the ended periods newest first, scores them in analyzePeriods, writes the
 * derived effort level back to the exam row and finds the period running today. onCreate then
 * fills the views from the fields this leaves behind. The exam sits in a static field and its id
 * is copied to BaseActivity.baseExamID, so both outlive this instance. Menu items, the back key
 * and the header buttons hand off to other activities, passing the exam id or effort index as
 * intent extras.
 */
package ind.yuduo.exambooster;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ind.yuduo.exambooster.data.Exam;
import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.Period;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import java.util.ArrayList;
import java.util.Date;

public class ExamDetail extends Activity {
	boolean DEBUG = false;
	String TAG = "Exam Booster";
	ListView periodListView = null;
	PeriodInfoArrayAdapater adapter = null;
	/**
	 * Period whose start and end lie strictly on either side of TODAY_MILLI, or null when none
	 * does; set by getCurrentPeriod and used for the current-status text.
	 */
	Period currPeriod = null;
	
	public final static String SHARE_EXAM_INTENT = "intent_ind.yuduo.exambooster.share_exam";
	public final static String SHARE_EXAM_EINDEX = "intent_ind.yuduo.exambooster.effort_index";
	public final static String UPDATE_PERIOD_INTENT = "intent_ind.yuduo.exambooster.update_period";
	ExamBoosterDBHelper dbHelper;

	/**
	 * Static, so the loaded exam is shared by every instance of this activity and stays set after
	 * it closes; each intializeVars call replaces it.
	 */
	static Exam myExam;
	/**
	 * Only the exam's periods that ended before TODAY_MILLI, newest start first; null only when
	 * the exam id is -1.
	 */
	ArrayList<Period> periods;
	
	/**
	 * The three rating counts are filled by analyzePeriods; totalPeriods instead counts every
	 * period of the exam, including current and future ones, and is set by getPeriodsByExam.
	 */
	int goodCount = 0, okCount = 0, badCount = 0, totalPeriods = 0;
	/**
	 * Effort index as a whole-number percentage, raised to 0 when negative but not capped at 100.
	 */
	int eIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this has to come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loads all data before the layout is built, so the view setup below can read myExam,
		// periods, the counts, eIndex and currPeriod.
		intializeVars();
		setContentView(R.layout.activity_exam_detail);

		TextView title = (TextView) findViewById(R.id.exam_detail_title);
		title.setText(myExam.examName);

		TextView date = (TextView) findViewById(R.id.exam_date_view);
		date.setText(Utility.getDateOnlyString(myExam.examDate));

		TextView time = (TextView) findViewById(R.id.exam_time_view);
		time.setText(Utility.getTimeFromExam(myExam.examDate));

		TextView location = (TextView) findViewById(R.id.exam_loc_view);
		location.setText(myExam.examLocation);

		TextView countDown = (TextView) findViewById(R.id.countDownView);
		// Days from today to the exam; zero means the exam is today and a negative value means it
		// is over.
		int _countDown = Utility.daysBetween(BaseActivity.TODAY_MILLI,
				myExam.examDate.getTime());
		countDown.setText(String.valueOf(_countDown));



		// From exam day on there is no current status to show, so the panel is hidden; only a past
		// exam swaps the number for the passed text in a smaller size.
		if (_countDown <= 0) {
			LinearLayout currentStatusPanel = (LinearLayout) findViewById(R.id.currentStatusPanel);
			currentStatusPanel.setVisibility(View.GONE);
			if (_countDown < 0) {
				countDown.setTextSize(30);
				countDown.setText(R.string.passed);
			}
		} 

		LinearLayout backArrow = (LinearLayout) findViewById(R.id.back_sign);
		backArrow.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.playSoundEffect(SoundEffectConstants.CLICK);
				goBackToExamList(v);
			}
		});
		backArrow.setOnTouchListener(BaseActivity.viewTouchListener);

		LinearLayout weiboSign = (LinearLayout) findViewById(R.id.edit_exam_sign);
		weiboSign.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToShare(v);
			}
		});
		weiboSign.setOnTouchListener(BaseActivity.viewTouchListener);

		TextView previousPanel = (TextView) findViewById(R.id.previousPanel);
		previousPanel.setOnClickListener(BaseActivity.myClickListener);

		// With no ended periods there is nothing to list, so a warning is shown and the list gets
		// no adapter.
		if (periods.size() < 1) {
			TextView noEntityView = (TextView) findViewById(R.id.no_period_warning);
			noEntityView.setVisibility(View.VISIBLE);
		} else {
			periodListView = (ListView) findViewById(R.id.periods_list_view);
			adapter = new PeriodInfoArrayAdapater(this, periods);
			periodListView.setAdapter(adapter);
		}
		
		// Effort values outside 0 to 2, such as the -1 on a period not yet rated, match no case
		// and leave the status view as laid out.
		if(currPeriod != null){
			TextView currStatus = (TextView) findViewById(R.id.currentStatusView);
			// effort: 0 = bad, 1 = ok, 2 = good
			switch(currPeriod.effort) {
				case 0:{
					currStatus.setText(R.string.oops);
					currStatus.setTextColor(getResources().getColor(R.color.red));
					break;
				}
				case 1:{
					currStatus.setText(R.string.good);
					currStatus.setTextColor(getResources().getColor(R.color.blue));
					break;
				}	
				case 2:{
					currStatus.setText(R.string.great);
					currStatus.setTextColor(getResources().getColor(R.color.green));
					break;
				}
			}
		}
		
		

		TextView good = (TextView) findViewById(R.id.great_days);
		good.setText(String.valueOf(goodCount));

		TextView ok = (TextView) findViewById(R.id.ok_days);
		ok.setText(String.valueOf(okCount));

		TextView bad = (TextView) findViewById(R.id.bad_days);
		bad.setText(String.valueOf(badCount));

		TextView eIdxView = (TextView) findViewById(R.id.effortIndexView);
		eIdxView.setText(String.valueOf(eIndex) + "%");

		RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

		// Levels 3 and 4 get the blue tile and anything below 3 the red one; a level above 4 keeps
		// the layout's default background.
		if (myExam.effortLevel == 4 || myExam.effortLevel == 3) {
			container.setBackgroundResource(R.drawable.blue_tile);
		} else if (myExam.effortLevel < 3) {
			container.setBackgroundResource(R.drawable.red_tile);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exam_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items handled here return true; any other item goes to the superclass, whose answer is
		// returned.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.about_menu:
			if (DEBUG)
				Log.d(TAG, "About clicked");
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.feedback_menu:
			if (DEBUG)
				Log.d(TAG, "Feedback clicked");
			// The chooser lets the user pick which app sends the feedback message.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Utility.DEV_EMAIL); 
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Utility.FEEDBACK_SUBJECT);
			startActivity(Intent.createChooser(emailIntent,
					"Sending feeback."));
			break;
		case R.id.edit_exam_menu:
			Intent editIntent = new Intent(this, EditExamActivity.class);
			editIntent.putExtra(BaseActivity.EDIT_EXAM_INTENT,
					myExam.examID);
			startActivity(editIntent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * The order matters: the exam must be loaded before anything reads myExam, unrated periods are
	 * zeroed before periods are read so they count as bad, and analyzePeriods must run before
	 * eIndex is written back. The helper is closed only after the last query.
	 */
	private void intializeVars() {
		dbHelper = new ExamBoosterDBHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// -1 is the fallback when the intent carries no exam id.
		int eid = getIntent().getIntExtra(ExamListActivity.OPEN_EXAM_INTENT, -1);
		getExamById(eid, db);
		setEmptyPeriodEffortToZero(db);
		getPeriodsByExam(myExam.examID, db);
		analyzePeriods();
		updateExamEffortLevel(db);
		
		currPeriod = getCurrentPeriod(myExam.examID, db);

		dbHelper.close();
		if(DEBUG)Log.d(TAG + ".editExam", "Updating Base Exam ID");
		BaseActivity.baseExamID = myExam.examID;

	}

	/**
	 * Each ended period adds w divided by the number of ended periods, so eIndex is a weighted
	 * average times 100. Ok scores 1, good scores 1 plus a bonus growing from 0 toward 1 as x
	 * grows, bad scores a penalty shrinking from -1 toward 0, any other effort 0. With two ended
	 * periods and no others, x is 0 and 1: both ok gives 50 + 50 = 100, while a bad newest (-1)
	 * and an ok older one gives -50 + 50 = 0. An empty list skips the loop, leaving eIndex 0.
	 */
	private void analyzePeriods() {
		double temp = 0;
		for (int i = 0; i < periods.size(); i++) {
			Period p = periods.get(i);
			double w = 0;
			// totalPeriods counts this exam's periods, so x is at least i. Periods come newest
			// first, so older periods get a larger x.
			int x = totalPeriods - periods.size() + i;
			boolean negative = true;
			switch (p.effort) {
			case 0:
				badCount++;
				negative = true;
				w = calculateWeight(x, negative);
				break;
			case 2:
				goodCount++;
				negative = false;
				w = 1 + calculateWeight(x, negative);
				break;
			case 1:
				okCount++;
				w = 1;
				break;
			}
			temp += w / periods.size();
		}
		// The cast truncates toward zero; a good-heavy history can push the result past 100.
		eIndex = (int) (100 * temp);
		if (eIndex < 0)
			eIndex = 0;
	}

	/**
	 * For negative, pivot is 14 / (1 - 2) = -14 and the result reduces to -14 / (x + 14): -1 at x
	 * = 0, -0.5 at x = 14. Otherwise pivot is 21 / (1 - 2) = -21 and the result reduces to 1 - 21
	 * / (x + 21): 0 at x = 0, 0.5 at x = 21. For any x of 0 or more the divisor stays positive.
	 */
	private double calculateWeight(int x, boolean negative) {
		double denominator;
		double numerator = 1.5 * 14;
		double pivot;
		double constant = -2;
		if (negative) {
			numerator = 14;
			constant = 2;
			denominator = 1 - constant;
			pivot = numerator / (denominator);
			return ((pivot * constant) / (x - pivot)) / 2;
		}
		// positive
		pivot = numerator / (1 + constant);
		return (((-pivot * constant) / (x - pivot)) + 2) / 2;
	}

	/**
	 * Periods of this exam that ended before today and still hold effort -1 are rewritten to 0 in
	 * the database, so a period left unrated counts as bad from then on.
	 */
	private void setEmptyPeriodEffortToZero(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(PeriodEntry.COLUMN_NAME_EFFORT, 0);
		String where = PeriodEntry.COLUMN_NAME_EFFORT + " = ? AND "
				+ PeriodEntry.COLUMN_NAME_END_DATE + " < ? AND "
				+ PeriodEntry.COLUMN_NAME_EXAM_ID + " = ?";

		String[] whereArgs = { String.valueOf(-1),
				String.valueOf(BaseActivity.TODAY_MILLI), String.valueOf(myExam.examID)};
		db.update(PeriodEntry.TABLE_NAME, values, where, whereArgs);
	}

	private void updateExamEffortLevel(SQLiteDatabase db) {
		// setEffortLevel derives the level from eIndex; the level, not the index, is what is saved
		// to the exam row and picks the background tile in onCreate.
		myExam.setEffortLevel(eIndex);
		ContentValues values = new ContentValues();
		values.put(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV, myExam.effortLevel);
		String where = ExamEntry.COLUMN_NAME_EXAM_ID + " = ?";
		String[] whereArgs = { String.valueOf(myExam.examID) };
		int i = db.update(ExamEntry.TABLE_NAME, values, where, whereArgs);
		if(DEBUG)Log.d(TAG, "eIndex: " + eIndex + " eLV: " + myExam.effortLevel + " updating DB: " + i);

	}

	/**
	 * An id of -1 leaves myExam null. Otherwise moveToFirst's result is not checked, so an id with
	 * no row makes the first getter throw. The reminder flag is stored as an int and only 1 maps
	 * to true.
	 */
	private void getExamById(int examID, SQLiteDatabase db) {
		String examName, examLocation;
		int id, reminderAm, reminderPm, interval, effortLevel;
		boolean enableReminder;
		Date examDate;
		if (examID == -1) {
			myExam = null;
		} else {
			if(DEBUG)Log.d(TAG + ".ExamDetail", "ExamID: " + examID);
			Cursor c = db.rawQuery("SELECT * FROM " + ExamEntry.TABLE_NAME
					+ " WHERE " + ExamEntry.COLUMN_NAME_EXAM_ID + " = "
					+ examID, null);
			c.moveToFirst();

			id = examID;

			examName = c.getString(c
					.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_NAME));

			examDate = new Date(
					c.getLong(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_DATE)));

			examLocation = c
					.getString(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_LOCATION));

			reminderAm = c
					.getInt(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_AM));

			reminderPm = c
					.getInt(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_PM));

			interval = c
					.getInt(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_INTERVAL));

			effortLevel = c
					.getInt(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV));

			enableReminder = c
					.getInt(c
							.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_ENABLE_REMINDER)) == 1;
			c.close();

			myExam = new Exam(id, examName, examDate, examLocation, reminderAm,
					reminderPm, interval, effortLevel, enableReminder);
			if(DEBUG)Log.d(TAG + ".ExamDetail", "Exam: " + myExam.toString());
		}
	}

	/**
	 * Fills periods and totalPeriods from two queries: the ended periods themselves, and a count
	 * of all this exam's periods whatever their dates.
	 */
	private void getPeriodsByExam(int examID, SQLiteDatabase db) {
		periods = new ArrayList<Period>();
		if (examID != -1) {
			// Only periods ending strictly before TODAY_MILLI are listed, newest start first;
			// analyzePeriods relies on this order to give older periods a larger x.
			Cursor c = db.rawQuery("SELECT * FROM " + PeriodEntry.TABLE_NAME + 
					" WHERE " + PeriodEntry.COLUMN_NAME_EXAM_ID + " = " + examID + 
					" AND " + PeriodEntry.COLUMN_NAME_END_DATE + " < " + BaseActivity.TODAY_MILLI
					+ " ORDER BY " + PeriodEntry.COLUMN_NAME_START_DATE + " DESC", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				int pID = c.getInt(c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_PERIOD_ID));

				int effort = c.getInt(c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_EFFORT));

				Date start = new Date(c.getLong((c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_START_DATE))));

				Date end = new Date(
						c.getLong((c
								.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_END_DATE))));

				Period p = new Period(pID, examID, start, end, effort);
				periods.add(p);
				if(DEBUG)
					Log.d(TAG + ".ExamDetail", "Adding period: " + p.toString());

				c.moveToNext();

			}
			c.close();
			// This count has no date filter, so it includes current and future periods; its gap
			// from periods.size() offsets x in analyzePeriods.
			c = db.rawQuery("SELECT COUNT(" + PeriodEntry.COLUMN_NAME_PERIOD_ID + ")" 
							+" FROM " + PeriodEntry.TABLE_NAME + " WHERE "
							+ PeriodEntry.COLUMN_NAME_EXAM_ID + " = ?", new String[] { String.valueOf(examID) });
			c.moveToFirst();
			totalPeriods = c.getInt(0);
			c.close();
		} else {
			periods = null;
		}
	}
	
	/**
	 * When no row matches, moveToFirst fails and the first getter throws; the catch logs it and
	 * null is returned. If several rows match, the first one the query returns is used.
	 */
	private Period getCurrentPeriod(int examID, SQLiteDatabase db) {
		if (examID == -1) {
			return null;
		} else {
			Cursor c = db.rawQuery("SELECT * FROM " + PeriodEntry.TABLE_NAME + 
					" WHERE " + PeriodEntry.COLUMN_NAME_EXAM_ID + " = " + examID + 
					" AND " + PeriodEntry.COLUMN_NAME_START_DATE + " < " + BaseActivity.TODAY_MILLI + 
					" AND " + PeriodEntry.COLUMN_NAME_END_DATE + " > " +  BaseActivity.TODAY_MILLI , null);
		
			c.moveToFirst();
			Period p = null;
			try{
				int pID = c.getInt(c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_PERIOD_ID));

				int effort = c.getInt(c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_EFFORT));

				Date start = new Date(c.getLong((c
						.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_START_DATE))));

				Date end = new Date(
						c.getLong((c
								.getColumnIndexOrThrow(PeriodEntry.COLUMN_NAME_END_DATE))));

				p = new Period(pID, examID, start, end, effort);
	
			} catch(Exception e) {
				Log.e(TAG, "Failed to get current period.");
			}
			c.close();
			return p;
		}
	}
	
	public void updatePeriod(View v) {
		Intent intent = new Intent(ExamDetail.this, UpdatePeriod.class);
		intent.putExtra(UPDATE_PERIOD_INTENT, myExam.examID);
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Back is consumed by returning true, so the default finish does not run; it goes to the
		// exam list the same way as the header arrow.
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			if(DEBUG)Log.d(TAG,"Back key is clicked in Exam List.");
			goBackToExamList(null);
			return true;
		}
		return super.onKeyDown(keycode, e);
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Each activityStart here is paired with activityStop in onStop for the analytics tracker.
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this); 
	  }
	  
	/**
	 * Sharing needs a network, so without one only a toast is shown. The share activity gets both
	 * the exam id and eIndex, which intializeVars computed during onCreate.
	 */
	public void goToShare(View view) {
		if (!Utility.hasConnectedNetwork(this)) {
			Toast.makeText(this, getResources().getString(R.string.noNetwork),
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(ExamDetail.this, ShareWeibo.class);
			intent.putExtra(SHARE_EXAM_INTENT, myExam.examID);
			intent.putExtra(SHARE_EXAM_EINDEX, eIndex);
			startActivity(intent);
		}
	}
	
	public void goBackToExamList(View v) {
		Intent intent = new Intent(ExamDetail.this, ExamListActivity.class);
		// With CLEAR_TOP, if an exam list is already in the task, the activities above it, this
		// one included, are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Called right after startActivity so the slide animations replace the default transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		
	}

}
