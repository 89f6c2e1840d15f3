/*
 * Builds a shareable message about one stored exam and posts it to Weibo. onCreate reads the exam
 * id and effort index from the starting intent. composeMessage looks up that exam's name, date and
 * effort level and puts the finished text in the edit box. shareWeibo then sends whatever the user
 * has left in the box through WeiboClient.update. The static handler is set in onCreate and read
 * through getHandler, so a ShareWeibo screen must have been created before any answer from Weibo
 * arrives.
 */
package ind.yuduo.exambooster;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;
import ind.yuduo.exambooster.util.Utility;

import weibo.WeiboClient;

/**
 * Composes a message from one stored exam, its effort index and its effort level, lets the user
 * edit it and posts it to Weibo.
 */
public class ShareWeibo extends Activity {

    /* the longest status Weibo takes */
    static final int MAX_WEIBO_LENGTH = 140;

    /**
     * Created on the UI thread in onCreate, so Utility.showToast can show the Weibo answers, which
     * arrive on another thread.
     */
    private static Handler handler;

    private EditText weiboContent;

    /**
     * Returns null until a ShareWeibo has run onCreate, and after that the handler of the most
     * recently created instance, because each onCreate replaces it.
     */
    public static Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_weibo);
        handler = new Handler();

        // A missing exam id falls back to -1 and a missing index to 0, so the query below matches
        // no row unless the caller supplied an id.
        int examID = getIntent().getIntExtra(ExamDetail.SHARE_EXAM_INTENT, -1);
        int eIndex = getIntent().getIntExtra(ExamDetail.SHARE_EXAM_EINDEX, 0);
        weiboContent = (EditText) findViewById(R.id.weiboContent);
        weiboContent.setText(composeMessage(examID, eIndex));
    }

    private String composeMessage(int examID, int eIndex) {
        ExamBoosterDBHelper dbHelper = new ExamBoosterDBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] projection = { ExamEntry.COLUMN_NAME_EXAM_NAME, ExamEntry.COLUMN_NAME_EXAM_DATE,
                ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV };
        String[] args = { String.valueOf(examID) };
        // The cursor columns come back in projection order, so getString(0), getLong(1) and
        // getInt(2) below read name, date and effort level in that order.
        Cursor c = db.query(ExamEntry.TABLE_NAME, projection, ExamEntry.COLUMN_NAME_EXAM_ID + " = ?",
                args, null, null, null);
        // Only the first matching row is read; exam ids are used here as if each picks out one
        // row.
        c.moveToFirst();
        StringBuilder message = new StringBuilder(c.getString(0));
        // The day count runs from BaseActivity.TODAY_MILLI to the stored exam time, so the number
        // shown depends on that static being set.
        int daysLeft = Utility.daysBetween(BaseActivity.TODAY_MILLI, c.getLong(1));
        int effortLevel = c.getInt(2);
        // The values are already copied into locals, so the cursor and helper can be closed before
        // the text is built.
        c.close();
        dbHelper.close();

        // Only a negative count takes the "passed" wording; an exam due today (0) still gets the
        // days-left phrase, showing 0.
        if (daysLeft < 0) {
            message.append(getString(R.string.wb_passed));
        } else {
            message.append(getString(R.string.wb_pre_days)).append(daysLeft)
                    .append(getString(R.string.wb_days_left));
        }
        message.append(getString(R.string.wb_pre_eIdx)).append(eIndex)
                .append(getString(R.string.wb_post_eIdx));
        message.append(getString(R.string.wb_pre_level)).append(effortLevel)
                .append(getString(R.string.wb_post_level));
        return message.toString();
    }

    public void shareWeibo(View v) {
        String status = weiboContent.getText().toString();
        // The check counts Java chars in the edited text, so 141 chars shows the toast and returns
        // without calling WeiboClient.
        if (status.length() > MAX_WEIBO_LENGTH) {
            Toast.makeText(this, R.string.weiboTooLong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks go through Utility.showToast rather than Toast directly, because they run
        // on whichever thread WeiboClient answers on.
        WeiboClient.update(status, new WeiboClient.Listener() {
            @Override
            public void onComplete(String s) {
                Utility.showToast(ShareWeibo.this, getString(R.string.shareWeiboSucceed));
            }

            @Override
            public void onError(Exception e) {
                Utility.showToast(ShareWeibo.this, getString(R.string.shareWeiboFailed));
            }
        });
    }
}
