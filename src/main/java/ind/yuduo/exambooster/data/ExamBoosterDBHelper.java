/*
 * Creates and versions the app's SQLite database "exam_booster", which has an exams table and a
 * periods table whose columns come from ExamEntry and PeriodEntry. Android's SQLiteOpenHelper
 * calls onCreate on the first open and onUpgrade when DATABASE_VERSION is higher than the stored
 * version.
 */
package ind.yuduo.exambooster.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExamBoosterDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes onUpgrade run on existing installs, which discards every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "exam_booster";
	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INTEGER";
	private static final String LONG_TYPE = " BIGINT";
	private static final String DEFAULT = " DEFAULT ";
	private static final String COMMA_SEP = ",";
	/**
	 * The id column is INTEGER PRIMARY KEY, so SQLite assigns one when an insert omits it; dates
	 * are stored as BIGINT.
	 */
	private static final String EXAM_TABLE_CREATE = 
			"CREATE TABLE " + ExamEntry.TABLE_NAME + " (" +
			ExamEntry.COLUMN_NAME_EXAM_ID + INT_TYPE + " PRIMARY KEY," +
			ExamEntry.COLUMN_NAME_EXAM_NAME + TEXT_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_EXAM_LOCATION + TEXT_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_EXAM_DATE + LONG_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV + TEXT_TYPE + DEFAULT + "5" + COMMA_SEP +
			ExamEntry.COLUMN_NAME_ENABLE_REMINDER + INT_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_REMINDER_AM + INT_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_REMINDER_PM + INT_TYPE + COMMA_SEP +
			ExamEntry.COLUMN_NAME_EXAM_INTERVAL + INT_TYPE + " )";
	
	private static final String EXAM_TABLE_DELETE = 
			"DROP TABLE IF EXISTS " + ExamEntry.TABLE_NAME;
	
	/**
	 * exam_id carries no foreign-key clause, so the database does not tie periods to exams; effort
	 * defaults to -1, the value Period's three-argument constructor also sets.
	 */
	private static final String PERIOD_TABLE_CREATE = 
			"CREATE TABLE " + PeriodEntry.TABLE_NAME + " (" +
			PeriodEntry.COLUMN_NAME_PERIOD_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
			PeriodEntry.COLUMN_NAME_EXAM_ID + INT_TYPE + COMMA_SEP +
			PeriodEntry.COLUMN_NAME_START_DATE + LONG_TYPE + COMMA_SEP +
			PeriodEntry.COLUMN_NAME_END_DATE + LONG_TYPE + COMMA_SEP +
			PeriodEntry.COLUMN_NAME_EFFORT + INT_TYPE + DEFAULT + "-1 )";
	
	private static final String PERIOD_TABLE_DELETE = 
			"DROP TABLE IF EXISTS " + PeriodEntry.TABLE_NAME;
	
	
	
	public ExamBoosterDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(EXAM_TABLE_CREATE);
		db.execSQL(PERIOD_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped before onCreate so the CREATE statements do not meet existing
		// tables.
		db.execSQL(EXAM_TABLE_DELETE);
		db.execSQL(PERIOD_TABLE_DELETE);
		onCreate(db);

	}

}
