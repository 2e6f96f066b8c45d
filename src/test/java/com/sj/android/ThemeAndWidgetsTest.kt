/*
 * Renders themed screens and widgets with Robolectric's native graphics, so that pixels, drawables
 * and view transforms can be checked. The theme code and the background image are stored through
 * AppThemeTool before an activity is built, and the code is reset to the default after each test.
 * Helpers draw a drawable into a bitmap and send touch events at a fixed point inside a view. The
 * tests cover the background image and its blur, each theme code's gradient, the gallery grid, the
 * tutorial bubble's flips, the theme buttons' shapes and pressed states, and the dialog animation
 * styles.
 */
package com.sj.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sj.android.common.AppThemeTool
import com.sj.android.constant.AnimationMode
import com.sj.android.dialog.FragmentDialogBase
import com.sj.android.mock.GalleryActivity
import com.sj.android.views.TutorialView
import com.sj.android.widget.drawable.ColorCircleDrawable
import com.sj.android.widget.drawable.ColorCircleDrawableStroke
import com.sj.android.widget.theme.ThemeImageView
import com.sj.android.widget.theme.ThemeRelativeLayout
import com.sj.android.widget.theme.ThemeRelativeLayoutButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeAndWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts the stored theme code back to the default, so the theme a test picks does not carry
     * into the next one.
     */
    @After
    fun defaultTheme() = AppThemeTool.setAppThemeCode(app, AppThemeTool.DEFAULT_THEME_INDEX)

    private fun mainActivity() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Draws the drawable over the whole of a new ARGB bitmap, so single pixels can be compared.
     */
    private fun render(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The down time and event time are both now, and the touch lands at (5, 5) inside the view
     * with no meta keys.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0))

    @Test
    fun backgroundImageGoesBehindTheContentUnderTheFilterAndBlurredWhenAsked() {
        val file = File(app.cacheDir, "theme.png")
        val stripes = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // The left half is black and the right half white. The sharp image has a hard edge at x =
        // 20, so its middle row has almost no grey pixels.
        for (x in 0 until 40) for (y in 0 until 40) stripes.setPixel(x, y, if (x < 20) Color.BLACK else Color.WHITE)
        file.outputStream().use { stripes.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppThemeTool.setAppThemeBg(app, file.path)

        val activity = mainActivity()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val image = content.getChildAt(0) as ImageView
        // The content holds the image at index 0 and, above it, a half-transparent black filter
        // (alpha 127) at index 1.
        assertEquals(Color.argb(127, 0, 0, 0), (content.getChildAt(1).background as ColorDrawable).color)
        assertEquals(3, content.childCount)
        // The image is set asynchronously, so the test waits for it before reading the bitmap.
        idleUntil { image.drawable != null }
        val sharp = (image.drawable as BitmapDrawable).bitmap

        val blurredBox = FrameLayout(activity)
        activity.addContentView(blurredBox, ViewGroup.LayoutParams(200, 200))
        // Passing true asks for the blurred version of the same background image inside the new
        // box.
        activity.setGradientBackground(blurredBox, true)
        val blurredImage = blurredBox.getChildAt(0) as ImageView
        idleUntil { blurredImage.drawable != null }
        val blurred = (blurredImage.drawable as BitmapDrawable).bitmap

        // Counts the pixels in the middle row whose red value lies between 20 and 235, that is,
        // neither near black nor near white. Blurring spreads the edge into greys, so the blurred
        // row must have at least three more of them.
        fun greys(bitmap: Bitmap) = (0 until bitmap.width).map { Color.red(bitmap.getPixel(it, bitmap.height / 2)) }
            .count { it in 20..235 }
        assertTrue(greys(blurred) > greys(sharp) + 2)
    }

    @Test
    fun themeCodesGiveTheirGradientColours() {
        for (code in 1..12) {
            AppThemeTool.setAppThemeCode(app, code)
            // create alone is enough, because the gradient is already set as the content's
            // background after onCreate.
            val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
            val gradient = render(activity.findViewById<View>(android.R.id.content).background, 100, 100)
            // Looks up the colour named theme_<code>_<name>. For code 3 and circleA that is the
            // colour resource theme_3_circleA.
            val colour = { name: String -> ContextCompat.getColor(app, app.resources.getIdentifier(
                "theme_${code}_$name", "color", app.packageName)) }
            // The gradient runs corner to corner: the top-right pixel must be exactly circleA and
            // the bottom-left pixel exactly circleB.
            assertEquals("theme $code", colour("circleA"), gradient.getPixel(99, 0))
            assertEquals("theme $code", colour("circleB"), gradient.getPixel(0, 99))
        }
    }

    @Test
    fun galleryShowsItsHeaderAboveAThreeColumnGrid() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // More than three children means the header and at least the first row of cells have been
        // laid out.
        idleUntil { list.childCount > 3 }
        assertEquals(166, list.adapter!!.itemCount)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)

        val header = list.getChildAt(0)
        assertEquals("1K", header.findViewById<TextView>(R.id.tv_1).text.toString())
        // The header spans the full width of the list. The cells below it share one row directly
        // under it.
        assertEquals(list.width, header.width)
        val cells = (1..3).map { list.getChildAt(it) }
        val gap = app.resources.getDimensionPixelSize(R.dimen.gallery_gap)
        assertEquals(List(3) { header.bottom }, cells.map { it.top })
        assertEquals(0, cells[0].left)
        // Neighbouring cells are separated by exactly gallery_gap pixels, starting at the left
        // edge of the list.
        assertEquals(cells[0].right + gap, cells[1].left)
        assertEquals(cells[1].right + gap, cells[2].left)
        // Cells are square.
        assertEquals(cells[0].width, cells[0].height)
    }

    @Test
    fun tutorialTailFollowsTheLastText() {
        val tutorial = TutorialView(mainActivity())
        val content = tutorial.findViewById<ViewGroup>(R.id.v_content)
        fun message() = content.getChildAt(0) as TextView

        tutorial.setTextUp(TutorialView.ViewLocation.LEFT, "up left")
        // Pointing up on the left turns the bubble by 180 degrees, and the text turns back by -180
        // so it still reads upright.
        assertEquals(180f, content.rotation)
        assertEquals(-180f, message().rotation)

        tutorial.setTextDown(TutorialView.ViewLocation.LEFT, "down left")
        // Each set call replaces the message rather than adding a second one.
        assertEquals(1, content.childCount)
        assertEquals("down left", message().text.toString())
        assertEquals(0f, content.rotation)
        // Down on the left mirrors the bubble and mirrors the text again, so the two flips cancel
        // and the words read normally.
        assertEquals(-1f, content.scaleX)
        assertEquals(-1f, message().scaleX)

        tutorial.setTextUp(TutorialView.ViewLocation.CENTER, "up")
        assertEquals(1f, content.scaleX)
        // Up in the centre flips only vertically.
        assertEquals(-1f, content.scaleY)

        tutorial.setTextSide(TutorialView.ViewLocation.LEFT, "side")
        // The side position undoes every scale and rotation left over from the earlier calls.
        assertEquals(listOf(1f, 1f, 0f), listOf(content.scaleX, content.scaleY, content.rotation))
        assertEquals("side", message().text.toString())
    }

    @Test
    fun themeButtonsDrawTheirShapesAndShowTheirPressedState() {
        val activity = mainActivity()
        val overlay = ContextCompat.getColor(app, R.color.black_overlay)
        // Attributes are passed as they would appear in XML. Shape 3 with a colour fills v_bg with
        // that colour, and v_overlay shows the pressed state.
        val round = ThemeImageView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.bgShape, "3").addAttribute(R.attr.bgColor, "#ff2196f3")
            .addAttribute(R.attr.src, "@drawable/outline_info_white_24").build())
        var clicks = 0
        round.setOnClickListener { clicks++ }
        val bg = round.findViewById<View>(R.id.v_bg).background as GradientDrawable
        val pressed = round.findViewById<View>(R.id.v_overlay).background as GradientDrawable
        assertEquals(0xff2196f3.toInt(), bg.color!!.defaultColor)
        touch(round, MotionEvent.ACTION_DOWN)
        // While pressed, the overlay takes the black_overlay colour. On release it goes
        // transparent, and the down and up pair counts as one click.
        assertEquals(overlay, pressed.color!!.defaultColor)
        touch(round, MotionEvent.ACTION_UP)
        assertEquals(Color.TRANSPARENT, pressed.color!!.defaultColor)
        assertEquals(1, clicks)
        // A second view built with a different colour must leave the first view's drawable
        // unchanged, so the background is not shared between instances.
        ThemeImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.bgShape, "3").addAttribute(R.attr.bgColor, "#ffff0000").build())
        assertEquals(0xff2196f3.toInt(), bg.color!!.defaultColor)
        val compat = ThemeImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.srcCompat, "@drawable/outline_info_white_24").build())
        assertTrue(compat.findViewById<ImageView>(R.id.imageview).drawable is BitmapDrawable)
        // A view made in code without attributes keeps a WRAP_CONTENT image box.
        val inCode = ThemeImageView(activity).findViewById<View>(R.id.v_imageviewBox).layoutParams
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, inCode.width)

        val circle = ThemeImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.bgShape, "4").build())
        // Shape 4 uses a ColorCircleDrawable for both the background and the pressed overlay.
        assertTrue(circle.findViewById<View>(R.id.v_bg).background is ColorCircleDrawable)
        touch(circle, MotionEvent.ACTION_DOWN)
        assertTrue(circle.findViewById<View>(R.id.v_overlay).background is ColorCircleDrawable)

        val button = activity.findViewById<ThemeRelativeLayoutButton>(R.id.btn_button)
        val face = button.findViewById<View>(R.id.v_content)
        assertTrue(face.background is RippleDrawable)
        assertTrue(button.findViewById<View>(R.id.v_stroke).background is ColorCircleDrawableStroke)
        touch(face, MotionEvent.ACTION_DOWN)
        // The pressed state can be set after a delay rather than on the down event itself, so the
        // looper runs until it shows. The ripple must then carry state_pressed.
        idleUntil { face.isPressed }
        assertTrue(face.background.state.contains(android.R.attr.state_pressed))
        val framed = ThemeRelativeLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.bgShape, "2")
            .addAttribute(R.attr.bgSrc, "@drawable/outline_info_white_24").build())
        val framedContent = framed.findViewById<View>(R.id.v_content)
        // With shape 2 and a bgSrc, the image becomes the first layer of the content's ripple.
        assertTrue((framedContent.background as RippleDrawable).getDrawable(0) is BitmapDrawable)
        // setHeight must reach the content child's layout height.
        framed.setHeight(100)
        assertEquals(100, framedContent.layoutParams.height)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ThemeRelativeLayout(activity).findViewById<View>(R.id.v_content).layoutParams.width)

        val ring = render(ColorCircleDrawableStroke(Color.RED, Color.BLUE, 4), 40, 40)
        // With a 4 px stroke on 40x40, the centre is the red fill, (20, 1) lies in the blue ring,
        // and the corner outside the circle stays transparent.
        assertEquals(Color.RED, ring.getPixel(20, 20))
        assertEquals(Color.BLUE, ring.getPixel(20, 1))
        assertEquals(Color.TRANSPARENT, ring.getPixel(0, 0))
    }

    /**
     * The smallest dialog that can be shown: it only supplies the TAG.
     */
    class AnimatedDialog : FragmentDialogBase() {
        override val TAG = "AnimatedDialog"
    }

    @Test
    fun dialogShowsWithEachAnimationMode() {
        val activity = mainActivity()
        val dialog = AnimatedDialog()
        dialog.show(activity.supportFragmentManager)
        // The fragment's dialog is created on the looper after show, so the test waits for it
        // before setting animations.
        idleUntil { dialog.dialog?.isShowing == true }
        val modes = AnimationMode()
        for ((mode, style) in listOf(modes.first_single to R.style.Ani_fade, modes.first_multi to R.style.Ani_fade_slide,
                modes.multi to R.style.Ani_slide, modes.slide_InFromRight_OutToLeft to R.style.Ani_slide_InFromRight_OutToLeft,
                modes.last_multi to R.style.Ani_slide_fade)) {
            // Each mode must put its own style into the window's animation attribute of the dialog
            // that is already showing.
            dialog.setAnimationMode(mode)
            assertEquals(style, dialog.dialog!!.window!!.attributes.windowAnimations)
        }
    }
}
