package com.calsarix.bpdigitized.presentation.reminders

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// WIP skeleton
@Composable
fun RemindersScreen(onBack: () -> Unit) {
    Text("reminders")
}
