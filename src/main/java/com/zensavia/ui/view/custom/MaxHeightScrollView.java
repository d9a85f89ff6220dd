/*
 * A ScrollView that caps its own height. The constructor derives a limit from the screen height,
 * and onMeasure swaps the parent's height constraint for an AT_MOST spec of that limit.
 */
package com.zensavia.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zensavia.sdk.utils.DimensionUtils;

public class MaxHeightScrollView extends ScrollView {

    /**
     * 控件的最大高度
     */
    private int mMaxHeight = 1500;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try{
            // Integer math scales the screen height by 1.5 before px2dip converts it; for example,
            // 1920 becomes 2880.
            mMaxHeight = DimensionUtils.px2dip(context, DimensionUtils.getHeight(context) * 6 / 4);
        }catch (Exception e){

        }

    }

    /**
     * 设置最大的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded. The view may be shorter than mMaxHeight but is
        // never measured taller, even when the parent allows more.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
