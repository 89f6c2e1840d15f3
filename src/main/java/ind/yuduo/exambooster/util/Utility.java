/*
 * Static helpers that format and parse exam dates and times, count calendar days between two
 * instants, check for a network and show toasts. Formatting uses the locale in
 * BaseActivity.currentLocale, while getDateFromString takes its locale as an argument.
 */
package ind.yuduo.exambooster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import ind.yuduo.exambooster.BaseActivity;
import ind.yuduo.exambooster.ShareWeibo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {
	
	public static final String TAG = "ExamBooster.Utility";
	public static final int EXAM_TAG_KEY = 0;
	public static final String ABOUT_TITLE = "About";
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:SS";
	public static final String DATE_FORMAT_SHORT = "yyyy-MM-dd HH:mm";
	public static final String DATE_ONLY = "yyyy-MM-dd";
	public static final String FEEDBACK_SUBJECT = "[Feedback]Exam Booster for Android.";
	public static final String[] DEV_EMAIL = {"developer@mail.example"};

	public static Date[] getEndsOfDay(Date input){
		Date[] result = new Date[2];
		result[0] = input;
		result[1] = input;
		return result;
	}
	
	/**
	 * Parts are joined without padding, so month 3 and day 5 give "-3-5", and a zero-based month
	 * is not shifted.
	 */
	public static String getDateString(int year, int monthOfYear, int dayOfMonth) {
		return year + "-" + monthOfYear + "-" + dayOfMonth;
	}
	
	/**
	 * Values below 10 get a leading zero, so hour 7 and minute 5 give "07:05".
	 */
	public static CharSequence getTimeString(int hourOfDay, int minute) {
		String shour = "", smin = "";
		if (hourOfDay < 10)
			shour = "0";
		if (minute < 10)
			smin = "0";
		return shour + hourOfDay + ":" + smin + minute;
	}
	
	public static Date getDateFromString(String date, String time, Locale currentLocale){
		// Appends ":00" so that a time like "07:05" fills the pattern's last field; the result is
		// null when parsing fails, so callers must check for it.
		String s = date + " " + time + ":00";
		Date result = null;
		Log.d(TAG, s);
		try{
			DateFormat formatter = new SimpleDateFormat(DATE_FORMAT, currentLocale); 
			result=formatter.parse(s);
			Log.d(TAG, result.toString());
		}catch(ParseException pe){
			Log.d(TAG, "ParseDate fail.");
		}  
		return result;
	}
	
	/**
	 * Truncates both instants to local midnight and returns from minus to in whole days: to at
	 * 15:00 and from two days later at 09:00 give 2, and swapping them gives -2.
	 */
	public static int daysBetween (long to, long from) {
		Calendar cal1 = Calendar.getInstance();  
		cal1.setTime(new Date(to));  
		Calendar cal2 = Calendar.getInstance();  
		cal2.setTime(new Date(from));  
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		long time1 = cal1.getTimeInMillis();                 
		long time2 = cal2.getTimeInMillis();       
		// Rounded, since a day that daylight saving shortens or lengthens is 23 or 25 hours.
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));  
		return (int) between_days;    
	}
	
	public static String getDateString(Date examDate) {
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SHORT, BaseActivity.currentLocale);
		return dateFormat.format(examDate);
	}
	
	public static String getDateOnlyString(Date examDate) {
		DateFormat dateFormat = new SimpleDateFormat(DATE_ONLY, BaseActivity.currentLocale);
		return dateFormat.format(examDate);
	}
	
	/**
	 * Produces the same output as getDateOnlyString.
	 */
	public static String getDateFromExam(Date examDate) {
		DateFormat dateFormat = new SimpleDateFormat(DATE_ONLY, BaseActivity.currentLocale);
		return dateFormat.format(examDate);
	}
	
	public static String getTimeFromExam(Date examDate) {
		DateFormat dateFormat = new SimpleDateFormat("HH:mm", BaseActivity.currentLocale);
		return dateFormat.format(examDate);
	}
	
	/**
	 * Returns whether a network is active and shows a short toast with its fixed message when none
	 * is.
	 */
	public static boolean checkNet(Context context) {
		boolean result = false;
		if (hasConnectedNetwork(context)) {
			result = true;
		} else {
			showToast(context, "无网络连接...");
		}
		return result;
	}
	
	public static boolean hasConnectedNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when the service exists and reports an active network.
		return connectivityManager != null
				&& connectivityManager.getActiveNetworkInfo() != null;
	}
	
	public static void showToast(final Context context, final String s){
		// Builds the toast inside a Runnable posted to the handler from ShareWeibo.getHandler(),
		// not on the calling thread.
		ShareWeibo.getHandler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void showToastLong(final Context context, final String s){
		// Unlike showToast, this shows the toast at once on the calling thread.
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}
	
}
