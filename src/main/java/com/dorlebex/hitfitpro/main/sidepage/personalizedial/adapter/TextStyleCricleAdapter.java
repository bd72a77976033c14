/*
 * Feeds a three-row RecyclerView of circle-shaped text-style choices. Each row stacks a
 * circle-cropped background from the colours list under a circle-cropped icon, and Glide loads
 * both. During binding the row position is stored in the view tag, and onClick reads it back to
 * notify the CricleStyleClickListener. selectedIndex and groupIndex start at Java's default of 0.
 * As a result, the first row gets the red circular highlight and the backgrounds come from entries
 * 0 to 2.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.StringUtils;

import java.util.List;

public class TextStyleCricleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private int iconRes;
    private String iconUrl;
    private int selectedIndex;
    private int groupIndex;
    private List<Integer> colors;

    public TextStyleCricleAdapter(int iconRes, List<Integer> colors, Context context) {
        this.context = context;
        this.iconRes = iconRes;
        this.colors = colors;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Only reports the position; nothing here moves the highlight.
            itemClickListener.onItemClick(v, (int)v.getTag());
        }
    }


    public interface CricleStyleClickListener {
        void onItemClick(View view, int postion);
    }

    private CricleStyleClickListener itemClickListener;

    public void setOnItemClickListener(CricleStyleClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((TextStyleCricleAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView bgImage;
        RelativeLayout iconLayout;


        public ViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.iv_device_icon);
            iconLayout = view.findViewById(R.id.icon_layout);
            bgImage = view.findViewById(R.id.iv_textColorBg);
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, regardless of the size of colors.
        return 3;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_textstyle_circle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // This adapter is the click listener for every row, and the view tag tells the rows apart.
        view.setOnClickListener(this);
        return holder;
    }

    public void bindItemView(@NonNull ViewHolder holder, int position) {
        // Reset on every bind because holders are recycled across positions.
        holder.itemView.setTag(position);
        if (position == selectedIndex) {
            holder.iconView.setBackground(HitFitApplication.getInstance().getResources().getDrawable(R.drawable.dial_rect_red_cricle_bg));
        } else {
            // Clears the highlight so a recycled holder that once showed the selected row does not
            // keep it.
            holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.translate));
        }
        int res;
        // the second group's backgrounds follow the first three entries
        if (groupIndex == 0) {
            res = colors.get(position);
        } else {
            // Example: group 1 with position 1 reads index 4, so the list needs six entries when
            // groupIndex is non-zero.
            res = colors.get(position+3);
        }
        // CircleCrop makes both images circular to match the item_diy_textstyle_circle layout.
        Glide.with(context).load(res).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.bgImage);
        // A non-empty iconUrl takes precedence over the bundled iconRes.
        if (StringUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconRes).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconView);
        } else {
            Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconView);
        }
    }


}
