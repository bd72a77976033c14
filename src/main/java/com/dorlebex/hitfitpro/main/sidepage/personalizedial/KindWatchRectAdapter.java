/*
 * Fills a horizontal list of watch faces using the rectangular item layout. Each row loads the
 * face picture from its URL with Glide and shows the face name looked up in the titles map. A tap
 * on the icon area sends the WatchInfo at the tagged position to the DialSelectListener. Apart
 * from the inflated layout, it follows the same steps as KindWatchAdapter.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;

import java.util.HashMap;
import java.util.List;

public class KindWatchRectAdapter extends RecyclerView.Adapter {

    List<WatchInfo> watchFaces;
    Context context;
    DialSelectListener listener;
    HashMap<String, String> titles;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createWatchFaceHolder(parent, viewType);
    }

    /**
     * titles arrives as a raw HashMap and is stored into a HashMap<String,String> field, so its
     * entries are used as string-to-string.
     */
    public KindWatchRectAdapter(List<WatchInfo> watchFaces, Context context, DialSelectListener listener, HashMap titles) {
        this.watchFaces = watchFaces;
        this.context = context;
        this.listener = listener;
        this.titles = titles;
    }

    @NonNull
    public ViewHolder createWatchFaceHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rect_grid_hot_watch_face, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        WatchInfo watchInfo = watchFaces.get(position);
        // The position is stored as a tag so the click handler can find the face from the clicked
        // view alone.
        holder.iconLayout.setTag(position);
        Glide.with(context)
                .load(watchInfo.getPic_url())
                .into(holder.icon);
        // A name missing from titles shows as the text "null" because of the "" + concatenation.
        holder.name.setText("" + titles.get(watchInfo.getName()));
        // Each bind replaces the previous listener, so a reused holder always reports the item it
        // now shows.
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set during binding; for example, tag 3 selects
                // watchFaces.get(3).
                int tag = (int) v.getTag();
                if (listener != null) {
                    listener.onDialSelected(watchFaces.get(tag));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so bindViewHolder is never called for it.
        return watchFaces == null ? 0 : watchFaces.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        NormalTextView name;
        RelativeLayout iconLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_device_icon);
            name = itemView.findViewById(R.id.tv_watch_face_name);
            iconLayout = itemView.findViewById(R.id.icon_layout);

        }
    }
}
