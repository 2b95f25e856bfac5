/*
 * Tests the photo capture flow through the dashboard's scan button. `capture` sets the system
 * property `firebase.ai.reply` to the reply under test and grants the camera permission. It then
 * acts as the camera app: it writes a small grey JPEG to the URI the app passed in `EXTRA_OUTPUT`
 * and returns `RESULT_OK`, then runs the checks. Native graphics mode gives real bitmap encoding.
 * The property is cleared after each test so one reply does not carry over to the next.
 */
package com.calsarix.bpdigitized.presentation.capture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.dashboard.launchDashboard
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * This is a getter, so each use reads the current test's application context.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private fun str(id: Int) = context.getString(id)

    // FileProvider keeps the roots of the first app it served in a static cache; attaching the
    // provider again drops them, so this test's files dir is the one resolved.
    @Before fun attachFileProvider() {
        val info = context.packageManager.resolveContentProvider("${context.packageName}.fileprovider", 0)!!
        // Creating the provider from its resolved `ProviderInfo` attaches it again for this test.
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    /**
     * Clears the reply so a later test in the same JVM does not see it.
     */
    @After fun clearReply() { System.clearProperty("firebase.ai.reply") }

    /** Opens capture from the dashboard, takes a photo as the camera app would, and runs [block]. */
    private fun capture(reply: String, block: () -> Unit) {
        System.setProperty("firebase.ai.reply", reply)
        // With the permission granted, capture proceeds without a permission prompt.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        compose.launchDashboard().use { scenario ->
            compose.onNodeWithContentDescription(str(R.string.dashboard_cd_scan)).performClick()
            compose.onNodeWithContentDescription(str(R.string.capture_cd_capture)).performClick()
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult.intent
                val output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                // The photo's content does not matter here, because what is read from it comes
                // from the property.
                val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                activity.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The returned intent is empty because the image is already at the output URI.
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent())
            }
            block()
        }
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun readPhotoOpensValidationWithValuesAndPhoto() = capture("""{"systolic": 142, "diastolic": 91, "pulse": 70}""") {
        waitForText(str(R.string.validation_title_confirm))
        listOf("142", "91", "70").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithContentDescription(str(R.string.validation_cd_captured_image)).assertExists()
    }

    @Test
    fun unreadablePhotoShowsErrorAndStays() = capture("""{"note": "display not visible"}""") {
        waitForText(str(R.string.capture_error_unreadable))
        compose.onNodeWithContentDescription(str(R.string.capture_cd_capture)).assertExists()
    }
}
