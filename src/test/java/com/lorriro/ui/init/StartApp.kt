package com.lorriro.ui.init

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import keystore.FakeAndroidKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README "Start the app"): starts the replacement server, points the app's
 * server settings at it, launches the activity the manifest names as the launcher, lets the app run
 * for `-Dstart.seconds` (default 5), then prints the texts on the screen in front and writes its
 * picture to `target/start.png`. The normal test run leaves it out (pom: surefire excludes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        FakeAndroidKeyStore.install()
        val server = StubServer.start(0, System.getProperty("stubserver.data"))
        System.setProperty("lorriro.api.url", server.url())
        System.setProperty("lorriro.config.url", server.url())
        try {
            val context = RuntimeEnvironment.getApplication()
            // Android creates the manifest's content providers (WorkManager's start-up); Robolectric doesn't.
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val launcher = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
            println("Launching $launcher against ${server.url()}")
            @Suppress("UNCHECKED_CAST")
            var activity: Activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>,
                    launch.setClassName(context, launcher)).setup().get()
            val end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5)
            while (System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                // A screen that starts another hands over to it, as Android would bring it to the front.
                val next = shadowOf(activity).nextStartedActivity ?: continue
                val type = Class.forName(next.component!!.className)
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(type as Class<Activity>, next).setup().get()
                println("Started ${type.name}")
            }
            val root = activity.window.decorView
            println("Screen: ${activity.javaClass.name}")
            texts(root).forEach { println("  $it") }
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) {
                println("Dialog:")
                texts(dialog.window!!.decorView).forEach { println("  $it") }
            }
            val picture = File("target/start.png")
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(picture).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${picture.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
