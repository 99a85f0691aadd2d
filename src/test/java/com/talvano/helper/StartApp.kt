/*
 * Drives the app's real start path under Robolectric. launch finds the manifest's launcher, which
 * must be SplashActivity, and starts it. It then polls the main looper until the splash starts
 * another activity, giving up after 15 s, and builds that activity as a visible main screen. start
 * then clicks the Tool, Translate and My tabs in turn. After each click it idles the looper before
 * report saves the screen and prints which fragment is shown.
 */
package com.talvano.helper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talvano.helper.ui.SplashActivity
import com.talvano.helper.ui.virtual.VirtualMainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric, its host here (`mvn test -Dtest=StartApp`): the splash, then the main
 * screen and each of its tabs, printing what shows and saving each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val main = launch()
        // launch leaves the Home tab showing, so it is reported before any click.
        report(main, "home")
        for ((id, name) in listOf(R.id.tab_tool to "tool", R.id.tab_translate to "translate", R.id.tab_my to "my")) {
            main.findViewById<android.view.View>(id)!!.performClick()
            // Runs any work the click posted to the main looper, so the screen is drawn with the
            // new fragment laid out.
            shadowOf(Looper.getMainLooper()).idle()
            report(main, name)
        }
    }

    private fun report(activity: FragmentActivity, name: String) {
        val root = activity.window.decorView
        // This needs the window made visible by launch, because createBitmap throws for a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target/screens on first
        // use.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fragment = shownFragment(activity)
        println("activity: ${activity.javaClass.simpleName}, fragment: ${fragment?.javaClass?.simpleName}" +
            " (context: ${fragment?.context?.javaClass?.name}), screen: $file")
    }

    companion object {
        /** Launches the app's launcher activity as Android does and follows it to the main screen it opens. */
        fun launch(): VirtualMainActivity {
            val app = RuntimeEnvironment.getApplication()
            // The device's id, which a phone always has and Robolectric's settings leave out.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
            // Resolved from the manifest as the system would; the !! fails the run if the package
            // declares no launcher.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
            // setup takes the splash through create, start and resume, so its start-up work begins
            // here.
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
            println("application: ${app.javaClass.simpleName}, activity: ${splash.javaClass.simpleName}")
            var next: Intent? = null
            // The 15 s limit stops the test from hanging if the splash never moves on.
            val deadline = System.currentTimeMillis() + 15_000
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                // nextStartedActivity removes and returns the next started intent, or null. When
                // it is null, the loop sleeps 20 ms so work off the main thread can finish before
                // the next idle.
                next = shadowOf(splash).nextStartedActivity ?: null.also { Thread.sleep(20) }
            }
            // If the deadline passed without a start, next is null and the !! fails here.
            assertEquals(VirtualMainActivity::class.java.name, next!!.component!!.className)
            // visible() attaches the window, which gives the decor view a real size for report to
            // draw.
            return Robolectric.buildActivity(VirtualMainActivity::class.java, next).setup().visible().get()
        }

        /**
         * Hidden fragments are skipped, so after showTab this is the single fragment on screen, or
         * null if none.
         */
        fun shownFragment(activity: FragmentActivity): Fragment? =
            activity.supportFragmentManager.fragments.firstOrNull { it.isAdded && !it.isHidden }
    }
}
