package com.calsarix.bpdigitized.presentation.onboarding

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.presentation.components.BirthYearField
import com.calsarix.bpdigitized.presentation.extensions.labelRes
import kotlinx.coroutines.launch

private const val PAGE_COUNT = 3

@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel, onFinished: () -> Unit) {
    val form by viewModel.form.collectAsStateWithLifecycle()
    val pagerState = rememberPagerState(pageCount = { PAGE_COUNT })
    val scope = rememberCoroutineScope()
    val onBirthYear = remember(viewModel) { BirthYearUpdate(viewModel) }
    val onSex = remember(viewModel) { SexUpdate(viewModel) }
    val onReminders = remember(viewModel) { RemindersUpdate(viewModel) }
    // Reminders are switched on only once notifications may be shown.
    val notificationPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(), onReminders,
    )
    val lastPage = pagerState.currentPage == PAGE_COUNT - 1

    Scaffold(
        bottomBar = {
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(
                    onClick = { viewModel.skipOnboarding(); onFinished() },
                    content = ComposableSingletonsOnboardingScreen.skipLabel,
                )
                if (lastPage) {
                    Button(onClick = { viewModel.completeOnboarding(); onFinished() }) {
                        Text(stringResource(R.string.onboarding_get_started))
                    }
                } else {
                    Button(onClick = { scope.launch { scrollToNextPage(pagerState) } }) {
                        Text(stringResource(R.string.onboarding_next))
                    }
                }
            }
        },
    ) { padding ->
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize().padding(padding)) { page ->
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                when (page) {
                    0 -> WelcomePage()
                    1 -> ProfilePage(form, onBirthYear, onSex)
                    else -> RemindersPage(form.remindersEnabled) { allow ->
                        if (allow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            onReminders(allow)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun WelcomePage() {
    Surface(color = MaterialTheme.colorScheme.primaryContainer, shape = MaterialTheme.shapes.large) {
        Text(
            stringResource(R.string.onboarding_welcome_overlay),
            Modifier.fillMaxWidth().padding(24.dp),
            style = MaterialTheme.typography.headlineSmall,
        )
    }
    Text(stringResource(R.string.onboarding_welcome_title), style = MaterialTheme.typography.headlineMedium)
    Text(stringResource(R.string.onboarding_welcome_body), style = MaterialTheme.typography.bodyLarge)
    listOf(
        R.string.onboarding_welcome_feature_scan,
        R.string.onboarding_welcome_feature_trends,
        R.string.onboarding_welcome_feature_insights,
        R.string.onboarding_welcome_feature_tags,
        R.string.onboarding_welcome_feature_pdf,
    ).forEach { Text("• " + stringResource(it), style = MaterialTheme.typography.bodyMedium) }
    Text(stringResource(R.string.onboarding_welcome_privacy), style = MaterialTheme.typography.bodySmall)
}

@Composable
private fun ProfilePage(form: OnboardingForm, onBirthYear: (String) -> Unit, onSex: (BiologicalSex) -> Unit) {
    Text(stringResource(R.string.onboarding_profile_title), style = MaterialTheme.typography.headlineMedium)
    Text(stringResource(R.string.onboarding_profile_subtitle), style = MaterialTheme.typography.bodyLarge)
    BirthYearField(form.birthYearText, form.birthYearError, form.computedAge, onBirthYear)
    Text(stringResource(R.string.profile_sex_label), style = MaterialTheme.typography.titleSmall)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        BiologicalSex.entries.forEach { sex ->
            val selected = form.sex == sex
            FilterChip(
                selected = selected,
                onClick = { onSex(sex) },
                label = { Text(stringResource(sex.labelRes())) },
                leadingIcon = if (selected) ComposableSingletonsOnboardingScreen.checkIcon else null,
            )
        }
    }
}

@Composable
private fun RemindersPage(enabled: Boolean, onChange: (Boolean) -> Unit) {
    Text(stringResource(R.string.onboarding_reminders_title), style = MaterialTheme.typography.headlineMedium)
    Text(stringResource(R.string.onboarding_reminders_body), style = MaterialTheme.typography.bodyLarge)
    Row(
        Modifier.fillMaxWidth().toggleable(value = enabled, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.reminders_enable_desc), Modifier.weight(1f))
        Switch(
            checked = enabled,
            onCheckedChange = null,
            thumbContent = if (enabled) ComposableSingletonsOnboardingScreen.checkIcon else null,
        )
    }
    Text(stringResource(R.string.onboarding_reminders_permission_note), style = MaterialTheme.typography.bodySmall)
}
