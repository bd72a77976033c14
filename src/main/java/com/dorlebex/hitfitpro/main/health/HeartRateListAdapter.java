/*
 * Renders HeartRateRecord rows, each showing the record's date and either its single reading or
 * the max and min parsed from its hrArray JSON. The row at selectedPosition gets a card background
 * and all others a transparent one. Changing the selection through setSelectedPosition makes the
 * list rebuild its rows.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HeartRateListAdapter extends ArrayAdapter {
    /**
     * Layout resource inflated for every row.
     */
    private int itemLayoutRes;
    /**
     * When true, the row shows getHeartRate and hides the min views. When false, it shows the max
     * and min of hrArray.
     */
    boolean showSingleValue;
    Context context;
    /**
     * Index of the highlighted row.
     */
    int selectedPosition;


    public HeartRateListAdapter(@NonNull Context context, int resource, @NonNull List objects,boolean showSingleValue, int selectedPosition) {
        super(context, resource, objects);
        this.itemLayoutRes = resource;
        this.showSingleValue = showSingleValue;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        HeartRateRecord m = (HeartRateRecord)getItem(position);
        // A fresh row is inflated on each call.
        View v = LayoutInflater.from(context).inflate(itemLayoutRes,null);
        TextView tvValue = v.findViewById(R.id.item_heart_rate_value);
        TextView tvTime = v.findViewById(R.id.item_heart_rate_time);
        TextView tvUnitMin = v.findViewById(R.id.item_heart_rate_min_unit);
        TextView tvValueMin = v.findViewById(R.id.item_heart_rate_value_min);
        if (position == selectedPosition){
            v.setBackgroundColor(context.getResources().getColor(R.color.cardBg));
        }else {
            v.setBackgroundColor(context.getResources().getColor(R.color.translate));
        }

        tvUnitMin.setVisibility(showSingleValue ? View.GONE : View.VISIBLE);
        tvValueMin.setVisibility(showSingleValue ? View.GONE : View.VISIBLE);

        tvTime.setText(""+ DateUtils.toDayMonthYearTime(m.getDate()));
        if (showSingleValue){
            tvValue.setText(""+m.getHeartRate());
        }else {
            try {
                // minMax[0] is the maximum and goes in the main value view, and minMax[1] is the
                // minimum. On a JSON error both texts keep their layout defaults.
                int[] minMax = getHeartRateMinMax(m);
                tvValue.setText(""+minMax[0]);
                tvValueMin.setText(""+minMax[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    /**
     * Both slots are seeded with the first element, so [70, 82, 65] gives {82, 65}. An empty array
     * stays {0, 0}.
     */
    private int[] getHeartRateMinMax(HeartRateRecord m) throws JSONException {
        int[] minMax = {0, 0};
        String hrArray = m.getHrArray();
        JSONArray json = new JSONArray(hrArray);
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                int hr = json.getInt(i);
                if (i == 0) {
                    minMax[0] = hr;
                    minMax[1] = hr;
                }
                if (hr > minMax[0]) {
                    minMax[0] = hr;
                }
                if (hr < minMax[1]) {
                    minMax[1] = hr;
                }
            }
        }
        return minMax;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        // Invalidating makes the list rebuild its rows, so the highlight moves to the new
        // position.
        notifyDataSetInvalidated();
    }
}
