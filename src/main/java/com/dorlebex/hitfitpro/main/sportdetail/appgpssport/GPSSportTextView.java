/*
 * Text view that draws with a bold ultra-compressed font loaded from the app's assets; every
 * constructor applies it, so views inflated from XML and views created in code look the same.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GPSSportTextView extends AppCompatTextView {
    public GPSSportTextView(Context context){
        super(context);
        initTypeface(context);
    }

    public GPSSportTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public GPSSportTextView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    private void initTypeface(Context context){
        // Skipped in edit mode, used for layout previews, which then render with the default
        // typeface.
        if (!isInEditMode()){
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HalvettUltraCompressed-Bold.ttf"));
        }
    }
}
