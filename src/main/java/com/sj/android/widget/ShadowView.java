/*
 * Draws a dark scroll shadow strip. Its own background is the top or bottom shadow drawable,
 * chosen by the direction attribute, and a single empty child of height shadow_h gives the strip
 * that height when the layout wraps its content.
 */
package com.sj.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sj.android.R;

public class ShadowView extends RelativeLayout {
    Context mContext;

    /**
     * Defaults to up_down, so the single-argument constructor always gets the top shadow.
     */
    int direction = Direction.up_down;

    public static class Direction {
        public static final int up_down = 0;
        public static final int down_up = 1;
    }

    @SuppressWarnings("unused")
    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);
        if (a != null) {
            // Any value other than up_down gives the bottom shadow.
            direction = a.getInteger(R.styleable.ShadowView_direction, Direction.up_down);
            a.recycle();
        }

        // initView reads direction to choose the drawable, so the attribute must be read before
        // this call.
        initView(context);
    }

    @SuppressWarnings("unused")
    public ShadowView(Context context) {
        super(context, null);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    public void initView(Context context) {

        mContext = context;
        View view = new View(mContext);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.shadow_h);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        view.setLayoutParams(params);
        addView(view);

        if (this.direction == Direction.up_down) {
            this.setBackgroundResource(R.drawable.scroll_shadow_dark_top);
        } else {
            this.setBackgroundResource(R.drawable.scroll_shadow_dark_bottom);
        }
    }

}
