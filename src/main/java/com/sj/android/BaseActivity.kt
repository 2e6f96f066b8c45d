/*
 * An abstract base for the app's activities that, on creation, lets content draw behind a
 * transparent status bar and creates an Rx disposable container that is cleared and disposed on
 * destruction. Theme colours come from AppThemeTool once and are then cached. The window
 * background is either a three-stop linear gradient built from those colours or, when the theme
 * has a background image path, a Glide-loaded image under a half-transparent black overlay.
 * makeGradientBg looks up the content root, so it must run after setContentView.
 */
package com.sj.android

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sj.android.common.AppColor
import com.sj.android.common.AppThemeTool
import com.sj.android.common.QRDataLauncher
import com.sj.android.common.blur.BlurTransformation
import com.sj.android.network.GlideApp
import com.sj.localdb.model.DBScanHistory

import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    lateinit var bgView : View
    /**
     * Stays null until getAppColor first runs, then keeps that value for this activity's lifetime,
     * so later theme changes are not seen by this instance.
     */
    private var mAppColor: AppColor? = null
    /**
     * Request code that subclasses pass when asking for the camera permission and check in the
     * permission result.
     */
    val req_camera = 3932
    lateinit var address : String
    lateinit var disposable: CompositeDisposable
    /**
     * When true, makeGradientBg returns without touching the layout; set through setSkipGradient.
     */
    internal var skipGradient = false

    abstract fun getActivityName(): String
    abstract fun getToolBar() : View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        // lateinit, so onDestroy depends on onCreate having run first.
        disposable = CompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // clear drops the current subscriptions; dispose then makes the container reject anything
        // added later.
        disposable.clear()
        disposable.dispose()
        super.onDestroy()
    }

    fun getAppColor(): AppColor {
        if (mAppColor == null)
            mAppColor = AppThemeTool.getColors(this)
        return mAppColor!!
    }

    fun executeQRData(dbScanHistory: DBScanHistory) {
        QRDataLauncher().parse(this, dbScanHistory)
    }

    fun makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = window
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status bar,
            // which the transparent colour below then reveals.
            w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            w.statusBarColor = Color.TRANSPARENT
        }
    }

    fun recycleView(view: View?) {
        if (view != null) {
            val background = view.background
            // Removes the drawable's callback before the background is dropped, so the drawable no
            // longer points back at the view.
            background?.callback = null
        }
        view?.background = null
    }

    fun setSkipGradient(skip: Boolean) {
        skipGradient = skip
    }

    fun makeGradientBg() {

        if (skipGradient)
            return

        val rootLayout = findViewById<View>(android.R.id.content) as ViewGroup

        setGradientBackground(rootLayout)
    }

    fun setGradientBackground(rootLayout : ViewGroup) {
        setGradientBackground(rootLayout, false)
    }
    fun setGradientBackground(rootLayout : ViewGroup, blur : Boolean) {

        bgView = rootLayout

        if(TextUtils.isEmpty(getAppColor().themeBgPath)) {
            bgView.background = getGradientBg()
        } else {
            val filter = View(this)
            // Alpha 0.5 * 255 = 127.5, truncated to 127.
            filter.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (0.5f * 255).toInt()))
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            filter.layoutParams = lp

            // Both views are inserted at index 0, so the image added next ends up at the bottom,
            // this overlay sits above it, and the existing children stay on top.
            rootLayout.addView(filter, 0)

            val imageView = ImageView(this)

            imageView.layoutParams = lp
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            rootLayout.addView(imageView, 0)

            if(blur) {
                // Center-crops first and then blurs with BlurTransformation using the arguments 5
                // and 5.
                GlideApp.with(this)
                    .load(getAppColor().themeBgPath)
                    .dontAnimate()
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            BlurTransformation(this, 5, 5)
                        )
                    )
                    .into(imageView)
            } else {
                GlideApp.with(this)
                    .load(getAppColor().themeBgPath)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView)
            }
        }
    }

    fun getGradientBg() : PaintDrawable {
        return getGradientBg(getAppColor())
    }

    fun getGradientBg(appColor: AppColor) : PaintDrawable {
        val bg = PaintDrawable()
        bg.shape = RectShape()

        bg.setShaderFactory(object : ShapeDrawable.ShaderFactory() {
            // Called with the drawable's bounds, so the gradient follows the view's size. For a
            // 1000x2000 view it runs from (1000,160) to (0,1840), reaching circleM at 45% of that
            // line, and CLAMP repeats the end colours beyond it.
            override fun resize(width: Int, height: Int): Shader {
                return LinearGradient(
                    width.toFloat(), height.toFloat() * 0.08f,
                    0f, height.toFloat() * 0.92f,
                    intArrayOf(
                        appColor.circleA,
                        appColor.circleM,
                        appColor.circleB
                    ),
                    floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP
                )
            }
        })

        return bg
    }
}
