package com.calsarix.bpdigitized.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calsarix.bpdigitized.domain.model.BPReading

// Content of one entry in the readings list: a swipeable reading row followed by a divider.
@Composable
fun LazyItemScope.ReadingItemContent(
    items: List<BPReading>,
    viewModel: DashboardViewModel,
    index: Int
) {
    // index must be within items; an out-of-range index throws rather than rendering an empty row.
    val reading = items[index]

    // Keyed on the view model and the reading so the lambda keeps its identity across
    // recompositions and is rebuilt only when the row shows a different reading.
    val onShare = remember(viewModel, reading) {
        { viewModel.shareReading(reading) }
    }

    val onDelete = remember(viewModel, reading) {
        { viewModel.requestDelete(reading) }
    }

    SwipeableReadingRow(
        reading,
        onShare,
        onDelete
    )
    HorizontalDivider()
}
