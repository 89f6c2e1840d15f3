/*
 * Binds a list of Period objects to read-only rows. Each row shows the period's start date and a
 * status label whose text and background color follow the stored effort level.
 */
package ind.yuduo.exambooster;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ind.yuduo.exambooster.data.Period;
import ind.yuduo.exambooster.util.Utility;

import java.util.ArrayList;

public class PeriodInfoArrayAdapater extends ArrayAdapter<Period> {
	boolean DEBUG = false;
	String TAG = "Exam Booster";
    private final Context context;
    private final ArrayList<Period> periods;

    public PeriodInfoArrayAdapater(Context context, ArrayList<Period> periods) {
        super(context, R.layout.period_info_card, periods);
        this.context = context;
        this.periods = periods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.period_info_card, parent, false);
        Period period = periods.get(position);
        
        if(DEBUG) Log.d(TAG, "Got period in adapter. " + period.toString());
        
        TextView fromDate = (TextView) rowView.findViewById(R.id.fromDate);
        TextView status = (TextView) rowView.findViewById(R.id.statusView);
        if(DEBUG) Log.d(TAG, "Start time: " + Utility.getDateOnlyString(period.startDate));
        if(DEBUG) Log.d(TAG, "End time: " + Utility.getDateOnlyString(period.endDate));
        
        fromDate.setText(Utility.getDateOnlyString(period.startDate));
        // 0 shows red "oops", 1 blue "good", 2 green "great". Any other effort leaves the status
        // view as the layout defines it.
        if(period.effort == 0){
            status.setBackgroundColor(rowView.getResources().getColor(R.color.holo_red_light));
            status.setText(R.string.oops);
        } else if (period.effort == 1){
            status.setBackgroundColor(rowView.getResources().getColor(R.color.holo_blue_dark));
            status.setText(R.string.good);
        } else if (period.effort == 2){
            status.setBackgroundColor(rowView.getResources().getColor(R.color.holo_green_light));
            status.setText(R.string.great);
            
        }
        
        // The row's tag holds its Period so a click handler can read it back from the view.
        rowView.setTag(period);
        
        return rowView;
    }
}
