/*
 * Names the exams table and its columns, which ExamBoosterDBHelper reads to build its CREATE
 * statement. The key column is "id", not BaseColumns' _ID.
 */
package ind.yuduo.exambooster.data;

import android.provider.BaseColumns;

public class ExamEntry implements BaseColumns {
	/**
	 * These fields are not final, so a reassignment made before ExamBoosterDBHelper loads changes
	 * the SQL it builds.
	 */
	public static String TABLE_NAME = "exams";
	public static String COLUMN_NAME_EXAM_ID = "id";
	public static String COLUMN_NAME_EXAM_NAME = "name";
	public static String COLUMN_NAME_EXAM_DATE = "date";
	public static String COLUMN_NAME_EXAM_LOCATION = "location";
	public static String COLUMN_NAME_EXAM_EFFORT_LV = "effort_lv";
	public static String COLUMN_NAME_ENABLE_REMINDER = "enable_reminder";
	public static String COLUMN_NAME_REMINDER_AM = "reminder_am";
	public static String COLUMN_NAME_REMINDER_PM = "reminder_pm";
	public static String COLUMN_NAME_EXAM_INTERVAL = "interval";
}
