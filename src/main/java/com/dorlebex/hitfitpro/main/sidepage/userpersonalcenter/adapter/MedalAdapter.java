/*
 * Binds each MedalItem to an item_medal row, setting the opacity and which fields show from the
 * item's state and the adapter's mode, and passes row taps to an optional listener. The list is
 * held by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.bean.MedalItem;

import java.util.List;

/**
 * Medal rows: a badge (dimmed while not earned), the grade and the date it was earned. Mode 0 is
 * the compact row of earned medals (badge and date only); other modes also show the grade.
 */
public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Held rather than copied; a null list counts as empty.
     */
    private final List<MedalItem> medals;
    private final Context context;
    private final int mode;
    /**
     * Optional, and read at tap time, so it may be set or replaced after rows are bound.
     */
    private ItemClickListener itemClickListener;

    public MedalAdapter(List<MedalItem> medals, Context context, int mode) {
        this.medals = medals;
        this.context = context;
        this.mode = mode;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_medal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MedalItem item = medals.get(position);
        // State 0 shows the badge at full opacity; any other value shows it at 30%.
        holder.ivMedal.setAlpha(item.getState() == 0 ? 1f : 0.3f);
        holder.tvGrade.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        holder.tvGrade.setText(String.valueOf(item.getGrade()));
        holder.tvDate.setText(item.getDate());
        // A new listener is attached on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The holder's current adapter position is used rather than the bound one, so
                    // the index stays correct after items move; it can be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return medals == null ? 0 : medals.size();
    }

    /**
     * Looks up the three views once per inflated row, so rebinding needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMedal;
        TextView tvGrade;
        TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            ivMedal = itemView.findViewById(R.id.iv_medal);
            tvGrade = itemView.findViewById(R.id.tv_medalGrade);
            tvDate = itemView.findViewById(R.id.tv_medalDate);
        }
    }
}
