/*
 * A plain View with only the three standard constructors, each passing straight to View; it adds
 * no drawing, sizing or state.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class PaceLineView extends View {
  public PaceLineView(Context context) {
    super(context);
  }

  public PaceLineView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PaceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
