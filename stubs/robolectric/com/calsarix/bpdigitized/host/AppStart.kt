// Robolectric host stand-in that starts the app: it launches the manifest's launcher activity the way
// Android's launcher does (the app and its Hilt graph come up as on a device) and saves what the screen
// shows to target/start.png. Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.calsarix.bpdigitized.host

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            // The first screen is composed once the app's stored state has loaded.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                var result = -1
                PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(PixelCopy.SUCCESS, result)
                val out = File("target/start.png")
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("start screen: ${out.absolutePath} (${bitmap.width}x${bitmap.height})")
            }
        }
    }
}
