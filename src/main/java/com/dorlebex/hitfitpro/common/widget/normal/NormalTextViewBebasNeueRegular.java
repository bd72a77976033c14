package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The font is applied only in the three-argument constructor. The one- and two-argument
 * constructors keep the theme's default typeface.
 */
public class NormalTextViewBebasNeueRegular extends AppCompatTextView {
    public NormalTextViewBebasNeueRegular(Context context) {
        super(context);
    }

    public NormalTextViewBebasNeueRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTextViewBebasNeueRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/BebasNeue-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }
}
