package com.calsarix.bpdigitized.presentation.capture

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// WIP skeleton
@Composable
fun CaptureScreen(onReadingConfirmed: (Int?, Int?, Int?, String) -> Unit, onBack: () -> Unit) {
    Text("capture")
}
