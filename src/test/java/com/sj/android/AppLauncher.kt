package com.sj.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command, left out of the test run: runs the app as Android would, AppApplication from the
 * manifest and then the launcher activity, or the activity named by -Dactivity, and writes a picture
 * of its window to target/<activity>.png.
 *
 *     mvn -q test -Dtest=AppLauncher [-Dactivity=com.sj.android.mock.GalleryActivity]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails at once if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val name = System.getProperty("activity") ?: launch.component!!.className
        // setup runs create, start and resume; the launch intent also goes to an activity named by
        // -Dactivity.
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        // Two seconds of main-looper time let posted work and animations settle before the picture
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val window = activity.window.decorView
        // The qualifier gives a 720 by 1280 pixel screen: 360dp by 640dp at density 2.
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // Only the simple class name is used, giving for example target/GalleryActivity.png.
        val file = File("target/${name.substringAfterLast('.')}.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} started; its window is in ${file.absolutePath}")
    }
}
