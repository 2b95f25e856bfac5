/*
 * Checks writing to Health Connect with ShadowHealthConnectManager in place of the service. Its
 * records list holds what was written, grant marks permissions as held, and available turns the
 * service off. The dashboard sync must ask for blood-pressure and heart-rate write permissions
 * before writing, and offer an install when the service is missing.
 * PushReadingToHealthConnectUseCase must write a reading only once both permissions are granted.
 */
package com.calsarix.bpdigitized.dashboard

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.health.connect.datatypes.BloodPressureRecord
import android.health.connect.datatypes.HeartRateRecord
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.usecase.PushReadingToHealthConnectUseCase
import com.calsarix.bpdigitized.host.ShadowHealthConnectManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter over the shadow's records, so each read sees what has been written so far.
     */
    private val written get() = ShadowHealthConnectManager.records
    private val permissions = arrayOf("android.permission.health.WRITE_BLOOD_PRESSURE", "android.permission.health.WRITE_HEART_RATE")
    private val withPulse = reading(1_700_000_000_000, 131, 85, pulse = 66)
    /**
     * With a null pulse, syncing both readings should give two blood-pressure records but only one
     * heart-rate record.
     */
    private val noPulse = reading(1_700_003_600_000, 118, 76, pulse = null)

    @Test
    fun dashboardSyncAsksForWritePermissionsThenWritesEveryReading() {
        compose.launchDashboard(withPulse, noPulse).use { scenario ->
            compose.pick("More", R.string.dashboard_cd_sync_hc)
            val request = compose.startedForResult(scenario)
            // The request names exactly the two write permissions, compared as sets so order
            // doesn't matter; nothing may be written while it is open.
            assertEquals(permissions.toSet(), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toSet())
            assertTrue(written.isEmpty())

            // The permission screen grants both.
            ShadowHealthConnectManager.grant(*permissions)
            // The result lists both permissions with PERMISSION_GRANTED at each index.
            val result = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(2) { PackageManager.PERMISSION_GRANTED })
            scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, result) }
            // Quantity 2 in the snackbar means both readings were synced.
            compose.untilShown(app.resources.getQuantityString(R.plurals.dashboard_snack_synced, 2, 2))
            assertEquals(2, written.count { it is BloodPressureRecord })
            assertEquals(1, written.count { it is HeartRateRecord })
        }
    }

    @Test
    fun dashboardSyncWithoutHealthConnectOffersInstall() {
        // With the service marked unavailable, sync must show the unavailable message and then the
        // install offer.
        ShadowHealthConnectManager.available = false
        compose.launchDashboard().use {
            compose.pick("More", R.string.dashboard_cd_sync_hc)
            compose.untilShown(app.getString(R.string.dashboard_snack_hc_unavailable))
            compose.untilShown(app.getString(R.string.dashboard_snack_hc_install))
        }
    }

    @Test
    fun pushWritesOneReadingOnlyWhenPermitted() = runBlocking {
        val push = PushReadingToHealthConnectUseCase(app)
        // Without granted permissions this push writes nothing.
        push(withPulse)
        assertTrue(written.isEmpty())

        ShadowHealthConnectManager.grant(*permissions)
        push(withPulse)
        val bp = written.filterIsInstance<BloodPressureRecord>().single()
        // Compared exactly, with delta 0.0: 131/85 mmHg and a single heart-rate sample of 66 bpm.
        assertEquals(131.0, bp.systolic.inMillimetersOfMercury, 0.0)
        assertEquals(85.0, bp.diastolic.inMillimetersOfMercury, 0.0)
        assertEquals(66L, written.filterIsInstance<HeartRateRecord>().single().samples.single().beatsPerMinute)
    }
}
