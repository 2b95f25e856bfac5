/*
 * Backs the blood-pressure dashboard by merging stored readings, the chosen time range, the user
 * profile, pro status and the burst-smoothing setting into one UI state, and by turning user
 * actions into repository writes or one-shot events. The screen observes the ui, chartMode and
 * tagEditorState flows, while events carries single outcomes such as undo prompts, export shares
 * and Health Connect steps. Health Connect sync takes two steps: onSyncToHealthConnectClicked
 * checks availability and permissions, then either syncs or asks the screen to request
 * permissions, whose result must come back through onHealthConnectPermissionsResult. Tag editing
 * runs startEditTags, any number of toggles, then save or cancel.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calsarix.bpdigitized.Features
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.billing.BillingManager
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.model.meanArterialPressure
import com.calsarix.bpdigitized.domain.model.pulsePressure
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import com.calsarix.bpdigitized.domain.usecase.AggregateReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.CalculateHealthRiskUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportCsvUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportPdfUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.GenerateInsightsUseCase
import com.calsarix.bpdigitized.domain.usecase.ImportReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.SyncToHealthConnectUseCase
import com.calsarix.bpdigitized.presentation.extensions.displayLabelRes
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
    private val profileRepository: UserProfileRepository,
    private val chartSettings: ChartSettingsRepository,
    private val billingManager: BillingManager,
    private val aggregateReadings: AggregateReadingsUseCase,
    private val exportReadings: ExportReadingsUseCase,
    private val exportCsv: ExportCsvUseCase,
    private val exportPdf: ExportPdfUseCase,
    private val importReadings: ImportReadingsUseCase,
    private val syncToHealthConnect: SyncToHealthConnectUseCase,
    private val calculateHealthRisk: CalculateHealthRiskUseCase,
    private val generateInsights: GenerateInsightsUseCase
) : ViewModel() {

    /**
     * Held only in memory and starts at thirty days, so a new instance of this class starts at
     * thirty days again.
     */
    private val selectedRange = MutableStateFlow(ChartRange.THIRTY_DAYS)

    /**
     * Stored mode names that no longer match a ChartMode fall back to TREND instead of throwing;
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves.
     */
    val chartMode: StateFlow<ChartMode> = chartSettings.observeChartMode()
        .map { runCatching { ChartMode.valueOf(it) }.getOrDefault(ChartMode.TREND) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ChartMode.TREND)

    /**
     * Recomputes the whole state whenever any of the five sources emits, so a profile or
     * pro-status change also refilters and reaggregates the readings.
     */
    val ui: StateFlow<DashboardUi> = combine(
        repository.observeAll(),
        selectedRange,
        profileRepository.observe(),
        billingManager.isProUser,
        chartSettings.observeSmoothBursts()
    ) { all, range, profile, isPro, smoothBursts ->
        val filtered = range.days?.let { days ->
            val cutoff = System.currentTimeMillis() - days * MILLIS_PER_DAY
            // A range with no day count shows everything; for seven days the cutoff is now minus 7
            // × 86,400,000 = 604,800,000 ms, and a reading exactly at the cutoff is kept.
            all.filter { it.timestamp >= cutoff }
        } ?: all
        // With smoothing on, the aggregate use case shapes the chart data; otherwise the filtered
        // readings are ordered oldest first.
        val forDisplay = if (smoothBursts) aggregateReadings(filtered) else filtered.sortedBy { it.timestamp }
        // Taken from the full list, not the filtered one, so the risk assessment follows the
        // newest reading whatever range is selected.
        val latestReading = all.maxByOrNull { it.timestamp }
        val healthRisk = if (Features.CLINICAL && latestReading != null) {
            // A missing profile is replaced by a default UserProfile rather than skipping the
            // assessment.
            calculateHealthRisk(latestReading.category, profile ?: UserProfile())
        } else null
        // Only chartReadings follows the selected range; the reading list and insights always use
        // every reading.
        DashboardUi(
            readings = all,
            chartReadings = forDisplay,
            selectedRange = range,
            healthAssessment = healthRisk,
            isProUser = isPro,
            smoothBursts = smoothBursts,
            insights = generateInsights(all)
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        DashboardUi(emptyList(), emptyList(), ChartRange.THIRTY_DAYS, null, false)
    )

    /**
     * A buffered channel lets sends complete while the screen is not collecting, and receiveAsFlow
     * hands each event to a single collector, so an event is handled once rather than replayed.
     */
    private val _events = Channel<DashboardEvent>(Channel.BUFFERED)
    val events: Flow<DashboardEvent> = _events.receiveAsFlow()

    /**
     * Null means the tag editor is closed.
     */
    private val _tagEditorState = MutableStateFlow<TagEditorState?>(null)
    val tagEditorState: StateFlow<TagEditorState?> = _tagEditorState.asStateFlow()

    fun selectRange(range: ChartRange) { selectedRange.value = range }

    fun selectChartMode(mode: ChartMode) {
        // Only persists the choice; chartMode changes once the settings repository emits the new
        // name.
        viewModelScope.launch { chartSettings.setChartMode(mode.name) }
    }

    fun setSmoothBursts(enabled: Boolean) {
        viewModelScope.launch { chartSettings.setSmoothBursts(enabled) }
    }

    fun requestDelete(reading: BPReading) {
        viewModelScope.launch {
            // The reading is deleted before the undo event is sent, and the event carries the full
            // reading so undoDelete can insert the same object back.
            repository.delete(reading.id)
            _events.send(DashboardEvent.ShowUndoSnackbar(reading))
        }
    }

    fun undoDelete(reading: BPReading) {
        viewModelScope.launch { repository.insert(reading) }
    }

    /** Shares one reading as text through the share sheet. */
    fun shareReading(reading: BPReading) {
        // Builds the text line by line, omitting pulse and notes when they are null, with the time
        // formatted in the device's default locale.
        val text = buildList {
            add("${reading.systolic}/${reading.diastolic} mmHg · ${context.getString(reading.category.displayLabelRes())}")
            reading.pulse?.let { add(context.getString(R.string.dashboard_reading_pulse_format, it)) }
            add(context.getString(R.string.reading_hemodynamics_format, reading.meanArterialPressure, reading.pulsePressure))
            add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(reading.timestamp)))
            reading.notes?.let { add(it) }
        }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The new-task flag is added because the chooser is started from the application context
        // rather than an activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun startEditTags(reading: BPReading) {
        // Editing works on a copy of the tags as a set; the stored reading is untouched until
        // saveEditedTags runs.
        _tagEditorState.value = TagEditorState(reading, reading.tags.toSet())
    }

    fun toggleTagInEditor(tag: BpTag) {
        // Toggles atomically; when no editor is open the state stays null and the tag is ignored.
        _tagEditorState.update { state ->
            state ?: return@update null
            state.copy(
                selectedTags = if (tag in state.selectedTags) state.selectedTags - tag
                               else state.selectedTags + tag
            )
        }
    }

    fun saveEditedTags() {
        // Does nothing if the editor is already closed.
        val state = _tagEditorState.value ?: return
        viewModelScope.launch {
            // Tags are saved ordered by enum ordinal, so the stored order does not depend on the
            // order they were toggled in.
            repository.updateTags(state.reading.id, state.selectedTags.sortedBy { it.ordinal })
            // Closes the editor only after the write has finished.
            _tagEditorState.value = null
        }
    }

    fun cancelEditTags() { _tagEditorState.value = null }

    fun requestExport() {
        viewModelScope.launch {
            // The three export methods differ only in use case, MIME type and export type, and
            // each reports any thrown failure as the same ExportFailed event.
            runCatching { exportReadings() }
                .onSuccess { file ->
                    _events.send(DashboardEvent.ShareExport(file, mimeType = "application/json", exportType = ExportType.JSON))
                }
                .onFailure { _events.send(DashboardEvent.ExportFailed) }
        }
    }

    fun requestCsvExport() {
        viewModelScope.launch {
            runCatching { exportCsv() }
                .onSuccess { file -> _events.send(DashboardEvent.ShareExport(file, mimeType = "text/csv", exportType = ExportType.CSV)) }
                .onFailure { _events.send(DashboardEvent.ExportFailed) }
        }
    }

    fun requestPdfExport() {
        viewModelScope.launch {
            runCatching { exportPdf() }
                .onSuccess { file -> _events.send(DashboardEvent.ShareExport(file, mimeType = "application/pdf", exportType = ExportType.PDF)) }
                .onFailure { _events.send(DashboardEvent.ExportFailed) }
        }
    }

    fun requestImport(uri: Uri) {
        viewModelScope.launch {
            // On success the use case's returned count is passed to the screen.
            runCatching { importReadings(uri) }
                .onSuccess { count -> _events.send(DashboardEvent.ImportSucceeded(count)) }
                .onFailure { _events.send(DashboardEvent.ImportFailed) }
        }
    }

    fun onSyncToHealthConnectClicked() {
        viewModelScope.launch {
            try {
                val sdkStatus = HealthConnectClient.getSdkStatus(context)
                Log.d(TAG, "HC getSdkStatus = $sdkStatus")
                // Both unavailable statuses lead to the same install prompt; every other status is
                // treated as usable.
                when (sdkStatus) {
                    HealthConnectClient.SDK_UNAVAILABLE -> {
                        Log.w(TAG, "HC: SDK_UNAVAILABLE")
                        _events.send(DashboardEvent.HealthConnectInstallRequired)
                    }
                    HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                        Log.w(TAG, "HC: SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED")
                        _events.send(DashboardEvent.HealthConnectInstallRequired)
                    }
                    else -> {
                        val client = HealthConnectClient.getOrCreate(context)
                        val granted = client.permissionController.getGrantedPermissions()
                        Log.d(TAG, "HC granted permissions: $granted")
                        Log.d(TAG, "HC required permissions: $HC_PERMISSIONS")
                        // Syncs straight away only when both write permissions are already held;
                        // otherwise the screen must launch the request and report back.
                        if (!granted.containsAll(HC_PERMISSIONS)) {
                            _events.send(DashboardEvent.RequestHealthConnectPermissions(HC_PERMISSIONS))
                        } else {
                            doHealthConnectSync()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "HC pre-flight failed", e)
                _events.send(DashboardEvent.SyncToHealthConnectFailed)
            }
        }
    }

    fun onHealthConnectPermissionsResult(granted: Set<String>) {
        viewModelScope.launch {
            Log.d(TAG, "HC permissions result: $granted")
            // Partial grants count as denial, because both write permissions are required.
            if (!granted.containsAll(HC_PERMISSIONS)) {
                _events.send(DashboardEvent.HealthConnectPermissionsDenied)
            } else {
                doHealthConnectSync()
            }
        }
    }

    /**
     * Shared by the direct path and the permission-result path, and turns the synced count or
     * failure into an event.
     */
    private suspend fun doHealthConnectSync() {
        runCatching { syncToHealthConnect() }
            .onSuccess { count -> _events.send(DashboardEvent.SyncToHealthConnectSucceeded(count)) }
            .onFailure { e ->
                Log.e(TAG, "HC sync failed", e)
                _events.send(DashboardEvent.SyncToHealthConnectFailed)
            }
    }

    private companion object {
        /**
         * 24 × 60 × 60 × 1000 milliseconds.
         */
        const val MILLIS_PER_DAY = 86_400_000L
        const val TAG = "BpDashboard"
        /**
         * Only write access is requested, for blood pressure and heart rate records.
         */
        val HC_PERMISSIONS = setOf(
            HealthPermission.getWritePermission(BloodPressureRecord::class),
            HealthPermission.getWritePermission(HeartRateRecord::class)
        )
    }
}
