/*
 * Binds a list of Period objects to editable rows that show each period's start date and a
 * three-button effort choice. Picking a button updates the Period in the list, shows a "saved"
 * toast and writes the new effort to that period's database row at once.
 */
package ind.yuduo.exambooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ind.yuduo.exambooster.data.ExamBoosterDBHelper;
import ind.yuduo.exambooster.data.Period;
import ind.yuduo.exambooster.data.PeriodEntry;
import ind.yuduo.exambooster.util.Utility;

import java.util.ArrayList;

public class PeriodEditArrayAdapter extends ArrayAdapter<Period> {
    boolean DEBUG = false;
    String TAG = "Exam Booster";
    private final Context context;
    private final ArrayList<Period> periods;

    public PeriodEditArrayAdapter(Context context, ArrayList<Period> periods) {
        super(context, R.layout.period_info_card, periods);
        this.context = context;
        this.periods = periods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so each row gets its
        // own listener tied to its own period.
        View rowView = inflater.inflate(R.layout.period_edit_card, parent, false);

        Period period = periods.get(position);
        if (DEBUG) Log.d(TAG, "Got period in adapter. " + period.toString());
        
        TextView fromDate = (TextView) rowView.findViewById(R.id.fromDate);
        fromDate.setText(Utility.getDateOnlyString(period.startDate));
        // The row's tag is the Period object itself.
        rowView.setTag(period);
        
        RadioGroup effortRadioGroup = (RadioGroup) rowView.findViewById(R.id.editPeriodRadioGroup);
        // The group's tag carries the period id that the listener later passes to updatePeriod.
        effortRadioGroup.setTag(period.periodID);
        
        // Effort 2, 1 and 0 map to the three buttons. Any other value leaves -1, and check(-1)
        // clears the selection.
        int btnID = -1;
        switch(period.effort){
            case 2: btnID = R.id.radioAwesome;
                    break;
            case 1: btnID = R.id.radioOK;
                    break;
            case 0: btnID = R.id.radioOops;
                    break;
        }
        // Setting the check before attaching the listener keeps this initial state from showing
        // the toast or writing to the database.
        effortRadioGroup.check(btnID);
        effortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton btn = (RadioButton) radioGroup.findViewById(checkedId);
                // The button's tag holds its effort level
                Integer effort = Integer.parseInt((String) btn.getTag());
                if(DEBUG) Log.d(TAG, "Radio changed to " + btn.getText());
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.changeSaved), Toast.LENGTH_SHORT).show();
                btn.setChecked(true);
                // Updating the in-memory Period keeps the row right when getView later rebuilds it
                // from periods.
                period.effort = effort;
                updatePeriod((Integer) radioGroup.getTag(), effort);
            }
        });
        
        return rowView;
    }
    
    
    /**
     * Sets the effort column of the row whose period id equals pID, opening and closing its own
     * helper on each call.
     */
    private void updatePeriod(int pID, Integer effort){
        if(DEBUG) Log.d(TAG, "Update p: "+ pID + " effort " + effort);
        ExamBoosterDBHelper dbHelper = new ExamBoosterDBHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where = PeriodEntry.COLUMN_NAME_PERIOD_ID + " = ?";
        ContentValues values = new ContentValues();
        values.put(PeriodEntry.COLUMN_NAME_EFFORT, effort);
        String[] arg = {String.valueOf(pID)};
        db.update(PeriodEntry.TABLE_NAME, values, where, arg);
        dbHelper.close();
    }
}
