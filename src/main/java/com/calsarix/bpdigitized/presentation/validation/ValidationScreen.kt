/*
 * Lets the user check and edit a blood-pressure reading before it is stored. The reading's
 * systolic, diastolic and pulse values have minus and plus steppers, and it also has free notes
 * and tag chips, all drawn from ValidationViewModel's state and changed through its update
 * methods. When the state carries an image path, the captured photo is shown above the values with
 * a retake button and can be enlarged, and the title uses its confirm wording. Save is enabled
 * only while the state is valid, and a Saved event from the view model calls onSaved. While
 * loading, only a spinner is shown.
 */
package com.calsarix.bpdigitized.presentation.validation

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.presentation.extensions.labelRes
import com.calsarix.bpdigitized.presentation.extensions.selectableBpTags

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ValidationScreen(
    onSaved: () -> Unit,
    onRetake: () -> Unit,
    onBack: () -> Unit,
    viewModel: ValidationViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the view model, so the collector starts once and keeps running across
    // recompositions; the when covers the sealed interface's events, so a new event type must be
    // handled here.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                ValidationEvent.Saved -> onSaved()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(
                        if (state.imagePath != null) R.string.validation_title_confirm else R.string.validation_title_new
                    ))
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                    }
                },
            )
        },
    ) { padding ->
        if (state.isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Leaves the content lambda early, so none of the form is composed while loading.
            return@Scaffold
        }
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // No photo section at all when imagePath is null.
            state.imagePath?.let { CapturedPhoto(it, onRetake) }

            // Each row passes the current value minus or plus one to its update method; the row
            // itself applies no limits.
            ValueRow(R.string.validation_label_sys, R.string.validation_subtitle_sys, state.systolic, viewModel::updateSystolic)
            ValueRow(R.string.validation_label_dia, R.string.validation_subtitle_dia, state.diastolic, viewModel::updateDiastolic)
            ValueRow(R.string.validation_label_pul, R.string.validation_subtitle_pul, state.pulse, viewModel::updatePulse)

            // The same isValid check disables Save below, so this message is shown whenever the
            // button is off.
            if (!state.isValid) {
                Text(stringResource(R.string.validation_error_sys_dia), color = MaterialTheme.colorScheme.error)
            }

            OutlinedTextField(
                value = state.notes,
                onValueChange = viewModel::updateNotes,
                label = { Text(stringResource(R.string.validation_notes_label)) },
                placeholder = { Text(stringResource(R.string.validation_notes_placeholder)) },
                modifier = Modifier.fillMaxWidth(),
            )

            Text(stringResource(R.string.validation_tags_header), style = MaterialTheme.typography.titleSmall)
            // FlowRow wraps the chips onto new lines when they don't fit; each selectable tag gets
            // a chip, selected when it is in state.selectedTags, and a tap toggles it in the view
            // model.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                selectableBpTags.forEach { tag ->
                    FilterChip(
                        selected = tag in state.selectedTags,
                        onClick = { viewModel.toggleTag(tag) },
                        label = { Text(stringResource(tag.labelRes())) },
                    )
                }
            }

            Button(onClick = viewModel::save, enabled = state.isValid, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.validation_save))
            }
        }
    }
}

/**
 * Photo thumbnail with a tap-to-enlarge dialog, followed by the retake button.
 */
@Composable
private fun CapturedPhoto(path: String, onRetake: () -> Unit) {
    // Decoded once per path and kept across recompositions; decodeFile returns null when the file
    // can't be decoded, and then only the retake button shows.
    val bitmap = remember(path) { BitmapFactory.decodeFile(path)?.asImageBitmap() }
    // Whether the full-size dialog is open; tapping the thumbnail opens it, and tapping the
    // enlarged image or dismissing closes it.
    var enlarged by remember { mutableStateOf(false) }
    if (bitmap != null) {
        Image(
            bitmap,
            contentDescription = stringResource(R.string.validation_cd_captured_image),
            modifier = Modifier.fillMaxWidth().height(200.dp).clickable { enlarged = true },
        )
        Text(stringResource(R.string.validation_hint_enlarge), style = MaterialTheme.typography.bodySmall)
        if (enlarged) {
            Dialog(onDismissRequest = { enlarged = false }) {
                // ContentScale.Fit keeps the whole photo visible within the dialog's width.
                Image(
                    bitmap,
                    contentDescription = stringResource(R.string.validation_cd_captured_fullscreen),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().clickable { enlarged = false },
                )
            }
        }
    }
    // Shown even when decoding failed, so the user can still take another photo.
    OutlinedButton(onClick = onRetake) { Text(stringResource(R.string.validation_retake)) }
}

/**
 * Label and subtitle, then minus, value and plus; it holds no state and reports the proposed value
 * through onChange, e.g. 120 with plus sends 121.
 */
@Composable
private fun ValueRow(labelRes: Int, subtitleRes: Int, value: Int, onChange: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(labelRes), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(subtitleRes), style = MaterialTheme.typography.bodySmall)
        }
        IconButton(onClick = { onChange(value - 1) }) {
            Icon(Icons.Filled.Remove, stringResource(R.string.validation_cd_decrease))
        }
        Text(value.toString(), style = MaterialTheme.typography.headlineMedium)
        IconButton(onClick = { onChange(value + 1) }) {
            Icon(Icons.Filled.Add, stringResource(R.string.validation_cd_increase))
        }
    }
}
