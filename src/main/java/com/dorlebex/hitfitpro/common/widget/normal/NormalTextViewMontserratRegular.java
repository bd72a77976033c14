/*
 * A TextView that applies the Montserrat Regular font from assets when built with an AttributeSet,
 * as XML inflation does.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NormalTextViewMontserratRegular extends AppCompatTextView {
    /**
     * The context-only constructor sets no font, so views created in code keep the theme's
     * typeface.
     */
    public NormalTextViewMontserratRegular(Context context) {
        super(context);
    }

    public NormalTextViewMontserratRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }

    public NormalTextViewMontserratRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }
}
