/*
 * Immutable help entry holding title and body integers plus an optional vector icon.
 */
package com.calsarix.bpdigitized.presentation.help

import androidx.compose.ui.graphics.vector.ImageVector

data class HelpSection(
    val titleRes: Int,
    val bodyRes: Int,
    val icon: ImageVector? = null
)
