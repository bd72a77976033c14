/*
 * Supplies a text-colour picker list to a RecyclerView, with one row per entry in the colours
 * list. Each row shows a swatch drawable, plus a highlight ring that is visible only on the
 * selected row. Rows are created by onCreateViewHolder and filled by onBindViewHolder through the
 * typed helpers, which store each row's position as its view tag. onClick reads that tag back and
 * forwards it to the registered ColorClickListener. The selection lives in selectedIndex, starts
 * at 0, and changes only through setSelectedIndex, which rebinds every row.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.util.List;

public class TextColorAdapter extends RecyclerView.Adapter  implements View.OnClickListener {

    private Context context;
    private List<Integer> colors;
    /**
     * Position of the highlighted row. It is not range-checked, so a value outside 0 to
     * getItemCount()-1 leaves every ring hidden.
     */
    private int selectedIndex;

    public TextColorAdapter(List<Integer> colors, Context context) {
        this.colors = colors;
        this.context = context;
        this.selectedIndex = 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int)v.getTag());
        }
    }


    public interface ColorClickListener {
        void onItemClick(View view, int postion);
    }

    private ColorClickListener itemClickListener = null;

    public void setItemClickListener(ColorClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public TextColorAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_textcolor, parent, false);
        TextColorAdapter.ViewHolder holder = new TextColorAdapter.ViewHolder(view);
        // One listener, this adapter, is shared by every row, so the tapped row is identified by
        // the view tag rather than by the holder.
        view.setOnClickListener(this);
        return holder;
    }

    public void bindItemView(@NonNull TextColorAdapter.ViewHolder holder, int position) {
        // Set again on every bind because holders are recycled, which keeps the tag equal to the
        // position the row currently shows.
        holder.itemView.setTag(position);
        // Position 0 gets the white swatch background and every other position gets the black one.
        if (position == 0) {
            holder.colorImage.setBackground(context.getDrawable(R.drawable.dial_textcolor_bg_mainwhite));
        } else {
            holder.colorImage.setBackground(context.getDrawable(R.drawable.dial_textcolor_bg_mainblack));
        }
        holder.bgImage.setBackground(HitFitApplication.getInstance().getResources().getDrawable(R.drawable.dial_textcolor_bg_white));
        // Both branches are needed because a recycled holder can arrive with the ring still
        // VISIBLE from the row it showed before.
        if (position != selectedIndex) {
            holder.bgImage.setVisibility(View.GONE);
        } else {
            holder.bgImage.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView colorImage;
        ImageView bgImage;

        public ViewHolder(View view) {
            super(view);

            bgImage = view.findViewById(R.id.iv_textColorBg);
            colorImage = view.findViewById(R.id.iv_textColor);

        }

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds all rows so the previous selection loses its ring and the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((TextColorAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
