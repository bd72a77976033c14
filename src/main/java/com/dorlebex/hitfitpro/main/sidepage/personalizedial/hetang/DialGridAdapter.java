/*
 * Binds a list of WatchInfo dials to an AdapterView: each cell shows the dial's picture through
 * Glide, and a tap reports the cell's position to the GridCallback given at construction. Recycled
 * cells keep a ViewHolder in their tag, and the icon layout's tag holds the current position for
 * the click handler.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.GridCallback;

import java.util.HashMap;
import java.util.List;

public class DialGridAdapter extends BaseAdapter {
    Context context;
    List<WatchInfo> dials;
    HashMap cache;
    GridCallback callBack;

    public DialGridAdapter( List<WatchInfo> dials, Context context, GridCallback callBack) {
        this.dials = dials;
        this.context = context;
        this.callBack = callBack;
        // The translation map is fetched once here and reused for every bind; getView checks it
        // for null.
        cache = WatchFaceManager.getInstance().getNameTranslations();
    }

    @Override
    public int getCount() {
        return dials.size();
    }

    @Override
    public Object getItem(int i) {
        return dials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh inflate builds a ViewHolder; a recycled view already carries one in its
        // tag, and the next step reads it back in both cases.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_dial, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // 设置item的属性值
        WatchInfo info = dials.get(i);
        // The position is re-tagged on every bind because recycled views keep their old tag: a
        // cell first shown at position 2 and reused at position 7 must report 7.
        holder.iconLayout.setTag(i);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.watch_test);

        // The watch_test placeholder shows until Glide delivers the picture.
        Glide.with(context).load(info.getPic_url()).apply(options).into( holder.ivDeviceIcon);
        if(cache !=null && cache.get(info.getName())!=null){
            String name= (String) cache.get(info.getName());
            if(name.equals("null")){


            }else {


            }

        }

        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cell at position 3 sends onGridCallBack(0, 3, true); without a
                // callback the tap does nothing.
                int idx = (int) view.getTag();
                if (callBack != null) callBack.onGridCallBack(0, idx, true);
            }
        });

        return view;
    }

    class ViewHolder {
        @BindView(R.id.iv_device_icon)ImageView ivDeviceIcon;
        @BindView(R.id.icon_layout)RelativeLayout iconLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
