package com.calsarix.bpdigitized.presentation.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// WIP skeleton
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel, onFinished: () -> Unit) {
    Text("onboarding")
}
