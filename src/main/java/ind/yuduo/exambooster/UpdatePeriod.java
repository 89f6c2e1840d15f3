package ind.yuduo.exambooster;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.PeriodEntry;

import java.util.Calendar;

/**
 * Rates the study period of one exam that spans now, then returns to that exam's detail.
 */
public class UpdatePeriod extends Activity {

    private int examID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_period);
        examID = getIntent().getIntExtra(ExamDetail.UPDATE_PERIOD_INTENT, -1);
    }

    /**
     * The picked button's tag holds its effort level. With nothing picked nothing is written.
     */
    public void update(View v) {
        RadioGroup effortRadioGroup = (RadioGroup) findViewById(R.id.effortRadioGroup);
        RadioButton btn = (RadioButton) findViewById(effortRadioGroup.getCheckedRadioButtonId());
        if (btn == null) {
            return;
        }
        ExamBoosterDBHelper dbHelper = new ExamBoosterDBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PeriodEntry.COLUMN_NAME_EFFORT, Integer.parseInt((String) btn.getTag()));
        String now = String.valueOf(Calendar.getInstance().getTimeInMillis());
        String where = PeriodEntry.COLUMN_NAME_EXAM_ID + " = ? AND "
                + PeriodEntry.COLUMN_NAME_START_DATE + " <= ? AND "
                + PeriodEntry.COLUMN_NAME_END_DATE + " >= ?";
        String[] whereArgs = { String.valueOf(examID), now, now };
        db.update(PeriodEntry.TABLE_NAME, values, where, whereArgs);
        dbHelper.close();

        // CLEAR_TOP replaces the detail below this screen, so it reloads and shows the new status.
        Intent intent = new Intent(this, ExamDetail.class);
        intent.putExtra(ExamListActivity.OPEN_EXAM_INTENT, examID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void cancel(View v) {
        finish();
    }
}
