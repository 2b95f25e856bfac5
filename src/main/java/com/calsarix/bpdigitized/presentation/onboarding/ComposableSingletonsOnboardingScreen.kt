/*
 * Keeps two composable lambdas in object fields, built once and shared by every reference.
 */
package com.calsarix.bpdigitized.presentation.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calsarix.bpdigitized.R

internal object ComposableSingletonsOnboardingScreen {
    /**
     * The RowScope receiver limits use to row content slots; shows the localized skip text.
     */
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_skip))
    }

    /**
     * A null description marks the icon as decorative.
     */
    val checkIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Check, contentDescription = null)
    }
}
