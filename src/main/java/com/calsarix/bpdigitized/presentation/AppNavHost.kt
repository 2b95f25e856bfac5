/*
 * Builds the app's navigation graph. It waits for the onboarding flag, then starts at onboarding
 * or the dashboard, and wires each screen's callbacks to routes from Routes. One
 * OnboardingViewModel instance serves both this host and the onboarding screen. The capture,
 * validation and retake paths trim the back stack so the dashboard stays its base.
 */
package com.calsarix.bpdigitized.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calsarix.bpdigitized.presentation.capture.CaptureScreen
import com.calsarix.bpdigitized.presentation.dashboard.DashboardScreen
import com.calsarix.bpdigitized.presentation.help.HelpScreen
import com.calsarix.bpdigitized.presentation.onboarding.OnboardingScreen
import com.calsarix.bpdigitized.presentation.onboarding.OnboardingViewModel
import com.calsarix.bpdigitized.presentation.profile.ProfileScreen
import com.calsarix.bpdigitized.presentation.reminders.RemindersScreen
import com.calsarix.bpdigitized.presentation.validation.ValidationScreen

@Composable
fun AppNavHost(
    onboardingViewModel: OnboardingViewModel = hiltViewModel(),
) {
    // A null value means the flag has not loaded yet, which is distinct from false.
    val seen by onboardingViewModel.hasSeenOnboarding.collectAsStateWithLifecycle()
    // Nothing is shown until the onboarding flag has been loaded.
    val current = seen ?: return
    val nav = rememberNavController()
    // A true flag skips onboarding and opens the dashboard; false or any other loaded value shows
    // onboarding first.
    NavHost(navController = nav, startDestination = if (current) Routes.DASHBOARD else Routes.ONBOARDING) {
        composable(Routes.ONBOARDING) {
            // On finish, onboarding is popped inclusively, so pressing back on the dashboard
            // leaves the app instead of returning to onboarding.
            OnboardingScreen(
                viewModel = onboardingViewModel,
                onFinished = { nav.navigate(Routes.DASHBOARD) { popUpTo(Routes.ONBOARDING) { inclusive = true } } },
            )
        }
        composable(Routes.DASHBOARD) {
            DashboardScreen(
                onOpenCapture = { nav.navigate(Routes.CAPTURE) },
                onOpenManualEntry = { nav.navigate(Routes.manualValidation()) },
                onOpenProfile = { nav.navigate(Routes.PROFILE) },
                onOpenReminders = { nav.navigate(Routes.REMINDERS) },
                onOpenHelp = { nav.navigate(Routes.HELP) },
            )
        }
        composable(Routes.HELP) {
            HelpScreen(onBack = { nav.popBackStack() })
        }
        composable(Routes.PROFILE) {
            ProfileScreen(onBack = { nav.popBackStack() })
        }
        composable(Routes.REMINDERS) {
            RemindersScreen(onBack = { nav.popBackStack() })
        }
        composable(Routes.CAPTURE) {
            CaptureScreen(
                onReadingConfirmed = { sys, dia, pulse, uri ->
                    nav.navigate(Routes.validation(sys, dia, pulse, uri)) {
                        // Popping up to the dashboard, but not including it, drops capture from
                        // the stack, so back from validation lands on the dashboard.
                        popUpTo(Routes.DASHBOARD)
                    }
                },
                onBack = { nav.popBackStack() },
            )
        }
        // Each argument is an optional string defaulting to empty, so the route still matches when
        // a value is not passed.
        composable(
            route = Routes.VALIDATION,
            arguments = listOf(
                navArgument("sys") { type = NavType.StringType; defaultValue = "" },
                navArgument("dia") { type = NavType.StringType; defaultValue = "" },
                navArgument("pulse") { type = NavType.StringType; defaultValue = "" },
                navArgument("img") { type = NavType.StringType; defaultValue = "" },
            ),
        ) {
            // Saving pops to the dashboard and keeps it. Retake opens a fresh capture above the
            // dashboard, dropping this validation entry.
            ValidationScreen(
                onSaved = { nav.popBackStack(Routes.DASHBOARD, false) },
                onRetake = { nav.navigate(Routes.CAPTURE) { popUpTo(Routes.DASHBOARD) } },
                onBack = { nav.popBackStack() },
            )
        }
    }
}
