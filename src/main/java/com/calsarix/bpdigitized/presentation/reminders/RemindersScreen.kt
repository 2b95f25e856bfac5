/*
 * Shows the reminder settings: a switch that turns reminders on or off, and a morning and an
 * evening time, all read from RemindersViewModel's ui state and written back through its methods.
 * Above these it shows a card for each missing permission, notifications and exact alarms. The
 * screen keeps its own record of whether each is allowed. Tapping a time row sets picking to that
 * reminder type, which opens a 24-hour time-picker dialog. Confirming converts the hour and minute
 * to minutes after midnight and hands them to the matching setter.
 */
package com.calsarix.bpdigitized.presentation.reminders

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.data.reminder.ReminderType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemindersScreen(onBack: () -> Unit) {
    val viewModel: RemindersViewModel = hiltViewModel()
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Seeded from the system on first composition and kept by remember across recompositions, so
    // only the resume observer and the permission result below change them.
    var notificationsAllowed by remember { mutableStateOf(notificationsAllowed(context)) }
    var exactAlarmsAllowed by remember { mutableStateOf(exactAlarmsAllowed(context)) }
    // The user grants both in system screens, so they are read again whenever the screen comes back.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME triggers a re-read; every other lifecycle event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                notificationsAllowed = notificationsAllowed(context)
                exactAlarmsAllowed = exactAlarmsAllowed(context)
            }
        }
        // Added when the effect enters, and again if lifecycleOwner changes, since that is the
        // effect's key; the value of RemindersScreenDisposable is what the effect returns for its
        // disposal step.
        lifecycleOwner.lifecycle.addObserver(observer)
        RemindersScreenDisposable(lifecycleOwner, observer)
    }
    // The Boolean result of the request becomes the notification state straight away, without
    // waiting for a resume.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        notificationsAllowed = it
    }
    // The reminder whose time is being edited; null means no dialog. The time rows set it, and
    // confirm, cancel or dismissal clear it.
    var picking by remember { mutableStateOf<ReminderType?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsRemindersScreen.title,
                navigationIcon = {
                    IconButton(onClick = onBack, content = ComposableSingletonsRemindersScreen.backIcon)
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // notificationsAllowed is false only on API 33 and up, so POST_NOTIFICATIONS is only
            // requested where it is a runtime permission.
            if (!notificationsAllowed) {
                PermissionCard(
                    R.string.reminders_notif_perm_title,
                    R.string.reminders_notif_perm_desc,
                    R.string.reminders_notif_perm_button,
                ) { permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
            }
            // Shown only on API 31 and up when canScheduleExactAlarms is false; the button opens
            // the system screen for this package, and the outcome is read on the next resume
            // rather than through a launcher.
            if (!exactAlarmsAllowed) {
                PermissionCard(
                    R.string.reminders_exact_alarm_title,
                    R.string.reminders_exact_alarm_desc,
                    R.string.reminders_exact_alarm_button,
                ) {
                    context.startActivity(
                        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.packageName))
                    )
                }
            }
            // The whole row is the toggle target with the Switch role, so a tap anywhere on it
            // passes the flipped ui.isEnabled to toggleEnabled.
            Row(
                Modifier.fillMaxWidth().toggleable(ui.isEnabled, role = Role.Switch, onValueChange = viewModel::toggleEnabled),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.reminders_enable_label), style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(R.string.reminders_enable_desc), style = MaterialTheme.typography.bodySmall)
                }
                // onCheckedChange is null, so the Switch only displays the state and the row's
                // toggleable takes the tap.
                Switch(checked = ui.isEnabled, onCheckedChange = null)
            }
            TimeRow(R.string.reminders_morning_label, R.string.reminders_morning_desc, ui.morningMinutes) {
                picking = ReminderType.MORNING
            }
            TimeRow(R.string.reminders_evening_label, R.string.reminders_evening_desc, ui.eveningMinutes) {
                picking = ReminderType.EVENING
            }
            Text(stringResource(R.string.reminders_footer), style = MaterialTheme.typography.bodySmall)
        }
    }

    // The dialog is composed outside the Scaffold and only while picking is set; it opens at that
    // reminder's stored time, e.g. 450 minutes gives 450 / 60 = 7 and 450 % 60 = 30, so 07:30.
    picking?.let { type ->
        val minutes = if (type == ReminderType.MORNING) ui.morningMinutes else ui.eveningMinutes
        // is24Hour shows hours 0 to 23, matching the HH:mm text in TimeRow.
        val state = rememberTimePickerState(initialHour = minutes / 60, initialMinute = minutes % 60, is24Hour = true)
        // Confirm turns the picked time back into minutes after midnight, e.g. 21:15 gives 21 * 60
        // + 15 = 1275, sends it to the setter for the type being edited, and closes the dialog;
        // cancel and outside dismissal close it without saving.
        AlertDialog(
            onDismissRequest = { picking = null },
            title = ComposableSingletonsRemindersScreen.setTimeTitle,
            text = { TimePicker(state = state) },
            confirmButton = {
                TextButton(
                    onClick = {
                        val picked = state.hour * 60 + state.minute
                        if (type == ReminderType.MORNING) viewModel.setMorningMinutes(picked) else viewModel.setEveningMinutes(picked)
                        picking = null
                    },
                    content = ComposableSingletonsRemindersScreen.okLabel,
                )
            },
            dismissButton = {
                TextButton(onClick = { picking = null }, content = ComposableSingletonsRemindersScreen.cancelLabel)
            },
        )
    }
}

/**
 * A tappable row with a label and description on the left and the time on the right; minutes
 * counts from midnight.
 */
@Composable
private fun TimeRow(label: Int, desc: Int, minutes: Int, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(label), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(desc), style = MaterialTheme.typography.bodySmall)
        }
        // Zero-padded hours and minutes, e.g. 75 shows as 01:15.
        Text("%02d:%02d".format(minutes / 60, minutes % 60), style = MaterialTheme.typography.titleLarge)
    }
}

/**
 * A card with a title, a description and one action button; the caller supplies what the button
 * does.
 */
@Composable
private fun PermissionCard(title: Int, desc: Int, button: Int, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(desc), style = MaterialTheme.typography.bodyMedium)
            Button(onClick = onClick) { Text(stringResource(button)) }
        }
    }
}

/**
 * True below API 33, where posting notifications needs no runtime grant; from 33 on, true only
 * when POST_NOTIFICATIONS is granted.
 */
private fun notificationsAllowed(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

/**
 * True below API 31, where exact alarms need no special access; from 31 on, AlarmManager answers
 * whether this app may schedule them.
 */
private fun exactAlarmsAllowed(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
