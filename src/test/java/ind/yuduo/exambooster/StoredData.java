/*
 * Test helpers that read and write the app's tables directly through ExamBoosterDBHelper, so tests
 * can set up states such as exams already in the past. noonIn builds the timestamps: storeExam
 * uses them directly, and storePeriod derives a day's bounds from them. queryInt reads a single
 * number back. Each call opens its own helper and closes it again, so no connection stays open
 * between calls.
 */
package ind.yuduo.exambooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.data.PeriodEntry;

import java.util.Calendar;

/** Rows written through the app's own schema, for states no screen can reach today (the past). */
final class StoredData {

    /**
     * Milliseconds in 24 hours; a day shortened or lengthened by daylight saving differs from this
     * by an hour.
     */
    static final long DAY = 86400000L;

    /** Noon of the day that lies the given number of days from today. */
    static long noonIn(int days) {
        // The calendar uses the default time zone, so results depend on TimeZone.getDefault().
        Calendar cal = Calendar.getInstance();
        // The time is fixed before the day is added, so the result is noon of the target day; for
        // example, noonIn(-3) is noon three days ago, and noon keeps the day clear of midnight.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    /**
     * Every exam gets location "Hall A", reminders at 8 and 19, interval 1 and reminders off. The
     * row id is returned as an int; SQLiteDatabase.insert gives -1 on failure.
     */
    static int storeExam(Context context, String name, long date, int effortLevel) {
        ContentValues values = new ContentValues();
        values.put(ExamEntry.COLUMN_NAME_EXAM_NAME, name);
        values.put(ExamEntry.COLUMN_NAME_EXAM_DATE, date);
        values.put(ExamEntry.COLUMN_NAME_EXAM_LOCATION, "Hall A");
        values.put(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV, effortLevel);
        values.put(ExamEntry.COLUMN_NAME_REMINDER_AM, 8);
        values.put(ExamEntry.COLUMN_NAME_REMINDER_PM, 19);
        values.put(ExamEntry.COLUMN_NAME_EXAM_INTERVAL, 1);
        values.put(ExamEntry.COLUMN_NAME_ENABLE_REMINDER, 0);
        return (int) insert(context, ExamEntry.TABLE_NAME, values);
    }

    /** A one-day period starting at midnight the given number of days from today. */
    static int storePeriod(Context context, int examID, int dayFromToday, int effort) {
        // Noon minus half a day is midnight, except on a daylight-saving day, where it is an hour
        // off.
        long start = noonIn(dayFromToday) - DAY / 2;
        ContentValues values = new ContentValues();
        values.put(PeriodEntry.COLUMN_NAME_EXAM_ID, examID);
        values.put(PeriodEntry.COLUMN_NAME_START_DATE, start);
        // The period ends one second before the next midnight.
        values.put(PeriodEntry.COLUMN_NAME_END_DATE, start + DAY - 1000);
        values.put(PeriodEntry.COLUMN_NAME_EFFORT, effort);
        return (int) insert(context, PeriodEntry.TABLE_NAME, values);
    }

    /** The first column of the first row that the query gives. */
    static int queryInt(Context context, String sql, String... args) {
        ExamBoosterDBHelper helper = new ExamBoosterDBHelper(context);
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        // The query must return at least one row; otherwise moveToFirst returns false and getInt
        // throws.
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        helper.close();
        return value;
    }

    private static long insert(Context context, String table, ContentValues values) {
        ExamBoosterDBHelper helper = new ExamBoosterDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(table, null, values);
        helper.close();
        return id;
    }

    private StoredData() {
    }
}
