/*
 * Names the periods table and its columns for ExamBoosterDBHelper; exam_id matches Period.examID.
 */
package ind.yuduo.exambooster.data;

import android.provider.BaseColumns;

public class PeriodEntry implements BaseColumns {
	public static String TABLE_NAME = "periods";
	public static String COLUMN_NAME_PERIOD_ID = "id";
	public static String COLUMN_NAME_EXAM_ID = "exam_id";
	public static String COLUMN_NAME_START_DATE = "start_date";
	public static String COLUMN_NAME_END_DATE = "end_date";
	public static String COLUMN_NAME_EFFORT = "effort";
}
