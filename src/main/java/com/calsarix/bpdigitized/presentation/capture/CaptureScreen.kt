package com.calsarix.bpdigitized.presentation.capture

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.presentation.dashboard.contentUri
import java.io.File
import kotlinx.coroutines.delay

private val STATUS_TEXTS = listOf(
    R.string.capture_status_sending,
    R.string.capture_status_reading,
    R.string.capture_status_extracting,
    R.string.capture_status_almost,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CaptureScreen(
    onReadingConfirmed: (Int?, Int?, Int?, String) -> Unit,
    onBack: () -> Unit,
    viewModel: CaptureViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { viewModel.events.collect(CaptureEventCollector(onReadingConfirmed)) }

    var hasPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        hasPermission = it
    }
    LaunchedEffect(Unit) { if (!hasPermission) permissionLauncher.launch(Manifest.permission.CAMERA) }

    // Kept across recreation: the camera app may outlive this activity while the photo is taken.
    var photoPath by rememberSaveable { mutableStateOf<String?>(null) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val path = photoPath
        if (taken && path != null) viewModel.processCapturedImage(contentUri(context, File(path)), path)
    }

    val back = {
        viewModel.cancelProcessing()
        onBack()
    }
    BackHandler(onBack = back)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when {
                state.isProcessing -> {
                    var step by remember { mutableIntStateOf(0) }
                    LaunchedEffect(Unit) {
                        while (step < STATUS_TEXTS.lastIndex) {
                            delay(1500)
                            step++
                        }
                    }
                    CircularProgressIndicator()
                    Text(stringResource(STATUS_TEXTS[step]))
                }
                !hasPermission -> {
                    Text(stringResource(R.string.capture_permission_rationale))
                    Button(onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) }) {
                        Text(stringResource(R.string.capture_grant_permission))
                    }
                }
                else -> {
                    state.error?.let { error ->
                        Text(error, color = MaterialTheme.colorScheme.error)
                        TextButton(onClick = viewModel::clearError) { Text(stringResource(R.string.action_ok)) }
                    }
                    FloatingActionButton(
                        onClick = {
                            val file = File(context.filesDir, "captures/bp_${System.currentTimeMillis()}.jpg")
                            file.parentFile?.mkdirs()
                            photoPath = file.absolutePath
                            cameraLauncher.launch(contentUri(context, file))
                        },
                        modifier = Modifier.size(72.dp),
                    ) {
                        Icon(Icons.Filled.PhotoCamera, stringResource(R.string.capture_cd_capture))
                    }
                }
            }
        }
    }
}
