/*
 * Draws a scrollable, zoomable blood-pressure trend chart from a list of readings, or a centered
 * text message when the list is empty. The first and last readings are treated as the earliest and
 * latest. Systolic and diastolic become two line series whose x values are seconds since the first
 * reading. Each line is colored by a severity gradient mapped onto the same fixed y range the
 * chart uses, and dashed reference lines mark 120 and 80. The current zoom level decides how the
 * x-axis labels are formatted, and a marker shows the nearest reading's values, tags and note.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.rememberDefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.vicoTheme
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.core.cartesian.Scroll
import com.patrykandpatrick.vico.core.cartesian.Zoom
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries
import com.patrykandpatrick.vico.core.cartesian.decoration.HorizontalLine
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.common.Fill
import com.patrykandpatrick.vico.core.common.Position
import com.patrykandpatrick.vico.core.common.shader.ShaderProvider
import com.patrykandpatrick.vico.core.common.shape.DashedShape
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.presentation.extensions.labelRes
import com.calsarix.bpdigitized.presentation.theme.categoryCrisis
import com.calsarix.bpdigitized.presentation.theme.categoryElevated
import com.calsarix.bpdigitized.presentation.theme.categoryNormal
import com.calsarix.bpdigitized.presentation.theme.categoryStage1
import com.calsarix.bpdigitized.presentation.theme.categoryStage2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.flow.first

private const val MILLIS_PER_DAY = 86_400_000L
private const val NORMAL_SYSTOLIC = 120.0
private const val NORMAL_DIASTOLIC = 80.0
/**
 * Measured in seconds, like the chart's x values, so it can be compared directly with the visible
 * span passed to the zoom.
 */
private const val MAX_VISIBLE_SECS = 864_000.0 // 10 days

// Severity gradient stops for the data lines: each threshold maps to its category color.
private val SYS_ZONE_STOPS: List<Pair<Float, Int>> = listOf(
    110f to categoryNormal.toArgb(),   // normal
    120f to categoryElevated.toArgb(), // elevated zone
    130f to categoryStage1.toArgb(),   // stage 1
    140f to categoryStage2.toArgb(),   // stage 2
    180f to categoryCrisis.toArgb(),   // hypertensive crisis
)
/**
 * Diastolic counterpart of the systolic stops, also listed from the lowest threshold to the
 * highest.
 */
private val DIA_ZONE_STOPS: List<Pair<Float, Int>> = listOf(
    70f  to categoryNormal.toArgb(),
    80f  to categoryElevated.toArgb(),
    90f  to categoryStage1.toArgb(),
    100f to categoryStage2.toArgb(),
    120f to categoryCrisis.toArgb(),
)

/**
 * Builds a top-to-bottom gradient whose stops sit where each threshold falls within yMin..yMax, so
 * colors blend between the category thresholds. The result lines up with the axis only while the
 * layer's y range is exactly yMin..yMax.
 */
private fun severityGradient(
    stops: List<Pair<Float, Int>>,
    yMin: Float,
    yMax: Float,
): ShaderProvider {
    // Maps each mmHg threshold to a gradient fraction measured from the top, since a vertical
    // gradient runs downward while the Y axis grows upward. Example: with yMin 40 and yMax 180,
    // 120 mmHg lands at (180-120)/140 ≈ 0.43. Thresholds outside the axis range clamp to 0 or 1.
    // Listed from the highest threshold down, so stops that clamp to the same edge stay in axis
    // order, top to bottom.
    val sorted = stops.asReversed()
        .map { (bp, color) -> ((yMax - bp) / (yMax - yMin)).coerceIn(0f, 1f) to color }
        .sortedBy { it.first }

    // Parallel lists: the entry at each index in positions goes with the entry at the same index
    // in colors.
    val positions = mutableListOf<Float>()
    val colors    = mutableListOf<Int>()
    for ((pos, color) in sorted) {
        // Pushes each stop at least 0.001 below the previous one, so positions strictly increase.
        // Example: two thresholds that both clamp to 0 end up at 0 and 0.001.
        val p = if (positions.isEmpty()) pos else maxOf(pos, positions.last() + 0.001f)
        // A nudge past 1 drops that stop, so when several thresholds clamp at the bottom only the
        // highest of them keeps its color, the zone at the axis minimum.
        if (p <= 1f) { positions += p; colors += color }
    }
    if (positions.isEmpty()) { positions += 0f; colors += stops.last().second }
    // Extends the top stop's color up to the edge. Example: systolic with yMin 100 and yMax 200
    // puts 180 at 0.2, so 0..0.2 is drawn in the crisis color.
    if (positions.first() > 0f) { positions.add(0, 0f); colors.add(0, colors.first()) }
    // Extends the lowest kept color down to the bottom edge. Example: systolic with yMin 100 and
    // yMax 200 puts 110 at 0.9, so 0.9..1 stays the normal color.
    if (positions.last() < 1f) { positions += 1f; colors += colors.last() }

    return ShaderProvider.verticalGradient(colors.toIntArray(), positions.toFloatArray())
}

@Composable
fun BPTrendChart(readings: List<BPReading>, modifier: Modifier = Modifier) {
    // Returns early so that every `first()` and `last()` call below runs only on a non-empty list.
    if (readings.isEmpty()) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.chart_no_readings),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        return
    }

    // True for a single reading or when the first-to-last span is under 24 hours. It picks both
    // the fixed y range and the time-only label format.
    val isSingleDay = remember(readings) {
        readings.size < 2 ||
            readings.last().timestamp - readings.first().timestamp < MILLIS_PER_DAY
    }

    // Single-day charts use a fixed 40..180 range. Otherwise the range is padded by 5 and widened
    // outward to tens. Example: a lowest value of 72 and a highest of 143 give 67→60 and 148→150.
    val (yMin, yMax) = if (isSingleDay) {
        40.0 to 180.0
    } else {
        val rawMin = readings.minOf { minOf(it.systolic, it.diastolic) } - 5
        val rawMax = readings.maxOf { maxOf(it.systolic, it.diastolic) } + 5
        val min = floor(rawMin / 10.0) * 10.0
        val max = ceil(rawMax / 10.0) * 10.0
        min to max
    }

    val vicoColors = vicoTheme.lineCartesianLayerColors
    // Muted context lines: semi-transparent so the severity-gradient line stands out, but distinguishable.
    val contextColor  = vicoColors.getOrElse(0) { MaterialTheme.colorScheme.primary }.copy(alpha = 0.55f)
    // Both context colors fall back to Material colors when the theme supplies fewer line colors.
    val contextColor2 = vicoColors.getOrElse(1) { MaterialTheme.colorScheme.secondary }.copy(alpha = 0.55f)

    // One dashed shape is shared by both reference lines.
    val dashedShape = remember { DashedShape(dashLengthDp = 8f, gapLengthDp = 5f) }
    val sysRefLine = rememberLineComponent(
        fill = fill(contextColor),
        thickness = 1.5.dp,
        shape = dashedShape,
    )
    val diaRefLine = rememberLineComponent(
        fill = fill(contextColor2),
        thickness = 1.5.dp,
        shape = dashedShape,
    )
    val sysRefLabel = rememberTextComponent(color = contextColor, textSize = 10.sp)
    val diaRefLabel = rememberTextComponent(color = contextColor2, textSize = 10.sp)

    // Keyed on its components, so the decoration is rebuilt when the theme colors change.
    val sysLine = remember(sysRefLine, sysRefLabel) {
        HorizontalLine(
            y = { NORMAL_SYSTOLIC },
            line = sysRefLine,
            labelComponent = sysRefLabel,
            label = { "SYS 120" },
            horizontalLabelPosition = Position.Horizontal.Start,
            verticalLabelPosition = Position.Vertical.Top,
        )
    }
    val diaLine = remember(diaRefLine, diaRefLabel) {
        HorizontalLine(
            y = { NORMAL_DIASTOLIC },
            line = diaRefLine,
            labelComponent = diaRefLabel,
            label = { "DIA 80" },
            horizontalLabelPosition = Position.Horizontal.Start,
            verticalLabelPosition = Position.Vertical.Top,
        )
    }

    val timestamp = readings.first().timestamp
    // Everything inside, including scroll, zoom and the model producer, is recreated when the
    // first reading's timestamp changes, so a new data set starts scrolled to the end with a fresh
    // zoom.
    key(timestamp) {
        val scrollState = rememberVicoScrollState(
            initialScroll = Scroll.Absolute.End,
        )

        // Half the first-to-last span, in seconds, because dividing the millisecond difference by
        // 2000 is the same as seconds divided by 2. Example: a 4-day span gives 172,800 s, or 2
        // days.
        val naturalDuration = if (readings.size >= 2)
            (readings.last().timestamp - readings.first().timestamp) / 2_000.0
        else 0.0
        // Caps the initial visible span at 10 days. A 30-day span gives 15 days, which is cut to
        // 10.
        val maxZoom = minOf(naturalDuration, MAX_VISIBLE_SECS)
        // Zoom.max takes the larger of the two zoom factors, so the chart never zooms out further
        // than fitting the whole content.
        val zoomState = rememberVicoZoomState(
            initialZoom  = if (maxZoom > 0.0) Zoom.max(Zoom.x(maxZoom), Zoom.Content) else Zoom.Content,
        )

        // Capture the initial zoom once; then derive whether the visible span is under
        // one day so the X-axis labels switch to date/time format automatically.
        val initialZoom = remember { mutableStateOf(0f) }
        // Records the first positive zoom factor, which corresponds to showing maxZoom seconds.
        LaunchedEffect(zoomState) {
            initialZoom.value = snapshotFlow { zoomState.value }.first { it > 0f }
        }
        // Until both zoom factors are known, or when the span is zero, this falls back to
        // isSingleDay.
        val isPastOneDay by remember(maxZoom, isSingleDay) {
            derivedStateOf {
                if (maxZoom <= 0.0 || initialZoom.value <= 0f || zoomState.value <= 0f) {
                    isSingleDay
                } else {
                    // Zooming in scales the visible span down by the same factor. Example: a
                    // maxZoom of 172,800 s, an initial factor of 1 and a current factor of 2.5
                    // give 69,120 s, which is under a day.
                    val effectiveDuration = maxZoom * (initialZoom.value / zoomState.value)
                    effectiveDuration < 86_400.0
                }
            }
        }

        // Turns the x value in seconds back into epoch milliseconds by adding the first timestamp,
        // then formats it in the default locale and time zone. The format is time only for a
        // single day, date and time when under a day is visible, and otherwise date only.
        val xFormatter = remember(readings, isSingleDay, isPastOneDay) {
            val baseTimestamp = readings.first().timestamp
            val fmt = when {
                isSingleDay  -> SimpleDateFormat("HH:mm", Locale.getDefault())
                isPastOneDay -> SimpleDateFormat("M/d HH:mm", Locale.getDefault())
                else         -> SimpleDateFormat("M/d", Locale.getDefault())
            }
            CartesianValueFormatter { _, x, _ ->
                fmt.format(Date(baseTimestamp + (x * 1_000).toLong()))
            }
        }

        val bpTagLabels = BpTag.entries.map { stringResource(it.labelRes()) }
        val markerHighlight = rememberShapeComponent(
            fill = fill(MaterialTheme.colorScheme.surfaceVariant),
        )
        val markerValueFormatter = remember(readings, timestamp, bpTagLabels) {
            DefaultCartesianMarker.ValueFormatter { _, targets ->
                val xSecs = targets.firstOrNull()?.x ?: return@ValueFormatter ""
                // Picks the reading with the closest offset. Comparing unrounded seconds against x
                // values truncated to whole seconds still finds the plotted reading, because the
                // gap is under one second.
                val reading = readings.minByOrNull { r ->
                    abs((r.timestamp - timestamp) / 1_000.0 - xSecs)
                } ?: return@ValueFormatter ""
                buildString {
                    append("${reading.systolic}/${reading.diastolic}")
                    if (reading.tags.isNotEmpty()) {
                        append("  ·  ")
                        append(reading.tags.joinToString(", ") { bpTagLabels[it.ordinal] })
                    }
                    reading.notes?.takeIf { it.isNotBlank() }?.let { note ->
                        append("  ·  ")
                        // Notes longer than 40 characters are cut to 37 characters plus an
                        // ellipsis.
                        append(if (note.length > 40) note.take(37) + "…" else note)
                    }
                }
            }
        }
        val defaultMarker = rememberDefaultCartesianMarker(
            label = rememberTextComponent(
                color = MaterialTheme.colorScheme.onSurface,
                textSize = 11.sp,
                background = markerHighlight,
            ),
            valueFormatter = markerValueFormatter,
        )

        val modelProducer = remember { CartesianChartModelProducer() }

        LaunchedEffect(readings) {
            val baseTimestamp = readings.first().timestamp
            // Whole seconds since the first reading.
            val xValues = readings.map { ((it.timestamp - baseTimestamp) / 1_000).toDouble() }
            val sysValues = readings.map { it.systolic.toDouble() }
            val diaValues = readings.map { it.diastolic.toDouble() }
            modelProducer.runTransaction {
                lineSeries {
                    series(xValues, sysValues)
                    series(xValues, diaValues)
                }
            }
        }

        // Remembered on yMin and yMax because the gradient fractions depend on that range.
        val sysSeriesLine = LineCartesianLayer.rememberLine(
            fill = remember(yMin, yMax) {
                LineCartesianLayer.LineFill.single(Fill(severityGradient(SYS_ZONE_STOPS, yMin.toFloat(), yMax.toFloat())))
            },
            areaFill = null,
        )
        val diaSeriesLine = LineCartesianLayer.rememberLine(
            fill = remember(yMin, yMax) {
                LineCartesianLayer.LineFill.single(Fill(severityGradient(DIA_ZONE_STOPS, yMin.toFloat(), yMax.toFloat())))
            },
            areaFill = null,
        )

        // Fixing the range at yMin..yMax keeps the gradient thresholds aligned with the axis
        // values.
        val lineLayer = rememberLineCartesianLayer(
            lineProvider = LineCartesianLayer.LineProvider.series(sysSeriesLine, diaSeriesLine),
            rangeProvider = CartesianLayerRangeProvider.fixed(minY = yMin, maxY = yMax),
        )

        val chart = rememberCartesianChart(
            lineLayer,
            startAxis   = VerticalAxis.rememberStart(),
            bottomAxis  = HorizontalAxis.rememberBottom(valueFormatter = xFormatter),
            marker      = defaultMarker,
            decorations = listOf(sysLine, diaLine),
        )

        // With a null animationSpec, a new model replaces the old one without an animated
        // transition.
        CartesianChartHost(
            chart         = chart,
            modelProducer = modelProducer,
            modifier      = modifier,
            scrollState   = scrollState,
            zoomState     = zoomState,
            animationSpec = null,
        )
    }
}
