// Stand-in for the Banner library (com.youth.banner), which no registry serves here; own small replacement.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in of the Banner library's image loader (com.youth.banner, not served by any registry):
 * the app supplies displayImage, which fills one page's ImageView from an image path or URL.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
