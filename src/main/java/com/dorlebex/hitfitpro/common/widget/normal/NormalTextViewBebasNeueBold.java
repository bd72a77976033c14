package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The font is applied in the two- and three-argument constructors (XML inflation uses the
 * two-argument one). The one-argument constructor keeps the theme's typeface.
 */
public class NormalTextViewBebasNeueBold extends AppCompatTextView {
    public NormalTextViewBebasNeueBold(Context context) {
        super(context);
    }

    public NormalTextViewBebasNeueBold(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue-Bold.otf"));
    }

    public NormalTextViewBebasNeueBold(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/BebasNeue-Bold.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }
}
