package com.bravonor.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for the game center SDK's grid inside the feed: a GridView as tall as all its cells,
 * so the feed row shows every game and the feed does the scrolling.
 */
public class myGridView extends GridView {

    public myGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
