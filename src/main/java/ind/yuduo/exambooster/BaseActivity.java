/*
 * Base screen that sets up shared app state and listeners: each time it is created it refreshes
 * the static TODAY_MILLI and currentLocale and replaces the static click and touch listeners. The
 * click listener dispatches by view id to the options menu, to adding an exam, to toggling the
 * exam detail cards or to returning to the exam list; views on other screens reach it through the
 * static fields. It also builds the options menu, which opens the about screen or a feedback email
 * chooser.
 */
package ind.yuduo.exambooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ind.yuduo.exambooster.util.Utility;

import java.util.Calendar;
import java.util.Locale;

public class BaseActivity extends Activity {

    /* application debug information */
    static final boolean DEBUG = BuildConfig.DEBUG;
    static final String TAG = "Exam Booster";

    /* keys for inter-activity communication */
    public static Integer baseExamID = -1;
    public final static String EDIT_EXAM_INTENT = "intent_ind.yuduo.exambooster.edit_exam";

    /* system-defined line separator */
    public final static String NEWLINE = System.getProperty("line.separator");
    
    /* today stored in milliseconds */
    public static long TODAY_MILLI = Calendar.getInstance().getTimeInMillis();

    /**
     * Read by AddExamActivity to parse dates and by Utility to format them. It holds the default
     * locale from class load and is refreshed in onCreate.
     */
    public static Locale currentLocale = Locale.getDefault();
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);

        // Refreshed on each creation, so "today" is the time this screen opened rather than the
        // time the class was loaded.
        TODAY_MILLI = Calendar.getInstance().getTimeInMillis();
        // Takes the locale from the current resource configuration, which can differ from the
        // default read at class load.
        currentLocale = getResources().getConfiguration().locale;

        // Static and replaced on each creation, so it dispatches to whichever BaseActivity
        // instance was created last.
        myClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                switch (v.getId()) {
                    case R.id.menu_icon:
                        openOptionsMenu();
                        break;
                    case R.id.add_exam_sign:
                        addExam(v);
                        break;
                    case R.id.no_entity_button:
                        addExam(v);
                        break;
                    case R.id.previousPanel:
                        /* change the visibility of upper part of exam detail */
                        LinearLayout examInfoCard = (LinearLayout) v.getRootView().findViewById(
                                R.id.examInfoPanel);
                        LinearLayout effortCard = (LinearLayout) v.getRootView().findViewById(
                                R.id.efforIndexPanel);
                        // If both cards are visible, both collapse; any other mix expands both, so
                        // the two always end up in the same state.
                        if (examInfoCard.getVisibility() == View.VISIBLE && effortCard.getVisibility() == View.VISIBLE) {
                            examInfoCard.setVisibility(View.GONE);
                            effortCard.setVisibility(View.GONE);
                            ((TextView) v).setText(R.string.recentStudyDown);
                        } else {
                            examInfoCard.setVisibility(View.VISIBLE);
                            effortCard.setVisibility(View.VISIBLE);
                            ((TextView) v).setText(R.string.recentStudyUp);
                        }
                        break;
                    // Falls into default, which only breaks, so nothing more runs.
                    case R.id.back_sign:
                        goBackToExamList(v);
                    default:
                        break;
                }
            }
        };

        // Highlights a view while pressed and restores the dim background on release; returning
        // false lets the click still be delivered.
        viewTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(BaseActivity.this.getResources().getColor(
                                R.color.holo_blue_light));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(BaseActivity.this.getResources().getColor(R.color.black50));
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
    }

    static View.OnClickListener myClickListener;
    
    public static View.OnTouchListener viewTouchListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items; any other item takes the superclass's result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.about_menu:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback_menu:
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The recipient and subject come from Utility, and the chooser lets the user pick
                // the mail app.
                emailIntent.setType("plain/text");
                emailIntent
                        .putExtra(android.content.Intent.EXTRA_EMAIL, Utility.DEV_EMAIL);
                emailIntent
                        .putExtra(android.content.Intent.EXTRA_SUBJECT, Utility.FEEDBACK_SUBJECT);
                startActivity(Intent.createChooser(emailIntent, "Sending feeback."));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void addExam(View v) {
        Intent intent = new Intent(this, AddExamActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the intent from the view's context and uses CLEAR_TOP to reuse an existing list, then
     * plays a slide-right transition.
     */
    public void goBackToExamList(View v) {
        Intent intent = new Intent(v.getContext(), ExamListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
