/*
 * Fills each row of a heart-rate history list from a HeartRateRecord. The record's date goes into
 * the time label. In single-value mode the value label shows the stored heart rate, and the
 * minimum label and its unit are hidden. Otherwise the row shows the highest and lowest readings
 * parsed from the record's JSON sample array. The mode is fixed at construction.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlebex.hitfitpro.BuildConfig;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HeartRateListAdapter  extends ArrayAdapter{
    private int layoutResId;
    boolean singleValueMode ;
    Context context;
    /**
     * resource is the row layout inflated for every position; objects must hold HeartRateRecord
     * items, because getView casts each item to that type.
     */
    public HeartRateListAdapter(@NonNull Context context, int resource, @NonNull List objects, boolean singleValueMode) {
        super(context, resource, objects);
        this.layoutResId=resource;
        this.singleValueMode = singleValueMode;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeartRateRecord item=(HeartRateRecord) getItem(position);
        // A fresh row is inflated on each call, so no text or colour from an earlier row carries
        // over.
        View view= LayoutInflater.from(context).inflate(layoutResId,null);
        TextView value=(TextView)view.findViewById(R.id.item_heart_rate_value);
        TextView time=(TextView)view.findViewById(R.id.item_heart_rate_time);
        TextView minUnitTextView = view.findViewById(R.id.item_heart_rate_min_unit);
        TextView valueMinTextView = view.findViewById(R.id.item_heart_rate_value_min);
        minUnitTextView.setVisibility(singleValueMode?View.GONE:View.VISIBLE);
        valueMinTextView.setVisibility(singleValueMode?View.GONE:View.VISIBLE);

        time.setText(DateUtils.toDayMonthYearTime(item.getDate())+"");
        if (singleValueMode){
            value.setText(item.getHeartRate()+"");
        }else{
            //从hrArray中计算最大最小心率值
            try {
                // Index 0 holds the maximum and index 1 the minimum; a parse failure lands in the
                // catch below, leaving both value labels with the layout's own text.
                int[]minAndMax=getHeartRateRange(item);
                // Builds whose application id starts with this prefix also recolour the max and
                // min labels.
                if (BuildConfig.APPLICATION_ID.startsWith("com.dorlebex.timex2")) {
                    value.setTextColor(context.getResources().getColor(R.color.mainRed ));
                    valueMinTextView.setTextColor(context.getResources().getColor(R.color.timex_theme_color));
                }
                value.setText(minAndMax[0]+"");
                valueMinTextView.setText(minAndMax[1]+"");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return view;
    }
    /**
     * Scans the samples once, seeding both slots with the first value: for [72, 65, 90] it returns
     * {90, 65}, and an empty array returns {0, 0}. Throws JSONException when hrArray is not a JSON
     * array of integers.
     */
    private int[] getHeartRateRange(HeartRateRecord record)throws JSONException {
        int[]result=new int[]{0,0};

        String hrArray=record.getHrArray();
        JSONArray arr=new JSONArray(hrArray);
        if (arr!=null && arr.length()>0){
            for (int i=0;i<arr.length();i++){
                int value= arr.getInt(i);
                if (i==0){
                    result[0]=value;
                    result[1]=value;
                }
                if(value>result[0]){
                    result[0]=value;
                }
                if (value<result[1]){
                    result[1]=value;
                }
            }
        }
        return result;
    }
}
