package com.calsarix.bpdigitized.dashboard

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.calsarix.bpdigitized.MainActivity
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import com.calsarix.bpdigitized.presentation.dashboard.DashboardEvent
import com.calsarix.bpdigitized.presentation.dashboard.DashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf

/** Runs [block] with the Hilt-built DashboardViewModel of a launched MainActivity (past onboarding). */
fun withDashboardViewModel(block: (DashboardViewModel) -> Unit) {
    runBlocking { appSingleton<OnboardingRepository>().setSeen() }
    ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        lateinit var vm: DashboardViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[DashboardViewModel::class.java] }
        block(vm)
    }
}

/** The view model's next one-off event; the main looper keeps running meanwhile. */
fun DashboardViewModel.nextEvent(): DashboardEvent {
    val event = CoroutineScope(Dispatchers.Default).async { withTimeout(10_000) { events.first() } }
    while (!event.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return runBlocking { event.await() }
}
