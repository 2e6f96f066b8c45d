/*
 * Image view with helpers that tint its image and give it a circular or rounded-rectangle colored
 * background; the stored context is read only to look up the corner radius.
 */
package com.sj.android.widget.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sj.android.R;
import com.sj.android.widget.drawable.ColorCircleDrawable;

public class IconImageView extends AppCompatImageView {
    Context mContext;

    public IconImageView(Context context) {
        super(context);
        mContext = context;
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    int imageColor ;
    /**
     * MULTIPLY multiplies each color channel, so white parts of the image take imageColor and
     * black parts stay black.
     */
    public void setImageColor(int imageColor){
        this.imageColor = imageColor;
        setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
    }

    public void setCircleBackground(int bgColor){
        setBackground(new ColorCircleDrawable(bgColor));
    }

    /**
     * Same effect as setCircleBackground.
     */
    public void setCircleColor(int bgColor){
        setBackground(new ColorCircleDrawable(bgColor));
    }

    public void setRoundColor(int bgColor){
        // A color of 0 is fully transparent, so it removes the background instead of drawing an
        // invisible shape.
        if (bgColor == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgColor); // Changes this drawable to use a single color instead of a gradient
        gd.setCornerRadius(mContext.getResources().getDimensionPixelSize( R.dimen.list_radius));

        setBackground(gd);
    }
}
