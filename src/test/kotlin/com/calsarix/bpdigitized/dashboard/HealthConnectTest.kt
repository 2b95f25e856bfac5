package com.calsarix.bpdigitized.dashboard

import android.content.Context
import android.health.connect.datatypes.BloodPressureRecord
import android.health.connect.datatypes.HeartRateRecord
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.usecase.PushReadingToHealthConnectUseCase
import com.calsarix.bpdigitized.domain.usecase.SyncToHealthConnectUseCase
import com.calsarix.bpdigitized.host.ShadowHealthConnectManager
import com.calsarix.bpdigitized.presentation.dashboard.DashboardEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val written = ShadowHealthConnectManager.records
    private val permissions = setOf("android.permission.health.WRITE_BLOOD_PRESSURE", "android.permission.health.WRITE_HEART_RATE")

    private fun seed() = runBlocking {
        val repo = appSingleton<BPRepository>()
        repo.insert(BPReading(timestamp = 1_700_000_000_000, systolic = 131, diastolic = 85, pulse = 66, category = BPCategory.STAGE_1))
        repo.insert(BPReading(timestamp = 1_700_003_600_000, systolic = 118, diastolic = 76, pulse = null, category = BPCategory.NORMAL))
    }

    @Test
    fun pushWritesOneReadingOnlyWhenPermitted() = runBlocking {
        val push = PushReadingToHealthConnectUseCase(context)
        val reading = BPReading(id = 7, timestamp = 1_700_000_000_000, systolic = 131, diastolic = 85, pulse = 66, category = BPCategory.STAGE_1)
        push(reading)
        assertTrue(written.isEmpty())

        ShadowHealthConnectManager.grant(*permissions.toTypedArray())
        push(reading)
        val bp = written.filterIsInstance<BloodPressureRecord>().single()
        assertEquals(131.0, bp.systolic.inMillimetersOfMercury, 0.0)
        assertEquals(85.0, bp.diastolic.inMillimetersOfMercury, 0.0)
        assertEquals(66L, written.filterIsInstance<HeartRateRecord>().single().samples.single().beatsPerMinute)
    }

    @Test
    fun syncWritesBloodPressurePerReadingAndHeartRatePerPulse() = runBlocking {
        seed()
        ShadowHealthConnectManager.grant(*permissions.toTypedArray())
        assertEquals(2, SyncToHealthConnectUseCase(context, appSingleton())())
        assertEquals(2, written.count { it is BloodPressureRecord })
        assertEquals(1, written.count { it is HeartRateRecord })
    }

    @Test
    fun dashboardSyncAsksForPermissionsThenCountsReadings() = withDashboardViewModel { vm ->
        seed()
        vm.onSyncToHealthConnectClicked()
        assertEquals(DashboardEvent.RequestHealthConnectPermissions(permissions), vm.nextEvent())
        assertTrue(written.isEmpty())

        ShadowHealthConnectManager.grant(*permissions.toTypedArray())
        vm.onSyncToHealthConnectClicked()
        assertEquals(DashboardEvent.SyncToHealthConnectSucceeded(2), vm.nextEvent())
        assertEquals(2, written.count { it is BloodPressureRecord })
    }

    @Test
    fun dashboardSyncWithoutHealthConnectAsksToInstall() {
        ShadowHealthConnectManager.available = false
        withDashboardViewModel { vm ->
            vm.onSyncToHealthConnectClicked()
            assertEquals(DashboardEvent.HealthConnectInstallRequired, vm.nextEvent())
        }
    }
}
