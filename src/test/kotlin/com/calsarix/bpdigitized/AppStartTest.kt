package com.calsarix.bpdigitized

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.calsarix.bpdigitized.domain.repository.BPRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun smoke() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("onboarding").assertExists()
            assertNull(runBlocking { appSingleton<BPRepository>().getLatest() })
        }
    }
}
