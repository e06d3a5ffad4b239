/*
 * Turns horizontal ViewPager paging into vertical motion. Each page's sideways offset is cancelled
 * and replaced by the same fraction of its height.
 */
package com.bravalia.football4kscreenlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view,float position) {
        float xPosition = -position;
        float yPosition = position;
        float translationPercentage = 1; //100%
        // For example, position 0.5 on a 1000x2000 page gives x -500 and y 1000.
        view.setTranslationX(xPosition*(view.getWidth()*translationPercentage));
        view.setTranslationY(yPosition*(view.getHeight()*translationPercentage));
    }
}
