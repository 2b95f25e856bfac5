package com.calsarix.bpdigitized.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Material 3 theme, light or dark with the system setting.
 */
@Composable
fun BpDigitizerTheme(content: @Composable () -> Unit) {
    // Only the default Material 3 light and dark schemes are used. The category colours are
    // applied directly and never come from this scheme.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
