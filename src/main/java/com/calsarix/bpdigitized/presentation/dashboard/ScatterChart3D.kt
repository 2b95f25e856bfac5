package com.calsarix.bpdigitized.presentation.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.BPReading
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Readings as points in a cube (systolic, diastolic, pulse), turned by dragging and drawn back to
 * front; older readings are lighter.
 */
@Composable
fun ScatterChart3D(readings: List<BPReading>, modifier: Modifier = Modifier) {
    var yaw by remember { mutableFloatStateOf(0.6f) }
    var pitch by remember { mutableFloatStateOf(0.4f) }
    val cd = stringResource(R.string.scatter_cd_rotate)
    val axisLabels = listOf(
        stringResource(R.string.validation_label_sys),
        stringResource(R.string.validation_label_dia),
        stringResource(R.string.validation_label_pul),
    )
    val newest = MaterialTheme.colorScheme.primary
    val axisColor = MaterialTheme.colorScheme.outline
    val labelStyle = MaterialTheme.typography.labelSmall.copy(color = axisColor)
    val measurer = rememberTextMeasurer()
    Column(modifier) {
        Canvas(
            Modifier
                .fillMaxWidth()
                .height(220.dp)
                .semantics { contentDescription = cd }
                .pointerInput(Unit) {
                    detectDragGestures { change, drag ->
                        change.consume()
                        yaw += drag.x * 0.01f
                        pitch = (pitch + drag.y * 0.01f).coerceIn(-1.5f, 1.5f)
                    }
                }
        ) {
            val scale = min(size.width, size.height) * 0.3f
            val project = { x: Float, y: Float, z: Float ->
                val x1 = x * cos(yaw) + z * sin(yaw)
                val z1 = -x * sin(yaw) + z * cos(yaw)
                val y1 = y * cos(pitch) - z1 * sin(pitch)
                val depth = y * sin(pitch) + z1 * cos(pitch)
                Triple(center.x + x1 * scale, center.y - y1 * scale, depth)
            }
            val origin = project(-1f, -1f, -1f)
            listOf(project(1f, -1f, -1f), project(-1f, 1f, -1f), project(-1f, -1f, 1f))
                .forEachIndexed { i, end ->
                    drawLine(axisColor, Offset(origin.first, origin.second), Offset(end.first, end.second))
                    drawText(measurer, axisLabels[i], Offset(end.first, end.second), labelStyle)
                }
            if (readings.isEmpty()) return@Canvas
            // Each axis is scaled to the readings' own spread; a reading without pulse sits mid-axis.
            val first = readings.minOf { it.timestamp }
            val span = (readings.maxOf { it.timestamp } - first).coerceAtLeast(1L).toFloat()
            val sys = Axis(readings.map { it.systolic })
            val dia = Axis(readings.map { it.diastolic })
            val pulse = Axis(readings.mapNotNull { it.pulse })
            readings.map { r ->
                val (x, y, depth) = project(sys.of(r.systolic), dia.of(r.diastolic), pulse.of(r.pulse))
                val age = (r.timestamp - first) / span
                Proj(r, x, y, depth, lerp(newest.copy(alpha = 0.2f), newest, age))
            }.sortedWith(ProjDepthComparator()).forEach { drawCircle(it.color, 5.dp.toPx(), Offset(it.x, it.y)) }
        }
        Text(stringResource(R.string.scatter_colour_time), style = MaterialTheme.typography.labelSmall)
    }
}

/** Maps a value onto -1..1 over the values' range. */
private class Axis(values: List<Int>) {
    private val low = values.minOrNull() ?: 0
    private val high = values.maxOrNull() ?: 0

    fun of(value: Int?): Float =
        if (value == null || high == low) 0f else (value - low) * 2f / (high - low) - 1f
}
