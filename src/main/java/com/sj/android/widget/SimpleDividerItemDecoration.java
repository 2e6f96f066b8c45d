/*
 * Draws a thin horizontal line under each child of a RecyclerView, over the item content, and can
 * swap the line under one child for a transparent drawable. The constructors build the colored
 * divider from the app theme's line color or a given color, and some also build the transparent
 * one. Both are square GradientDrawables of side line_width, whose intrinsic height sets the line
 * thickness.
 */
package com.sj.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.android.R;
import com.sj.android.common.AppThemeTool;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private GradientDrawable mDividerTransparent;
    private GradientDrawable mDivider;
    int colorLine;
    int margin;

    /**
     * Null means every line is drawn; it is compared against the child's index among the views
     * currently laid out, not against an adapter position.
     */
    Integer invisibleLinePosition;

    /**
     * Builds the theme-colored divider through the single-argument constructor, then adds the
     * transparent drawable used at invisibleLinePosition.
     */
    public SimpleDividerItemDecoration(Context context, Integer invisibleLinePosition){
        this(context);
        int w = context.getResources().getDimensionPixelSize( R.dimen.line_width);
        GradientDrawable mDividerTransparent = new GradientDrawable();
        mDividerTransparent.setSize(w, w);
        mDividerTransparent.setColor(Color.TRANSPARENT);

        this.mDividerTransparent = mDividerTransparent;
        this.invisibleLinePosition = invisibleLinePosition;
    }


    /**
     * No transparent drawable is built here, so onDrawOver draws the colored line under every
     * child.
     */
    public SimpleDividerItemDecoration(Context context) {
        int w = context.getResources().getDimensionPixelSize( R.dimen.line_width);
        this.colorLine = AppThemeTool.getColors(context).getLine();

        GradientDrawable mDivider = new GradientDrawable();
        mDivider.setSize(w, w);
        mDivider.setColor(colorLine);

        this.mDivider = mDivider;
    }

    public SimpleDividerItemDecoration(Context context, int colorLine, Integer invisibleLinePosition){
        int w = context.getResources().getDimensionPixelSize( R.dimen.line_width);
        this.colorLine = colorLine;
        GradientDrawable mDivider = new GradientDrawable();
        mDivider.setSize(w, w);
        mDivider.setColor(this.colorLine);

        this.mDivider = mDivider;

        GradientDrawable mDividerTransparent = new GradientDrawable();
        mDividerTransparent.setSize(w, w);
        mDividerTransparent.setColor(Color.TRANSPARENT);

        this.mDividerTransparent = mDividerTransparent;
        this.invisibleLinePosition = invisibleLinePosition;

    }
    /**
     * margin is set after chaining and is inset at both the left and right ends; the other
     * constructors leave it at 0.
     */
    public SimpleDividerItemDecoration(Context context, int colorLine,  Integer invisibleLinePosition, int margin){
        this(context, colorLine, invisibleLinePosition);
        this.margin = margin;
    }

    public void setInvisibleLinePosition(Integer position){
        invisibleLinePosition = position;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Example: width 1080, no padding and margin 32 give a line from x 32 to x 1048.
        int dividerLeft = parent.getPaddingLeft() + margin;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - margin;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child whose bottom is 400, with bottomMargin 8 and a line_width of 2 px,
            // gets a line from y 408 to 410.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

            // Comparing i with the Integer unboxes it, so the null check must come first or an
            // unset position would throw.
            if(invisibleLinePosition != null
                    && mDividerTransparent != null
                    && i == invisibleLinePosition) {
                mDividerTransparent.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDividerTransparent.draw(c);
            }else{
                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }

        }
    }


}
