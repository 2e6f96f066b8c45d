/*
 * Shows a tutorial speech bubble. The constructors inflate widget_tutorial into this layout and
 * keep its v_content container. Each setText call builds a fresh bold TextView, picks a bubble
 * background drawable, and mirrors or rotates v_content so the bubble's tail points up, down or
 * sideways, while the text is counter-transformed to read upright. setTextUp, setTextDown and
 * setTextSide are shortcuts that always pass TailGravity.CENTER. On detach the Rx disposables are
 * released and the context reference is dropped.
 */
package com.sj.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sj.android.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TutorialView extends RelativeLayout{
    /**
     * Set in initView and read by setText to build the message view and look up colors and
     * dimensions; set to null in onDetachedFromWindow.
     */
    Context mContext;

    RelativeLayout v_root, v_content;
    TextView tv_message;

    /**
     * For UP and DOWN tails, setText treats any value other than LEFT or RIGHT, including null, as
     * centered.
     */
    public enum ViewLocation{
        CENTER,
        LEFT,
        RIGHT
    }

    public enum Tail{
        UP,
        SIDE,
        DOWN
    }

    /**
     * Only read for Tail.SIDE: TOP and BOTTOM pick the one-sided side drawable, and every other
     * value, including CENTER, falls to the mid drawable.
     */
    public enum TailGravity{
        CENTER,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing and then disposing the composite stops any subscriptions it holds; once
        // disposed, anything added to it later is disposed at once.
        if (_disposables != null) {
            _disposables.clear();
            _disposables.dispose();
        }
        // The back disposable is disposed only if it exists and is still live.
        if (_disposableBack != null &&!_disposableBack.isDisposed()) {
            _disposableBack.dispose();
        }
        mContext = null;
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    public TutorialView(Context context, AttributeSet attr) {
        super(context,attr);
        initView(context);
    }

    @SuppressWarnings("unused")
    public TutorialView(Context context) {
        super(context, null);
        initView(context);
    }
    protected CompositeDisposable _disposables;
    protected Disposable _disposableBack;

    public void initView(Context context) {
        mContext = context;
        _disposables = new CompositeDisposable();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the children can be looked up first and the view then added
        // explicitly by addView below.
        View view = inflater.inflate(R.layout.widget_tutorial, this, false);
        v_root = view.findViewById(R.id.v_root);
        v_content = view.findViewById(R.id.v_content);

        addView(view);
    }

    public void setTextUp(ViewLocation viewLocation, String message){
        setText(Tail.UP, viewLocation, TailGravity.CENTER, message);
    }

    public void setTextDown(ViewLocation viewLocation, String message) {
        setText(Tail.DOWN, viewLocation, TailGravity.CENTER, message);
    }

    public void setTextSide(ViewLocation viewLocation, String message) {
        setText(Tail.SIDE, viewLocation, TailGravity.CENTER, message);
    }

    /**
     * Each call replaces the previous message view and resets the scale and rotation of v_content,
     * so only this call's flip or turn applies.
     */
    public void setText(Tail tail, ViewLocation location, TailGravity gravity, String message){
        if (v_content.getChildCount() > 0)
            v_content.removeAllViews();
        v_content.setScaleX(1);
        v_content.setScaleY(1);
        v_content.setRotation(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_message = new TextView(mContext);
        tv_message.setLayoutParams(layoutParams);
        tv_message.setTextColor(ContextCompat.getColor(mContext, R.color.darkgray));
        // The dimension is already in pixels, so the size is set in PX; the default sp unit would
        // scale it a second time.
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize( R.dimen.f_tutorial));
        tv_message.setTypeface(Typeface.DEFAULT_BOLD);
        // String concatenation shows a null message as the word null instead of passing null to
        // setText.
        tv_message.setText("" + message);
        int pad = mContext.getResources().getDimensionPixelSize( R.dimen.tutorial_text_margin);
        tv_message.setPadding(pad, pad, pad, pad);

        //tail up
        if (tail == Tail.UP){
            // Every flip or rotation of v_content is undone on tv_message: v_content at scaleY -1
            // with the text also at -1 gives the text a net scale of -1 × -1 = 1, and a 180
            // rotation against -180 nets 0, so only the background's tail changes direction.
            if (location == ViewLocation.RIGHT){
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_oneside);
                v_content.setScaleY(-1);
                tv_message.setScaleY(-1);

            }else if (location == ViewLocation.LEFT){
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_oneside);
                v_content.setRotation(180);
                tv_message.setRotation(-180);
            }else {
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_mid);
                v_content.setScaleY(-1);
                tv_message.setScaleY(-1);
            }
        }else if (tail == Tail.DOWN){
            // RIGHT and CENTER use their drawables untransformed; LEFT mirrors the one-sided
            // drawable horizontally.
            if (location == ViewLocation.RIGHT){
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_oneside);
            }else if (location == ViewLocation.LEFT){
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_oneside);
                v_content.setScaleX(-1);
                tv_message.setScaleX(-1);
            }else {
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_mid);
            }
        }else { // side
            //right
            if (location == ViewLocation.RIGHT){
                // RIGHT with TOP mirrors the left-side drawable horizontally, while BOTTOM and the
                // default rotate it 180 degrees, turning it both sideways and upside down; a
                // CENTER location matches neither side branch, so v_content keeps its previous
                // background and only the text is replaced.
                if (gravity == TailGravity.TOP){
                    v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_oneside);
                    v_content.setScaleX(-1);
                    tv_message.setScaleX(-1);
                }else if (gravity == TailGravity.BOTTOM) {
                    v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_oneside);
                    v_content.setRotation(180);
                    tv_message.setRotation(-180);
                }
                else {
                v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_mid);
                v_content.setRotation(180);
                tv_message.setRotation(-180);
                }
            }
            else if (location == ViewLocation.LEFT){
                if (gravity == TailGravity.TOP){
                    v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_oneside);
                }else if (gravity == TailGravity.BOTTOM) {
                    v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_oneside);
                    v_content.setScaleY(-1);
                    tv_message.setScaleY(-1);
                }else {
                    v_content.setBackgroundResource(R.drawable.z_08ect_tutorial_left_mid);
                }
            }
        }

        v_content.addView(tv_message);
    }
}
