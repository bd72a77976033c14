/*
 * A plain View with only the three standard constructors, each passing straight to View; it adds
 * no drawing, sizing or state.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HeartLineView extends View {
  public HeartLineView(Context context) {
    super(context);
  }

  public HeartLineView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public HeartLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
