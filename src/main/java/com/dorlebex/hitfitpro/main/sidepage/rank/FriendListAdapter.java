/*
 * Binds each FriendInfo to a row by position. The adapter keeps the caller's list reference, so
 * rows change when that list is sorted or refilled and the adapter is notified. The shown rank is
 * position + 1, so it follows the list's current order and is not stored anywhere. Portraits load
 * through Glide, cropped to a circle, with a default portrait shown in the meantime.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;

import java.util.List;

/**
 * The friend ranking rows of FriendListFragment (sorted by today's steps there): rank, portrait,
 * name and today's steps. Holds the fragment's list itself, which it changes in place.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {

    private final Context context;
    private final List<FriendInfo> friends;

    public FriendListAdapter(Context context, List<FriendInfo> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FriendInfo friend = friends.get(position);
        // Rank 1 for the first row, e.g. position 4 shows 5.
        holder.tvRank.setText(String.valueOf(position + 1));
        // As FindFriendAdapter: a friend without a name shows the part of the user id before '@'.
        String name = friend.getName();
        if ((name == null || name.isEmpty()) && friend.getUserId() != null) {
            // split keeps everything before the first '@', or the whole id when there is no '@',
            // e.g. "abc@x" gives "abc".
            name = friend.getUserId().split("@")[0];
        }
        holder.tvName.setText(name);
        // The step count and the localized unit are joined by a space.
        holder.tvTodayStep.setText(friend.getTodayStep() + " " + context.getString(R.string.commonUnit_steps));
        // The placeholder covers the time until the portrait has loaded.
        Glide.with(context)
                .load(friend.getHeadImg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.main_drawer_default_portrait))
                .into(holder.ivHead);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Keeps the four row views so that binding does not search the layout again for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView tvRank;
        ImageView ivHead;
        NormalTextView tvName;
        NormalTextView tvTodayStep;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTodayStep = itemView.findViewById(R.id.tv_todayStep);
        }
    }
}
