/*
 * Lets the banner widget load each slide's image with Glide, passing the path object straight to
 * Glide and into the given view.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
