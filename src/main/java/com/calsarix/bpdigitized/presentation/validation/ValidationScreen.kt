package com.calsarix.bpdigitized.presentation.validation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// WIP skeleton
@Composable
fun ValidationScreen(onSaved: () -> Unit, onRetake: () -> Unit, onBack: () -> Unit) {
    Text("validation")
}
