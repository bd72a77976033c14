// Stand-in for the Banner library (com.youth.banner), which no registry serves here; own small replacement.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in of the Banner library's page animations (com.youth.banner, not served by any
 * registry): only the depth animation the app asks for.
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** The page leaving to the left slides away; the one coming in fades and grows from behind. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= 0f || position >= 1f) {
                page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else {
                page.setAlpha(1f - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
