/*
 * Shows one image per DialTheme, decoding the bitmap from the theme's file path when a row is
 * bound, and tags each row view with its adapter position.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.model.DialTheme;

import java.util.List;

public class PersonalizeDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int currentPosition = 0;
    boolean enabled = false;

    private List<DialTheme> dials;

    public PersonalizeDialAdapter(List<DialTheme> dials){
        this.dials = dials;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personalize_dial, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view){};
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView)holder.itemView.findViewById(R.id.iv_dial);
        if (dials.size() != 0){
            // Wraps the position into the list range; since getItemCount equals dials.size(), the
            // position is already below it, so 3 themes at position 2 give 2.
            currentPosition = position % dials.size();
        }else{
            currentPosition = 0;
        }

        // With no themes nothing is decoded; getItemCount is 0 then, so this bind is not normally
        // reached.
        if (dials.size() == 0){
            return;
        }

        // BitmapFactory.decodeFile runs on the calling thread during the bind and yields null if
        // the file cannot be decoded, which leaves the ImageView empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(dials.get(currentPosition).getFilePath()));
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return dials.size();
    }

}
