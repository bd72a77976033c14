/*
 * A TextView that loads the Montserrat Regular font from assets in every constructor, logs which
 * constructor ran, and always reports itself as focused.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

public class NormalTextView extends AppCompatTextView {
    public NormalTextView(Context context) {
        super(context);
        Log.d("dorlebex_gogit", "NormalTextView: 1");
        /**
         * 创建字体
         * context
         */
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Log.d("dorlebex_gogit", "NormalTextView: 2");
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("dorlebex_gogit", "NormalTextView: 3");
        Typeface fontTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Regular.otf");//加载字体库文件
        this.setTypeface(fontTypeFace);//设置为当前的字体
    }
    /**
     * Because TextView checks isFocused() when deciding whether to run a marquee, always returning
     * true lets a marquee label scroll without really holding focus.
     */
    @Override
    public boolean isFocused(){
        return true;
    }

}
