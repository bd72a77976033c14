// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves here; own small replacement.
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Stand-in of the SpringView library's header base (com.liaoinstan.springview, not served by any
 * registry): a SpringView.DragHander whose limit height is its view's height and whose other
 * callbacks do nothing until a subclass (a header or a footer) overrides them. Subclasses supply
 * getView.
 */
public abstract class BaseHeader implements SpringView.DragHander {

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
