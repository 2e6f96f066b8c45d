/*
 * A RelativeLayout that inflates a fixed inner layout holding a content view, a press overlay view
 * and a stroke view, then paints all three from styled attributes. The constructor reads two
 * attribute sets into fields. initView then adjusts the colour, finds the three views and calls
 * resetButtonUI, which rebuilds their layout params and backgrounds from the fields. Most setters
 * change fields and call resetButtonUI again. Children added later are routed into the content
 * view by addView. touchDown and touchUp show and hide the overlay to mark a press.
 */
package com.sj.android.widget.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sj.android.R;
import com.sj.android.common.AppThemeTool;
import com.sj.android.common.ColorTool;
import com.sj.android.widget.drawable.ColorCircleDrawable;
import com.sj.android.widget.drawable.ColorCircleDrawableStroke;

public class ThemeRelativeLayout extends RelativeLayout {
	
	/**
	 * Pixel size applied to v_content, not to this view; defaults to WRAP_CONTENT.
	 */
	private int layout_width;
	private int layout_height;
	private int minWidth;
	private int minHeight;
	/**
	 * When greater than 0, this single padding replaces the four per-side paddings below.
	 */
	private int padding;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private int bgColor;
	/**
	 * Positive values lighten bgColor by that amount, negative values darken it, and 0 leaves it
	 * as is; this is applied once, in initView.
	 */
	private float bgBrightness;
	/**
	 * 4 selects the ColorCircleDrawable branch, 3 a GradientDrawable with per-corner radii, 1 or 2
	 * the bgSrc/overSrc resources, and any other value a GradientDrawable with no corner radius.
	 */
	private int bgShape;
	private float roundRadius;
	/**
	 * The per-corner radii start at 0 and are set only by the setRound methods; while all four are
	 * 0, shape 3 uses roundRadius for every corner.
	 */
	private float roundRadiusLT;
	private float roundRadiusLB;
	private float roundRadiusRT;
	private float roundRadiusRB;
	private int bgSrc;
	private int overSrc;
	private int strokeSize;
	private int strokeColor;
	
	private int mColorOverlay;
	
	/**
	 * Protected so the button subclass can attach listeners and tags to the inner view.
	 */
	protected RelativeLayout v_content;
	private View v_overlay;
	private View v_stroke;
	private Context mContext;
	GradientDrawable mGradientDrawable;
	GradientDrawable mGradientDrawable_overlay;
	ColorCircleDrawable mDrawableOverlay;
	
	@Override
	protected void onDetachedFromWindow() {
		// mContext is read only in initView, so later resetButtonUI calls do not need it.
		mContext = null;
		super.onDetachedFromWindow();
	}

	
	public ThemeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeView);
		if(array != null){
			this.layout_width = array.getDimensionPixelSize(R.styleable.ThemeView_layout_width, LayoutParams.WRAP_CONTENT);
			this.layout_height = array.getDimensionPixelSize(R.styleable.ThemeView_layout_height, LayoutParams.WRAP_CONTENT);
			this.minWidth = array.getDimensionPixelSize(R.styleable.ThemeView_minWidth, 0);
			this.minHeight = array.getDimensionPixelSize(R.styleable.ThemeView_minHeight, 0);
			this.padding = array.getDimensionPixelSize(R.styleable.ThemeView_padding, 0);
			this.paddingLeft = array.getDimensionPixelSize(R.styleable.ThemeView_paddingLeft, 0);
			this.paddingRight = array.getDimensionPixelSize(R.styleable.ThemeView_paddingRight, 0);
			this.paddingTop = array.getDimensionPixelSize(R.styleable.ThemeView_paddingTop, 0);
			this.paddingBottom = array.getDimensionPixelSize(R.styleable.ThemeView_paddingBottom, 0);
			this.bgColor = array.getColor(R.styleable.ThemeView_bgColor, AppThemeTool.getColors(context).getWhite());
			this.bgBrightness = array.getFloat(R.styleable.ThemeView_bgBrightness, 0);
			this.bgShape = array.getInt(R.styleable.ThemeView_bgShape, 0);
			// The default radius comes from the list_radius dimension when the attribute is
			// absent.
			this.roundRadius = array.getDimensionPixelSize(R.styleable.ThemeView_roundRadius, getResources().getDimensionPixelSize(R.dimen.list_radius));
			array.recycle();
		}
		
		array = context.obtainStyledAttributes(attrs, R.styleable.ThemeRelativeLayout);
		if(array != null){
			this.bgSrc = array.getResourceId(R.styleable.ThemeRelativeLayout_bgSrc, 0);
			// overSrc defaults to bgSrc, so one resource can serve both the content and the
			// overlay.
			this.overSrc = array.getResourceId(R.styleable.ThemeRelativeLayout_overSrc, bgSrc);
			this.strokeSize = array.getDimensionPixelSize(R.styleable.ThemeRelativeLayout_strokeSize, 0);
			this.strokeColor = array.getColor(R.styleable.ThemeRelativeLayout_strokeColor, ContextCompat.getColor(context, R.color.lineColor));
			array.recycle();
		}
		
		// This must follow the attribute reads, because resetButtonUI builds everything from these
		// fields.
		initView(context);
	}
	
	/**
	 * With no attributes every field takes the same default as an XML view without them.
	 */
	public ThemeRelativeLayout(Context context) {
		this(context, null);
	}

	public void initView(Context context) {
		mContext = context;
		View v_this = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.widget_theme_relative_button, this, false);
		
		mColorOverlay = ContextCompat.getColor(mContext, R.color.black_overlay);
		// For example, a brightness of 0.2 lightens the XML colour once; colours passed later to
		// setBackgroundColor are used as given.
		if(bgBrightness > 0) {
			bgColor = ColorTool.lighter(bgColor, bgBrightness);
		} else if(bgBrightness < 0){
			bgColor = ColorTool.darkenColor(bgColor);
		}
		
		v_content = v_this.findViewById(R.id.v_content);
		v_overlay = v_this.findViewById(R.id.v_overlay);
        v_stroke = v_this.findViewById(R.id.v_stroke);
        
		resetButtonUI();
		// v_content is already set here, so the inflated root is added to this view only if its id
		// is v_root; otherwise addView would put it inside its own child.
		addView(v_this);
	}
	
	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// Every other child, from XML or code, goes into v_content so it sits inside the padded,
		// stroked content area.
		if(v_content!=null && view.getId()!=R.id.v_root){
			v_content.addView(view, index, params);
		}else{
			super.addView(view, index, params);
		}
	}
	
	
	/**
	 * A value of 0 or less makes resetButtonUI fall back to the per-side paddings.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
		
		resetButtonUI();
	} 
	
	/**
	 * This edits v_content's existing params, so the stroke margins stay. The stored layout_height
	 * keeps the new height when resetButtonUI later rebuilds the params.
	 */
	public void setHeight(int height) {
		this.layout_height = height;
		
		RelativeLayout.LayoutParams lpTemp = (RelativeLayout.LayoutParams)v_content.getLayoutParams();
		lpTemp.height = height;
		v_content.setLayoutParams(lpTemp);
	} 
	
	public void resetButtonUI(){
		// With strokeSize 6, the content is inset 3 px on each side and the stroke view extends 3
		// px past it, so the line is centred on the content edge. An odd size such as 5 gives 2.
		int strokeMargin = strokeSize/2;
		
		// New params are built on every call, so any rules set earlier on v_content are dropped.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layout_width, layout_height);
		lp.setMargins(strokeMargin, strokeMargin, strokeMargin, strokeMargin);
		v_content.setLayoutParams(lp);
		
		// The stroke view is pinned to all four content edges and grown by the negative margins.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(-strokeMargin, -strokeMargin, -strokeMargin, -strokeMargin);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, v_content.getId());
		lp.addRule(RelativeLayout.ALIGN_LEFT, v_content.getId());
		lp.addRule(RelativeLayout.ALIGN_TOP, v_content.getId());
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, v_content.getId());
		v_stroke.setLayoutParams(lp);
		
		v_content.setMinimumWidth(minWidth);
		v_content.setMinimumHeight(minHeight);
		
		// Each rebuild leaves the overlay hidden until touchDown.
		v_overlay.setAlpha( 0 );
		if(padding > 0){
			v_content.setPadding(padding, padding, padding, padding);
		} else {
			v_content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		// From API 21, the pressed state is a ripple tinted with strokeColor over the circle, so
		// the overlay gets a background only below 21.
		if(bgShape == 4){
			if(!hasLollipop()) {
				mDrawableOverlay = new ColorCircleDrawable(mColorOverlay);
				v_overlay.setBackground( mDrawableOverlay );
			}
			
			ColorCircleDrawable mDrawable = new ColorCircleDrawable(bgColor);
			if( hasLollipop() ){
				RippleDrawable d = new RippleDrawable( ColorStateList.valueOf(strokeColor), mDrawable, mDrawable );
				v_content.setBackground(d);
			} else {
				v_content.setBackground( mDrawable );
			}
			
			if( strokeSize > 0 ){
				v_stroke.setBackground( new ColorCircleDrawableStroke(0, strokeColor, strokeSize) );
			} else {
				v_stroke.setBackground(null);
			}
		} else {
			if(bgShape == 3){
				// setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
				// bottom-left.
				float[] radii = new float[8];
				radii[0] = radii[1] = roundRadiusLT;
				radii[2] = radii[3] = roundRadiusRT;
				radii[4] = radii[5] = roundRadiusRB;
				radii[6] = radii[7] = roundRadiusLB;
				
				boolean hasRoundRadius = roundRadiusLT>0||roundRadiusLB>0||roundRadiusRT>0||roundRadiusRB>0;
				
				if( !hasLollipop() ){
					GradientDrawable mGradientDrawable_overlay = new GradientDrawable();
					mGradientDrawable_overlay.setColor( mColorOverlay );
					if( hasRoundRadius ){
						mGradientDrawable_overlay.setCornerRadii(radii);
					} else {
						mGradientDrawable_overlay.setCornerRadius(roundRadius);
					}
					v_overlay.setBackground( mGradientDrawable_overlay );
				}
				GradientDrawable mGradientDrawable = new GradientDrawable();
				mGradientDrawable.setColor( bgColor );
				if( hasRoundRadius ){
					mGradientDrawable.setCornerRadii(radii);
				} else {
					mGradientDrawable.setCornerRadius(roundRadius);
				}
				if( hasLollipop() ){
					// The mask limits the ripple to the same rounded shape, widened by strokeSize
					// so it also covers the stroke.
					GradientDrawable mask = new GradientDrawable();
					mask.setColor( Color.BLACK );
					if( hasRoundRadius ){
						mask.setCornerRadii(radii);
					} else {
						mask.setCornerRadius(roundRadius);
					}
					mask.setStroke( strokeSize, Color.BLACK );
					RippleDrawable d = new RippleDrawable( ColorStateList.valueOf(strokeColor), mGradientDrawable, mask );
					v_content.setBackground(d);
				} else {
					v_content.setBackground( mGradientDrawable );
				}
				
				// The transparent fill keeps only the stroke outline visible over the content.
				GradientDrawable mStrokeDrawable = new GradientDrawable();
				mStrokeDrawable.setColor( 0 );
				if( hasRoundRadius ){
					mStrokeDrawable.setCornerRadii(radii);
				} else {
					mStrokeDrawable.setCornerRadius(roundRadius);
				}
				mStrokeDrawable.setStroke( strokeSize, strokeColor );
				v_stroke.setBackground( mStrokeDrawable );
			} else if(bgShape == 2 || bgShape == 1){
				if(!hasLollipop()) {
					clearColorFileter(v_overlay);
					v_overlay.setBackgroundResource( overSrc );
					v_overlay.getBackground().setColorFilter(mColorOverlay, PorterDuff.Mode.MULTIPLY);
				}
				
				clearColorFileter(v_content);
				if( hasLollipop() ){
					Drawable mDrawable = getResources().getDrawable(bgSrc);
					RippleDrawable d = new RippleDrawable( ColorStateList.valueOf(strokeColor), mDrawable, mDrawable );
					v_content.setBackground(d);
				} else {
					v_content.setBackgroundResource( bgSrc );
				}
			} else {
				// This is the default rectangle with no corner radius; its mask and stroke mirror
				// the shape 3 branch.
				if( !hasLollipop() ){
					GradientDrawable mGradientDrawable_overlay = new GradientDrawable();
					mGradientDrawable_overlay.setColor( mColorOverlay );
					v_overlay.setBackground( mGradientDrawable_overlay );
				}
				
				clearColorFileter(v_content);
				
				GradientDrawable mGradientDrawable = new GradientDrawable();
				mGradientDrawable.setColor( bgColor );
				if( hasLollipop() ){
					GradientDrawable mask = new GradientDrawable();
					mask.setColor( Color.BLACK );
					mask.setStroke( strokeSize, Color.BLACK );
					RippleDrawable d = new RippleDrawable( ColorStateList.valueOf(strokeColor), mGradientDrawable, mask );
					v_content.setBackground(d);
				} else {
					v_content.setBackground( mGradientDrawable );
				}
				
				GradientDrawable mStrokeDrawable = new GradientDrawable();
				mStrokeDrawable.setColor( 0 );
				mStrokeDrawable.setStroke( strokeSize, strokeColor );
				v_stroke.setBackground( mStrokeDrawable );
			}
		}
	}
	
	/**
	 * With roundRadius 12, this gives LT=LB=12 and RT=RB=0; passing false zeroes all four, which
	 * makes shape 3 use roundRadius on every corner.
	 */
	public void setRoundLeft(boolean b){
		if(b) {
			roundRadiusLB = roundRadiusLT = roundRadius;
			roundRadiusRT = roundRadiusRB = 0;
		} else {
			roundRadiusLT = roundRadiusLB = roundRadiusRT = roundRadiusRB = 0;
		}
		
		resetButtonUI();
	}
	
	/**
	 * This mirrors setRoundLeft: only the right corners get roundRadius.
	 */
	public void setRoundRight(boolean b){
		if(b) {
			roundRadiusLT = roundRadiusLB = 0;
			roundRadiusRB = roundRadiusRT = roundRadius;
		} else {
			roundRadiusLT = roundRadiusLB = roundRadiusRT = roundRadiusRB = 0;
		}
		
		resetButtonUI();
	}
	
	/**
	 * Only the bottom corners get roundRadius; the top corners become square.
	 */
	public void setRoundBottom(boolean b){
		if(b) {
			roundRadiusLT = 0;
			roundRadiusLB = roundRadius;
			roundRadiusRT = 0;
			roundRadiusRB = roundRadius;
		} else {
			roundRadiusLT = roundRadiusLB = roundRadiusRT = roundRadiusRB = 0;
		}
		
		resetButtonUI();
	}
	
	/** 
	 * @return true on API 21 or later
	 */
	public boolean hasLollipop(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	/**
	 * This acts only from API 21 and only when the view's background has a colour filter.
	 */
	private void clearColorFileter(View v){
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(v!=null&&v.getBackground()!=null&&v.getBackground().getColorFilter()!=null) {
				v.getBackground().clearColorFilter();
			}
		}
	}
	
	/**
	 * The overlay is shown at full alpha over the content while pressed.
	 */
	public void touchDown() {
		v_overlay.setAlpha( 1 );
	}

	public void touchUp() {
		v_overlay.setAlpha( 0 );
	}
	
	public void setBgColorWithStroke(int bgColor, int strokeColor){
		setBgColorWithStroke(bgColor, strokeColor, strokeSize);
	}
	
	public void setBgColorWithStroke(int bgColor, int strokeColor, int strokeSize){
		// This returns early when nothing changed, which avoids rebuilding every drawable.
		if( this.bgColor==bgColor && this.strokeColor==strokeColor && this.strokeSize==strokeSize ){
			return;
		}
		this.bgColor = bgColor;
		this.strokeColor = strokeColor;
		this.strokeSize = strokeSize;
		resetButtonUI();
	}
	
	@Override
	public void setBackgroundColor(int bgColor){
		if(this.bgColor==bgColor){
			return;
		}
		this.bgColor = bgColor;
		resetButtonUI();
	}
	
	public void setStrokeColor(int strokeColor){
		if(this.strokeColor==strokeColor){
			return;
		}
		this.strokeColor = strokeColor;
		resetButtonUI();
	}
	
	public void setStrokeColorAndSize(int strokeColor, int strokeSize){
		if( this.strokeColor==strokeColor && this.strokeSize==strokeSize ){
			return;
		}
		this.strokeColor = strokeColor;
		this.strokeSize = strokeSize;
		resetButtonUI();
	}
	
	public void setBgSrc(int resId) {
		// Both the content and the overlay resources are set to resId.
		bgSrc = overSrc = resId;
		resetButtonUI();
	}
	
}
