/*
 * A pressable variant of the themed layout that delivers click and long-click events. From API 21,
 * listeners and tags go to the inner content view, whose ripple background shows the press. Below
 * 21, the listeners are kept here, and onTouchEvent both drives the overlay through
 * touchDown/touchUp and feeds a gesture detector. The detector's callbacks deliver taps and long
 * presses.
 */
package com.sj.android.widget.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class ThemeRelativeLayoutButton extends ThemeRelativeLayout {
	
	GestureDetectorCompat mDetector;
	View.OnLongClickListener mOnLongClickListener;
	View.OnClickListener mOnClickListener;
	
	public ThemeRelativeLayoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The detector is created only after the super constructor returns, so it is null during
		// the parent's setup; onTouchEvent checks for this.
		initViewSub(context);
	}
	
	public ThemeRelativeLayoutButton(Context context) {
		super(context);
		initViewSub(context);
	}

	public void initViewSub(Context context){
		mDetector = new GestureDetectorCompat(context, new GestureListener() );
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnFlag = true;
		// Disabled views and API 21+ use the normal RelativeLayout handling, since the listeners
		// then sit on v_content.
		if (isEnabled()&&!hasLollipop()) {
			// 让GestureDetector响应触碰事件
			if(mDetector!=null){
				mDetector.onTouchEvent(event);
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				touchDown();
				break;
			}
			case MotionEvent.ACTION_UP: {
				touchUp();
				// With a long-click listener, the click is delivered by onSingleTapConfirmed instead
				if(mOnLongClickListener!=null){
				}else if(mOnClickListener!=null){
					mOnClickListener.onClick(ThemeRelativeLayoutButton.this);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				touchUp();
				break;
			default:
				break;
			}
		}else{
			returnFlag = super.onTouchEvent(event);
		}
		return returnFlag;
	}
	
	/**
	 * The tag is stored on whichever view is passed to the listener: v_content from API 21, this
	 * view below.
	 */
	public void setDataTag(Object tag){
		if( hasLollipop() ){
			v_content.setTag(tag);
		}else {
			setTag(tag);
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		if( hasLollipop() ){
			v_content.setOnClickListener(listener);
		}else {
			this.mOnClickListener = listener;
		}
	}
	
	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		if( hasLollipop() ){
			v_content.setOnLongClickListener(listener);
		}else {
			this.mOnLongClickListener = listener;
		}
	}
	
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/* 
		 * 用户按下按钮就会触发此事件，所有对应着一个Down事件的MotionEvent
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false for a disabled view makes the detector ignore the rest of the
			// gesture.
			if(!isEnabled()){
				return false;
			}
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// This fires only when a long-click listener exists; otherwise ACTION_UP has already
			// delivered the click.
			if(mOnLongClickListener!=null && mOnClickListener!=null){
				mOnClickListener.onClick(ThemeRelativeLayoutButton.this);
			}
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			if(mOnLongClickListener!=null){
				mOnLongClickListener.onLongClick(ThemeRelativeLayoutButton.this);
			}
		}
	}
	
}
