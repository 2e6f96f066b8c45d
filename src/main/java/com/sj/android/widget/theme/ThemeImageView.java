/*
 * Builds a themed image button from widget_theme_imageview: a background layer v_bg, a press
 * overlay v_overlay, and an image tinted colorOn or colorOff according to isOn. The attribute
 * constructor reads the ThemeView and ThemeImageView attributes into fields; initView then
 * inflates the layout, and resetButtonUI applies size, padding and the bgShape background. setSrc
 * and setBackgroundColor rerun resetButtonUI. onTouchEvent feeds each event to a gesture detector
 * and drives touchDown and touchUp for press feedback; clicks come from ACTION_UP, or from
 * confirmed single taps once a long-click listener is set.
 */
package com.sj.android.widget.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.sj.android.R;
import com.sj.android.common.AppThemeTool;
import com.sj.android.widget.drawable.ColorCircleDrawable;

public class ThemeImageView extends RelativeLayout {

    /**
     * Values of the bgShape attribute: circle, round and rec draw a background and a press
     * overlay; transparent and icon draw neither and are tinted with disabledTextColor when
     * disabled; only transparent gets press feedback, by tinting the image.
     */
    public class BgShape {
        public static final int rec = 0;
        public static final int icon = 1;
        public static final int transparent = 2;
        public static final int round = 3;
        public static final int circle = 4;
    }

    GestureDetectorCompat mDetector;
    private int mColorOverlay;
    private View v_root;
    private RelativeLayout v_imageviewBox;
    private View v_bg;
    private View v_overlay;
    private ImageView imageview;
    private int bgColor;
    private int src;
    private int srcCompat;
    private int colorOn;
    private int colorOff;
    /**
     * Chooses colorOn or colorOff as the image tint through getCurrentColor; setOn changes it and
     * reapplies the tint.
     */
    boolean isOn;
    private int bgShape;
    private boolean translucency;
    /**
     * When true, onTouchEvent declines every event so an enclosing view handles the touches.
     */
    private boolean groupTouch;
    private int layoutWidth;
    private int layoutHeight;
    private int minWidth;
    private int minHeight;
    /**
     * Built only for the circle shape and attached to v_overlay while pressed.
     */
    private Drawable mDrawableOverlay;
    /**
     * A positive padding overrides the four per-side values in resetButtonUI.
     */
    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private Context mContext;
    private int disabledBgColor;
    private int disabledTextColor;

    @Override
    protected void onDetachedFromWindow() {

        mContext = null;
        super.onDetachedFromWindow();
    }


    @SuppressWarnings("unused")
    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ThemeView);


        if (attributes != null) {

            colorOff = attributes.getColor(R.styleable.ThemeView_colorOff,  ContextCompat.getColor(context,R.color.itemColor));
            colorOn = attributes.getColor(R.styleable.ThemeView_colorOn,  AppThemeTool.getColors(context).getCircleB());

            groupTouch = attributes.getBoolean(R.styleable.ThemeView_groupTouch, false);
            bgColor = attributes.getColor(R.styleable.ThemeView_bgColor, ContextCompat.getColor(context, R.color.darkgray) );
            layoutWidth = attributes.getDimensionPixelSize(R.styleable.ThemeView_layout_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutHeight = attributes.getDimensionPixelSize(R.styleable.ThemeView_layout_height, ViewGroup.LayoutParams.WRAP_CONTENT);
            minWidth = attributes.getDimensionPixelSize(R.styleable.ThemeView_minWidth, 0);
            minHeight = attributes.getDimensionPixelSize(R.styleable.ThemeView_minHeight, 0);
            padding = attributes.getDimensionPixelSize(R.styleable.ThemeView_padding, 0);
            paddingLeft = attributes.getDimensionPixelSize(R.styleable.ThemeView_paddingLeft, 0);
            paddingRight = attributes.getDimensionPixelSize(R.styleable.ThemeView_paddingRight, 0);
            paddingTop = attributes.getDimensionPixelSize(R.styleable.ThemeView_paddingTop, 0);
            paddingBottom = attributes.getDimensionPixelSize(R.styleable.ThemeView_paddingBottom, 0);

            bgShape = attributes.getInt(R.styleable.ThemeView_bgShape, BgShape.transparent);
            attributes.recycle();

        }

        attributes = context.obtainStyledAttributes(attrs, R.styleable.ThemeImageView);
        if (attributes != null) {
            srcCompat = attributes.getResourceId(R.styleable.ThemeImageView_srcCompat, 0);
            // src falls back to srcCompat when it is not given.
            src = attributes.getResourceId(R.styleable.ThemeImageView_src, srcCompat);
            translucency = attributes.getBoolean(R.styleable.ThemeImageView_translucency, false);
            attributes.recycle();
        }

        initView(context);
    }

    @SuppressWarnings("unused")
    public ThemeImageView(Context context) {
        this(context, null);
    }

    public void initView(Context context) {
        // The detector must exist before any touch arrives, since onTouchEvent passes each event
        // to it.
        mDetector = new GestureDetectorCompat(context, new GestureListener());

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_theme_imageview, this, false);
        disabledBgColor = ContextCompat.getColor(mContext, R.color.gray);
        disabledTextColor = ContextCompat.getColor(mContext, R.color.disabledTextColor);
        mColorOverlay = ContextCompat.getColor(mContext, R.color.black_overlay);

        v_root = view.findViewById(R.id.v_root);

        v_imageviewBox = view.findViewById(R.id.v_imageviewBox);
        v_bg = view.findViewById(R.id.v_bg);
        v_overlay = view.findViewById(R.id.v_overlay);
        imageview = view.findViewById(R.id.imageview);

        // With neither src nor srcCompat given, src is 0, which leaves the image empty.
        imageview.setImageResource(src);
        // isOn is still false here, so this first tint is colorOff.
        imageview.setColorFilter(getCurrentColor(), PorterDuff.Mode.MULTIPLY);

        // Translucency affects only the background layer; the image keeps its own alpha.
        if(translucency){
            v_bg.setAlpha(0.85f);
        }else{
            v_bg.setAlpha(1.0f);
        }

        resetButtonUI();

        addView(view);
    }

    public void setDiabledColor(int diabledColor) {
        disabledBgColor = diabledColor;
    }

    private void resetButtonUI(){
        // Rebuilt from the stored fields on each call, so later calls from setSrc and
        // setBackgroundColor reapply the XML size and padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        v_imageviewBox.setLayoutParams(layoutParams);
        v_imageviewBox.setMinimumWidth(minWidth);
        v_imageviewBox.setMinimumHeight(minHeight);
        // Example: padding 8 with paddingLeft 20 gives 8 on every side; with padding 0, the
        // per-side values are used.
        if (padding > 0) {
            v_imageviewBox.setPadding(padding, padding, padding, padding);
        }else{
            v_imageviewBox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // transparent and icon match no branch here, so their layers keep the inflated
        // backgrounds.
        if (bgShape == BgShape.circle) {
            v_bg.setBackground(new ColorCircleDrawable(bgColor));
            mDrawableOverlay = new ColorCircleDrawable(mColorOverlay);
        }else if (bgShape == BgShape.round) {
            v_bg.setBackgroundResource(R.drawable.round_button);
            // mutate() gives this view its own copy of the round_button drawable state, so setting
            // its color does not change other views using the same resource.
            mGradientDrawable = (GradientDrawable)v_bg.getBackground().mutate();
            mGradientDrawable.setColor(bgColor);

            v_overlay.setBackgroundResource(R.drawable.round_button);
            // The overlay starts transparent; touchDown colors it and touchUp clears it. Both
            // GradientDrawable fields are set only for the round shape, and only round-shape
            // branches use them.
            mGradientDrawable_overlay = (GradientDrawable)v_overlay.getBackground().mutate();
            mGradientDrawable_overlay.setColor(Color.TRANSPARENT);
        }else if (bgShape == BgShape.rec) {
            v_bg.setBackgroundColor(bgColor);
            v_overlay.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * resetButtonUI reapplies size, padding and background; the color filter already on imageview
     * carries over to the new image.
     */
    public void setSrc(int src){
        this.imageview.setImageResource(src);
        resetButtonUI();
    }

    public void setColorOff(int color){

        // Skips the refresh when the color is unchanged; setColorOn has no such check and always
        // reapplies.
        if (colorOff == color) return;
        colorOff = color;
        imageview.setColorFilter(getCurrentColor(), PorterDuff.Mode.MULTIPLY);
    }

    public void setColorOn(int color){
        colorOn = color;
        imageview.setColorFilter(getCurrentColor(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The tint for the current state: colorOn while on, colorOff otherwise.
     */
    private int getCurrentColor(){
        if (isOn) return colorOn;
        return colorOff;
    }

    public void setOn(boolean on ){
        isOn = on;
        imageview.setColorFilter(getCurrentColor(), PorterDuff.Mode.MULTIPLY);
    }

    GradientDrawable mGradientDrawable;
    GradientDrawable mGradientDrawable_overlay;
    public void touchDown(){
        // Shows the press overlay in each shape's own way: circle swaps in the overlay drawable,
        // round recolors the mutated overlay, and rec paints the overlay color.
        if (bgShape == BgShape.circle) {
            v_overlay.setBackground(mDrawableOverlay);
        }else if (bgShape == BgShape.round) {
            mGradientDrawable_overlay.setColor(mColorOverlay); // Changes this drawable to use a single color instead of a gradient


        }else if (bgShape == BgShape.rec) {
            v_overlay.setBackgroundColor(mColorOverlay);
        }

        // A transparent shape has no background to darken, so the image is tinted with colorOn
        // during the press whatever isOn is; touchUp restores the state's color.
        if (bgShape == BgShape.transparent){
            imageview.setColorFilter(colorOn, PorterDuff.Mode.MULTIPLY);

            imageview.invalidate();
        }
    }

    public void touchUp(){
        if (bgShape == BgShape.circle) {
            v_overlay.setBackground(null);
        }else if (bgShape == BgShape.round) {
            mGradientDrawable_overlay.setColor(Color.TRANSPARENT); // Changes this drawable to use a single color instead of a gradient
        }else if (bgShape == BgShape.rec) {
            v_overlay.setBackgroundColor(Color.TRANSPARENT);
        }
        if (bgShape == BgShape.transparent) {
            imageview.setColorFilter(getCurrentColor(), PorterDuff.Mode.MULTIPLY);
            imageview.invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Example: with bgShape round and enabled false, the mutated background is recolored to
        // disabledBgColor, the value last passed to setDiabledColor or else the gray resource.
        int color = enabled ? bgColor : disabledBgColor;

        if (bgShape == BgShape.circle) {
            v_bg.setBackground(new ColorCircleDrawable(color));
        }else if (bgShape == BgShape.round) {
            mGradientDrawable.setColor(color); // Changes this drawable to use a single color instead of a gradient

        }else if (bgShape == BgShape.rec) {
            v_bg.setBackgroundColor(color);
        }else {

            // Only shapes without a background show the disabled state on the image; re-enabling
            // restores the on/off tint through getCurrentColor.
            int imageColor =  enabled ? getCurrentColor() : disabledTextColor;
            imageview.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method so the color goes to the v_bg layer through resetButtonUI
        // rather than to this layout's own background; an unchanged color returns early.
        if (bgColor == color) return;
        bgColor = color;
        resetButtonUI();
    }

    boolean longClickable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false lets the parent receive the gesture instead.
        if (groupTouch)
            return false;

        // A disabled button gives no press feedback and does not consume touches.
        if (!isEnabled()){
            return false;
        }

        // The detector sees each event first so it can time taps and long presses.
        mDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN
            :
            {
                touchDown();
                break;
            }

            // UP falls through to the CANCEL block: both end the press with touchUp, but only UP
            // clicks, and only when no long-click listener is set; otherwise clicks come from
            // onSingleTapConfirmed.
            case MotionEvent.ACTION_UP:


            case MotionEvent.ACTION_CANCEL:
            {
                if (!longClickable && action == MotionEvent.ACTION_UP)
                    performClick();
                touchUp();
                break;
            }
        }

        // Returning true after DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Setting a null listener returns clicks to the ACTION_UP path in onTouchEvent.
        longClickable = l!=null;
        super.setOnLongClickListener(l);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {

            if (!isEnabled()){
                return false;
            }
            return true;
        }
        /**
         * Fires only after the double-tap timeout, so clicks are delayed while a long-click
         * listener is set; a long press does not produce this callback, so it cannot also click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (longClickable)
                performClick();
            return true;
        }

        /**
         * performLongClick runs the listener given to setOnLongClickListener.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
