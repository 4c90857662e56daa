/*
 * Launches the app in Robolectric with native graphics: TestHost and its codecs are set up first,
 * MainActivity is built and resumed, two seconds of main-looper time pass, and save() draws the
 * window's decor view into a PNG.
 */
package example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.player.bear.TestHost
import com.player.bear.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: Robolectric is the app's host. The host's part only: a MediaStore over the folder given by
 * -Dvideos, the storage permission granted, then MainActivity launched through BearApplication, and a PNG of
 * what it shows written to -Dscreenshots (default target/screenshots).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
class StartExample {
    @Test
    fun start() {
        val videos = File(System.getProperty("videos") ?: error("give -Dvideos=<folder of video files>"))
        val out = File(System.getProperty("screenshots") ?: "target/screenshots").apply { mkdirs() }
        TestHost.start(videos)
        TestHost.codecs()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Moves the main looper's clock forward two seconds, running delayed posts that fall due
        // before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        save(activity.window.decorView, File(out, "main.png"))
        println("Screenshot: " + File(out, "main.png").absolutePath)
    }

    private fun save(view: View, file: File) {
        // The view is laid out under the test's qualifiers, so a full-window decor view at xhdpi's
        // 2x density gives 800 by 1520 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
