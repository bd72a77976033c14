/*
 * Fills the app ListView with one row per AppInfo, showing an icon, a label and a checkbox. The
 * checkbox shows whether AppRegistry holds the item's getAppName value, not the item's own checked
 * flag. A tap flips that registry entry and records the new state on the item. Rows are recycled,
 * with an AppViewHolder kept in each view's tag.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppRegistry;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private List<AppInfo> data;
    private Context context;

    public AppListAdapter(List<AppInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // data must not be null. APPListActivity passes the list from AppInfoLoader, which always
        // returns a list.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final AppViewHolder holder;

        // A new row is inflated and its views are looked up once; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            holder = new AppViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_app_info, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.nameText = (TextView) view.findViewById(R.id.item_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppViewHolder) view.getTag();
        }

        final AppInfo app = data.get(position);

        // The listener is set again on every bind, so it refers to the item now shown in this
        // recycled row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box shows AppRegistry, so the tap toggles from what the registry holds.
                if (AppRegistry.containsAppName(context, app.getAppName())) {
                    app.setChecked(false);
                } else {
                    app.setChecked(true);
                }
                // notifyDataSetChanged only schedules a new layout, so rows are bound again after
                // the registry write below and show the new state.
                notifyDataSetChanged();

                if (app.isChecked()) {
                    AppRegistry.addAppName(context, app.getAppName());
                } else {
                    AppRegistry.removeAppName(context, app.getAppName());
                }
            }
        });
        holder.icon.setImageDrawable(app.getIcon());
        // String concatenation turns a null label into the text null instead of failing.
        holder.nameText.setText(app.getPackageName() + "");
        holder.checkBox.setChecked(AppRegistry.containsAppName(context,app.getAppName()));
        return view;
    }

    class AppViewHolder {
        ImageView icon;
        TextView nameText;
        CheckBox checkBox;
    }
}
