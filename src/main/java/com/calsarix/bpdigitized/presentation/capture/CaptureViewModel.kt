package com.calsarix.bpdigitized.presentation.capture

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.data.ocr.GeminiOcrRecognizer
import com.calsarix.bpdigitized.data.ocr.OcrRateLimiter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CaptureViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gemini: GeminiOcrRecognizer,
    private val rateLimiter: OcrRateLimiter,
) : ViewModel() {

    private val _state = MutableStateFlow(CaptureState())
    val state: StateFlow<CaptureState> = _state

    /**
     * Buffered so send() does not suspend while the UI is not collecting; receiveAsFlow hands each
     * event to one collector only.
     */
    private val _events = Channel<CaptureEvent>(Channel.BUFFERED)

    /** One-shot events for the UI. */
    val events: Flow<CaptureEvent> = _events.receiveAsFlow()

    // Active OCR job, cancelled by [cancelProcessing].
    private var processingJob: Job? = null

    /**
     * Flow:
     *  1. Show processing indicator.
     *  2. Preprocess the image and run Gemini OCR.
     *  3a. Systolic and diastolic read → emit [CaptureEvent.ParseComplete] (navigate to validation).
     *  3b. Values unreadable → show error message; stay on camera.
     *  3c. Exception → show error message; user can retake.
     *  3d. Cancelled → CancellationException is rethrown.
     * The processing indicator is always cleared at the end.
     */
    fun processCapturedImage(uri: Uri, path: String) {
        processingJob = viewModelScope.launch {
            // Clear any earlier error so a retake starts without a stale message.
            _state.update { it.copy(isProcessing = true, error = null) }
            try {
                Log.d("BpOcr.ViewModel", "════ processCapturedImage  path=$path")

                // Enforce the daily scan limit before touching the network.
                if (!rateLimiter.tryConsume()) {
                    // Thrown so the generic catch below shows this text as the error and the
                    // finally block still hides the indicator.
                    throw RuntimeException(
                        "Daily limit of 200 AI scans reached. Please use manual entry instead."
                    )
                }

                // Preprocess the image off the main thread.
                val bitmap = withContext(Dispatchers.Default) {
                    // Caps the longer side at 1024 pixels before the bitmap is sent for
                    // recognition.
                    ImagePreprocessor.preprocessLight(File(path), maxDim = 1024)
                }

                val reading = gemini.recognize(bitmap)
                val systolic = reading.systolic
                val diastolic = reading.diastolic
                val pulse = reading.pulse

                Log.d(
                    "BpOcr.ViewModel",
                    "════ FINAL  sys=$systolic  dia=$diastolic  pulse=$pulse"
                )

                // Pulse is optional; a reading with both pressures still navigates even when pulse
                // is null.
                if (systolic != null && diastolic != null) {
                    // The image path goes along so the validation screen can show the photo.
                    _events.send(CaptureEvent.ParseComplete(systolic, diastolic, pulse, path))
                } else {
                    Log.d("BpOcr.ViewModel", "════ UNREADABLE — staying on camera")
                    _state.update {
                        it.copy(error = context.getString(R.string.capture_error_unreadable))
                    }
                }
            } catch (e: CancellationException) {
                // Propagate cancellation.
                throw e
            } catch (e: Exception) {
                Log.e("BpOcr.ViewModel", "processCapturedImage FAILED", e)
                // Falls back to a generic text when the exception has no message.
                _state.update { it.copy(error = e.message ?: "OCR failed") }
            } finally {
                // Runs on success, failure and cancellation alike.
                _state.update { it.copy(isProcessing = false) }
            }
        }
    }

    /**
     * Cancels the in-flight OCR job (if any) and resets state.
     */
    fun cancelProcessing() {
        processingJob?.cancel()
        processingJob = null
        // Restores the defaults at once, clearing both the indicator and any error.
        _state.value = CaptureState()
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }
}
