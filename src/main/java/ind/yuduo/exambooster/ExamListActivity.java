/*
 * Lists every stored exam and opens the chosen one in ExamDetail. onCreate first calls
 * initializeVariables, which reads all exam rows from the database into exams, earliest date
 * first, and builds the row-highlight touch listener and the item-click listener. Only then does
 * it pick a layout branch. An empty list shows a "no exam" card. Otherwise a ListView is bound to
 * an ExamInfoArrayAdapater over the same list. The back key finishes the activity, and analytics
 * tracking starts in onStart and stops in onStop.
 */
package ind.yuduo.exambooster;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ind.yuduo.exambooster.data.Exam;
import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.ExamEntry;

import java.util.ArrayList;
import java.util.Date;

public class ExamListActivity extends BaseActivity {
    /**
     * Extra key under which the clicked exam's id is passed to ExamDetail as an Integer.
     */
    static final String OPEN_EXAM_INTENT = "intent_ind.yuduo.exambooster.open_exam";
    
    /**
     * Filled by getExamsFromDB during onCreate, in ascending exam-date order; the list adapter is
     * built on this same list object.
     */
    ArrayList<Exam> exams = new ArrayList<Exam>();
    /**
     * examListView and adapter are assigned only in the non-empty branch of onCreate, so both stay
     * null when there are no exams.
     */
    ListView examListView = null;
    ExamInfoArrayAdapater adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before the branch below: it fills exams, whose size chooses the branch, and it
        // creates the two listeners that would otherwise still be null when attached.
        initializeVariables();
        setContentView(R.layout.activity_exam_list);
        
        LinearLayout plusSign = (LinearLayout) findViewById(R.id.add_exam_sign);
        plusSign.setOnClickListener(myClickListener);
        plusSign.setOnTouchListener(viewTouchListener);
        
        LinearLayout menuIcon = (LinearLayout) findViewById(R.id.menu_icon);
        menuIcon.setOnClickListener(myClickListener);
        menuIcon.setOnTouchListener(viewTouchListener);
        
        
        // With no exams, a card is inflated into the warning container and its button shares the
        // plus sign's click listener. The crown image is hidden, and the list view gets no
        // adapter.
        if(exams.size() < 1){
            LinearLayout noEntityLL = (LinearLayout) findViewById(R.id.no_exam_warning);
            if(noEntityLL != null){
                // attachToRoot is false, so the inflated view only takes noEntityLL's layout
                // params and is added by addView below.
                View view = getLayoutInflater().inflate(R.layout.no_entity_view, noEntityLL, false);
                ((TextView) view.findViewById(R.id.no_entity_text)).setText(R.string.no_exam);
                Button addExamButton = (Button) view.findViewById(R.id.no_entity_button);
                addExamButton.setOnClickListener(myClickListener);
                ((ImageView) findViewById(R.id.crown)).setVisibility(View.GONE);
                noEntityLL.addView(view);
                noEntityLL.setVisibility(View.VISIBLE);
            }
        } else {
            examListView = (ListView) findViewById(R.id.exam_list_view);
            adapter = new ExamInfoArrayAdapater(this, exams);
            examListView.setAdapter(adapter);
            examListView.setOnItemClickListener(myItemClickListener);
            examListView.setOnTouchListener(myTouchListener);            
        }
    }
    
    /**
     * Both are replaced in initializeVariables before onCreate attaches them.
     */
    View.OnTouchListener myTouchListener = null;
    AdapterView.OnItemClickListener myItemClickListener = null;
    
    private void initializeVariables(){
        
        getExamsFromDB();
        // Highlights the touched list row while it is pressed
        myTouchListener = new View.OnTouchListener(){
            // id and child persist between events, so ACTION_UP clears the mask on the same row
            // ACTION_DOWN highlighted, even if the finger has moved.
            int id = -1;
            View child = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        float y = event.getY();
                        // A touch outside any row gives position -1, for which getChildAt returns
                        // null, so nothing is highlighted. Children are counted from the first
                        // visible row, not from the top of the list.
                        id = examListView.pointToPosition((int)x, (int)y);
                        child = examListView.getChildAt(id - examListView.getFirstVisiblePosition());
                        if(child != null){
                            ((LinearLayout) child.findViewById(R.id.mask)).setBackgroundColor(getResources().getColor(R.color.white50));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(child != null){
                            ((LinearLayout) child.findViewById(R.id.mask)).setBackgroundColor(getResources().getColor(R.color.trans));
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // still delivers the item click.
                return false;
            }
        };
        
        myItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's Exam for that row; only its examID is
                // handed to the detail screen.
                Integer exam_id = ((Exam) parent.getItemAtPosition(position)).examID;
                Intent intent = new Intent(view.getContext(), ExamDetail.class);
                intent.putExtra(OPEN_EXAM_INTENT, exam_id);
                startActivity(intent);
                // Called right after startActivity so the slide animations replace the default
                // transition.
                ExamListActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        };
    }
    
    /**
     * Reads every exam row, with no WHERE clause, ordered by date ascending, and appends each one
     * to exams as an Exam without clearing the list first.
     */
    private void getExamsFromDB(){
        ExamBoosterDBHelper dataHelper = new ExamBoosterDBHelper(this);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        String[] projection = { 
                ExamEntry.COLUMN_NAME_EXAM_ID,
                ExamEntry.COLUMN_NAME_EXAM_NAME,
                ExamEntry.COLUMN_NAME_EXAM_DATE,
                ExamEntry.COLUMN_NAME_EXAM_LOCATION,
                ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV,
                ExamEntry.COLUMN_NAME_ENABLE_REMINDER,
                ExamEntry.COLUMN_NAME_REMINDER_AM,
                ExamEntry.COLUMN_NAME_REMINDER_PM,
                ExamEntry.COLUMN_NAME_EXAM_INTERVAL
                };
        
        String sortOrder = ExamEntry.COLUMN_NAME_EXAM_DATE + " ASC";
        
        Cursor c = db.query(
                ExamEntry.TABLE_NAME,  // The table to query
                projection,                               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
                );
        
        // On an empty table moveToFirst returns false and isAfterLast is true, so the loop never
        // runs and exams stays empty.
        c.moveToFirst();
        while(!c.isAfterLast()){
            // Columns are found by name, so the projection order does not matter here;
            // getColumnIndexOrThrow throws IllegalArgumentException for a column absent from the
            // projection.
            int examID = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_ID));
            String examName = c.getString(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_NAME));
            // The date column holds epoch milliseconds, passed straight to Date(long).
            Date examDate = new Date(c.getLong(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_DATE)));
            String examLoc = c.getString(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_LOCATION)); 
            int examInterval = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_INTERVAL));
            int reminderAm = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_AM));
            int reminderPm = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_REMINDER_PM));
            int effortLV = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_EXAM_EFFORT_LV));
            // Only a stored 1 counts as enabled; 0, 2 or any other value gives false.
            boolean enableReminder = c.getInt(c.getColumnIndexOrThrow(ExamEntry.COLUMN_NAME_ENABLE_REMINDER)) == 1;
            exams.add(new Exam(
                    examID, 
                    examName, 
                    examDate, 
                    examLoc, 
                    reminderAm, 
                    reminderPm,
                    examInterval,
                    effortLV, 
                    enableReminder));
            c.moveToNext();
        }
        
        // Cursor, database and helper are all released once every row has been read.
        c.close();
        db.close();
        dataHelper.close();
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish() and reports the key as handled; every other key returns whatever the
        // base class decides.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * The activityStart here pairs with activityStop in onStop, so tracking covers the time the
     * screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Start the analytics tracking for this activity
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        EasyTracker.getInstance().activityStop(this);
    }
}
