/*
 * Turns each Exam in a list into an exam_info_card row showing its name, date, location and days
 * left, tinted by effort level.
 */
package ind.yuduo.exambooster;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ind.yuduo.exambooster.data.Exam;
import ind.yuduo.exambooster.util.Utility;

import java.util.ArrayList;

public class ExamInfoArrayAdapater extends ArrayAdapter<Exam> {
	boolean DEBUG = false;
	String TAG = "Exam Booster";
	  private final Context context;
	  private final ArrayList<Exam> exams;

	  /**
	   * The same list is given to ArrayAdapter and kept here; getView reads each row's exam from
	   * this field.
	   */
	  public ExamInfoArrayAdapater(Context context, ArrayList<Exam> exams) {
	    super(context, R.layout.exam_info_card, exams);
	    this.context = context;
	    this.exams = exams;
	    

	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A fresh row is inflated on every call; convertView is not reused.
	    View rowView = inflater.inflate(R.layout.exam_info_card, parent, false);
	    Exam exam = exams.get(position);
	    if(DEBUG)Log.d(TAG, "Got exam in adapter. " + exam.toString());
	    TextView examName = (TextView) rowView.findViewById(R.id.examNameView);
	    TextView examDate = (TextView) rowView.findViewById(R.id.examDateView);
	    TextView examLoc = (TextView) rowView.findViewById(R.id.examLocationView);
	    TextView countDown = (TextView) rowView.findViewById(R.id.countDownView);

	    examDate.setText(Utility.getDateString(exam.examDate));
	    examName.setText(exam.examName);
	    examLoc.setText(exam.examLocation);
	    
	    int _countDown = Utility.daysBetween(BaseActivity.TODAY_MILLI, exam.examDate.getTime());
	    // A past exam shows the passed text, while exam day shows the number 0.
	    if(_countDown < 0)
			countDown.setText(R.string.passed);
	    else
	    	countDown.setText(String.valueOf(_countDown));
	    
	    LinearLayout container = (LinearLayout) rowView.findViewById(R.id.container);
	    
	    // Same thresholds as the detail screen: 3 or 4 blue, below 3 red, above 4 the layout's
	    // default.
	    if(exam.effortLevel == 4 || exam.effortLevel == 3){
	    	container.setBackgroundResource(R.drawable.blue_tile);
	    } else if(exam.effortLevel < 3) {
	    	container.setBackgroundResource(R.drawable.red_tile);
	    }
	    
	    // Attaching the Exam as the tag lets it be read back from the row view with getTag().
	    rowView.setTag(exam);
	    
	    return rowView;
	  }


}
