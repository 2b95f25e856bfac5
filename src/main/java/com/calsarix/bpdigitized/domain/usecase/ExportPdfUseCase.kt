package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

// WIP skeleton: replaced by the PDF report.
class ExportPdfUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
    private val chartSettings: ChartSettingsRepository,
    private val aggregateReadings: AggregateReadingsUseCase,
) {
    suspend operator fun invoke(): File = TODO("PDF report")
}
