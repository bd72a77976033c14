/*
 * Turns a list of RingtoneItem into rows and passes taps on. Binding fills the title, picks a
 * filled or outlined circle from the item's state, and adds a click handler that calls the
 * listener given to setOnItemClickListener. The adapter keeps the caller's own list, not a copy.
 * Callers therefore change items in place and then call notifyDataSetChanged, as
 * LocalMusicActivity does.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.RingtoneItem;

import java.util.List;

/**
 * System ringtone rows: the title and a mark on the chosen one. A tap is passed to the listener
 * with the row's position.
 */
public class RingToneAdapter extends RecyclerView.Adapter<RingToneAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int adapterPosition);
    }

    private final List<RingtoneItem> items;
    private OnItemClickListener onItemClickListener;

    public RingToneAdapter(List<RingtoneItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RingtoneItem item = items.get(position);
        holder.tvRingTitle.setText(item.getRingTitle());
        // Only the exact string "1" gives the filled circle; any other state, null included, gives
        // the outline.
        holder.viewRingState.setBackgroundResource("1".equals(item.getRingState())
                ? R.drawable.shape_circyle_white_fill : R.drawable.shape_circyle_white_stroke);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so a
                    // row that has moved reports where it is now; during a removal this can be
                    // NO_POSITION (-1), which selectMusic rejects.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRingTitle;
        View viewRingState;

        ViewHolder(View itemView) {
            super(itemView);
            tvRingTitle = itemView.findViewById(R.id.tv_ringTitle);
            viewRingState = itemView.findViewById(R.id.view_ringState);
        }
    }
}
