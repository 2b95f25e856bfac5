package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import androidx.compose.ui.graphics.toArgb
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.meanArterialPressure
import com.calsarix.bpdigitized.domain.model.pulsePressure
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.presentation.extensions.badgeLabelRes
import com.calsarix.bpdigitized.presentation.extensions.displayLabelRes
import com.calsarix.bpdigitized.presentation.theme.color
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.DateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first

/**
 * Writes a PDF report to the app's cache directory and returns it: an overview page (ranges and
 * zone distribution), a chart page (trend and systolic against diastolic) and as many table pages
 * as the readings need, each page with its number and the disclaimer.
 */
class ExportPdfUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
    private val chartSettings: ChartSettingsRepository,
    private val aggregateReadings: AggregateReadingsUseCase,
) {
    private val titlePaint = paint(20f, bold = true)
    private val headingPaint = paint(13f, bold = true)
    private val boldPaint = paint(10f, bold = true)
    private val textPaint = paint(10f)
    private val smallPaint = paint(8f, color = GREY)
    private val linePaint = paint(0f, color = GREY).apply { style = Paint.Style.STROKE; strokeWidth = 0.8f }
    private val refPaint = paint(0f, color = GREY).apply {
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(4f, 3f), 0f)
    }
    private val categoryPaints = BPCategory.entries.associateWith { paint(0f, color = it.color().toArgb()) }

    suspend operator fun invoke(): File {
        val readings = repository.getAll().sortedByDescending { it.timestamp }
        val trend = if (chartSettings.observeSmoothBursts().first()) aggregateReadings(readings)
                    else readings.sortedBy { it.timestamp }
        val tablePages = readings.chunked(ROWS_PER_PAGE).ifEmpty { listOf(emptyList()) }
        // Every page carries "page x of y", so the page count is settled before the first page.
        val total = 2 + tablePages.size
        val document = PdfDocument()
        try {
            var number = 0
            fun page(draw: (Canvas) -> Unit) {
                val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++number).create())
                draw(page.canvas)
                drawFooter(page.canvas, number, total)
                document.finishPage(page)
            }
            page { drawOverview(it, readings) }
            page { drawCharts(it, trend, readings) }
            tablePages.forEachIndexed { i, rows -> page { drawTable(it, rows, first = i == 0) } }
            val file = File(context.cacheDir, "bp_report_${FILE_TIMESTAMP_FORMAT.format(Instant.now())}.pdf")
            file.outputStream().use { document.writeTo(it) }
            return file
        } finally {
            document.close()
        }
    }

    private fun drawOverview(c: Canvas, readings: List<BPReading>) {
        var y = TOP
        c.drawText(str(R.string.pdf_report_title), LEFT, y, titlePaint)
        y += 18f
        val exported = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date())
        c.drawText(context.getString(R.string.pdf_exported, exported), LEFT, y, smallPaint)
        y += 34f
        c.drawText(str(R.string.pdf_overview_subtitle), LEFT, y, headingPaint)
        y += 22f
        val now = System.currentTimeMillis()
        val metrics = listOf<Pair<Int, (BPReading) -> Int>>(
            R.string.pdf_stat_systolic to { it.systolic },
            R.string.pdf_stat_diastolic to { it.diastolic },
            R.string.pdf_stat_map to { it.meanArterialPressure },
            R.string.pdf_stat_pp to { it.pulsePressure },
        )
        for ((label, days) in RANGES) {
            val inRange = readings.filter { it.timestamp >= now - days * MILLIS_PER_DAY }
            c.drawText("${str(label)} · ${context.getString(R.string.pdf_readings_count, inRange.size)}", LEFT, y, boldPaint)
            listOf(R.string.pdf_stat_min, R.string.pdf_stat_max, R.string.pdf_stat_avg)
                .forEachIndexed { i, res -> c.drawText(str(res), STAT_X + i * STAT_STEP, y, smallPaint) }
            y += 15f
            for ((name, value) in metrics) {
                val values = inRange.map(value)
                c.drawText(str(name), LEFT + 12f, y, textPaint)
                listOf(values.minOrNull(), values.maxOrNull(), values.takeIf { it.isNotEmpty() }?.average()?.roundToInt())
                    .forEachIndexed { i, v -> c.drawText(v?.toString() ?: "–", STAT_X + i * STAT_STEP, y, textPaint) }
                y += 14f
            }
            y += 10f
        }
        y += 14f
        c.drawText(str(R.string.pdf_zone_distribution), LEFT, y, headingPaint)
        y += 22f
        val counts = BPCategory.entries.associateWith { cat -> readings.count { it.category == cat } }
        val most = maxOf(1, counts.values.max())
        for ((category, count) in counts) {
            c.drawText(str(category.displayLabelRes()), LEFT, y, textPaint)
            c.drawRect(BAR_X, y - 9f, BAR_X + BAR_WIDTH * count / most, y + 1f, categoryPaints.getValue(category))
            c.drawText(count.toString(), BAR_X + BAR_WIDTH + 8f, y, textPaint)
            y += 18f
        }
    }

    private fun drawCharts(c: Canvas, trend: List<BPReading>, readings: List<BPReading>) {
        c.drawText(str(R.string.chart_view_trend), LEFT, TOP, headingPaint)
        c.drawText(str(R.string.pdf_stat_systolic), RIGHT - 120f, TOP, paint(10f, color = SYS_COLOR))
        c.drawText(str(R.string.pdf_stat_diastolic), RIGHT - 60f, TOP, paint(10f, color = DIA_COLOR))
        val trendBox = RectF(LEFT + 24f, TOP + 16f, RIGHT, TOP + 290f)
        val tMin = trend.minOfOrNull { it.timestamp } ?: 0L
        val tMax = trend.maxOfOrNull { it.timestamp } ?: 0L
        val low = minOf(80, trend.minOfOrNull { it.diastolic } ?: 80) - 10.0
        val high = maxOf(120, trend.maxOfOrNull { it.systolic } ?: 120) + 10.0
        val t = Frame(trendBox, tMin.toDouble(), tMax.toDouble(), low, high)
        drawFrame(c, t)
        refLine(c, t.box.left, t.y(120.0), t.box.right, t.y(120.0), "${str(R.string.pdf_ref_sys)} 120")
        refLine(c, t.box.left, t.y(80.0), t.box.right, t.y(80.0), "${str(R.string.pdf_ref_dia)} 80")
        drawSeries(c, t, trend, SYS_COLOR) { it.systolic }
        drawSeries(c, t, trend, DIA_COLOR) { it.diastolic }
        if (trend.isNotEmpty()) {
            val dates = DateFormat.getDateInstance(DateFormat.SHORT)
            c.drawText(dates.format(Date(tMin)), t.box.left, t.box.bottom + 12f, smallPaint)
            c.drawText(dates.format(Date(tMax)), t.box.right, t.box.bottom + 12f, smallPaint.right())
        }

        val top = TOP + 340f
        c.drawText(str(R.string.pdf_sys_vs_dia), LEFT, top, headingPaint)
        val dLow = minOf(80, readings.minOfOrNull { it.diastolic } ?: 80) - 10.0
        val dHigh = maxOf(80, readings.maxOfOrNull { it.diastolic } ?: 80) + 10.0
        val sLow = minOf(120, readings.minOfOrNull { it.systolic } ?: 120) - 10.0
        val sHigh = maxOf(120, readings.maxOfOrNull { it.systolic } ?: 120) + 10.0
        val s = Frame(RectF(LEFT + 24f, top + 16f, RIGHT, top + 290f), dLow, dHigh, sLow, sHigh)
        drawFrame(c, s)
        c.drawText("${dLow.toInt()}", s.box.left, s.box.bottom + 12f, smallPaint)
        c.drawText("${dHigh.toInt()}", s.box.right, s.box.bottom + 12f, smallPaint.right())
        c.drawText(str(R.string.pdf_stat_diastolic), s.box.centerX(), s.box.bottom + 12f, smallPaint)
        c.drawText(str(R.string.pdf_stat_systolic), s.box.left + 4f, s.box.top + 10f, smallPaint)
        refLine(c, s.box.left, s.y(120.0), s.box.right, s.y(120.0), "${str(R.string.pdf_ref_sys)} 120")
        refLine(c, s.x(80.0), s.box.bottom, s.x(80.0), s.box.top, "${str(R.string.pdf_ref_dia)} 80")
        for (r in readings) {
            c.drawCircle(s.x(r.diastolic.toDouble()), s.y(r.systolic.toDouble()), 2.5f, categoryPaints.getValue(r.category))
        }
    }

    private fun drawSeries(c: Canvas, frame: Frame, points: List<BPReading>, color: Int, value: (BPReading) -> Int) {
        val p = paint(0f, color = color).apply { strokeWidth = 1.2f }
        points.forEachIndexed { i, r ->
            val x = frame.x(r.timestamp.toDouble())
            val y = frame.y(value(r).toDouble())
            c.drawCircle(x, y, 2f, p)
            points.getOrNull(i + 1)?.let { n -> c.drawLine(x, y, frame.x(n.timestamp.toDouble()), frame.y(value(n).toDouble()), p) }
        }
    }

    private fun drawTable(c: Canvas, rows: List<BPReading>, first: Boolean) {
        c.drawText(str(if (first) R.string.pdf_table_title else R.string.pdf_table_title_cont), LEFT, TOP, headingPaint)
        var y = TOP + 24f
        val columns = listOf(R.string.pdf_col_datetime, R.string.pdf_col_sys, R.string.pdf_col_dia,
            R.string.pdf_col_pulse, R.string.pdf_col_category, R.string.pdf_col_notes)
        columns.forEachIndexed { i, res -> c.drawText(fit(str(res), boldPaint, i), COLUMN_X[i], y, boldPaint) }
        c.drawLine(LEFT, y + 4f, RIGHT, y + 4f, linePaint)
        val dates = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        for (r in rows) {
            y += ROW_HEIGHT
            val cells = listOf(dates.format(Date(r.timestamp)), "${r.systolic}", "${r.diastolic}", r.pulse?.toString() ?: "–",
                str(r.category.badgeLabelRes()), r.notes.orEmpty().replace('\n', ' '))
            cells.forEachIndexed { i, text -> c.drawText(fit(text, textPaint, i), COLUMN_X[i], y, textPaint) }
        }
    }

    private fun drawFooter(c: Canvas, number: Int, total: Int) {
        var y = PAGE_HEIGHT - 48f
        for (line in wrap(str(R.string.pdf_disclaimer), smallPaint, RIGHT - LEFT)) {
            c.drawText(line, LEFT, y, smallPaint)
            y += 10f
        }
        c.drawText(context.getString(R.string.pdf_page_x_of_y, number, total), RIGHT, PAGE_HEIGHT - 16f, smallPaint.right())
    }

    private fun drawFrame(c: Canvas, frame: Frame) {
        c.drawRect(frame.box, linePaint)
        c.drawText("${frame.y1.toInt()}", frame.box.left - 4f, frame.box.top + 8f, smallPaint.right())
        c.drawText("${frame.y0.toInt()}", frame.box.left - 4f, frame.box.bottom, smallPaint.right())
    }

    private fun refLine(c: Canvas, x0: Float, y0: Float, x1: Float, y1: Float, label: String) {
        c.drawLine(x0, y0, x1, y1, refPaint)
        c.drawText(label, maxOf(x0, x1) - 2f, minOf(y0, y1) - 3f, smallPaint.right())
    }

    /** Cuts [text] to the width of table column [column], ending it with "…" when cut. */
    private fun fit(text: String, paint: Paint, column: Int): String {
        val width = (COLUMN_X.getOrNull(column + 1) ?: RIGHT) - COLUMN_X[column] - 6f
        if (paint.measureText(text) <= width) return text
        var cut = text
        while (cut.isNotEmpty() && paint.measureText("$cut…") > width) cut = cut.dropLast(1)
        return "$cut…"
    }

    private fun wrap(text: String, paint: Paint, width: Float): List<String> =
        text.split(' ').fold(mutableListOf()) { lines, word ->
            val joined = lines.lastOrNull()?.let { "$it $word" }
            if (joined != null && paint.measureText(joined) <= width) lines[lines.lastIndex] = joined else lines += word
            lines
        }

    private fun str(res: Int) = context.getString(res)

    private fun Paint.right() = Paint(this).apply { textAlign = Paint.Align.RIGHT }

    private class Frame(val box: RectF, val x0: Double, val x1: Double, val y0: Double, val y1: Double) {
        fun x(v: Double) = (box.left + (v - x0) / maxOf(x1 - x0, 1.0) * box.width()).toFloat()
        fun y(v: Double) = (box.bottom - (v - y0) / (y1 - y0) * box.height()).toFloat()
    }

    companion object {
        /** Table rows per page; the report is two pages plus one page per started block of rows. */
        const val ROWS_PER_PAGE = 40

        private const val PAGE_WIDTH = 595
        private const val PAGE_HEIGHT = 842
        private const val LEFT = 40f
        private const val RIGHT = 555f
        private const val TOP = 60f
        private const val ROW_HEIGHT = 16f
        private const val STAT_X = 170f
        private const val STAT_STEP = 70f
        private const val BAR_X = 310f
        private const val BAR_WIDTH = 190f
        private const val MILLIS_PER_DAY = 86_400_000L
        private const val GREY = 0xFF757575.toInt()
        private const val SYS_COLOR = 0xFFD32F2F.toInt()
        private const val DIA_COLOR = 0xFF1976D2.toInt()
        private val COLUMN_X = listOf(LEFT, 150f, 185f, 220f, 260f, 380f)
        private val RANGES = listOf(R.string.pdf_range_7d to 7, R.string.pdf_range_30d to 30, R.string.pdf_range_90d to 90)
        // Immutable, so concurrent exports can share it.
        private val FILE_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.US).withZone(ZoneId.systemDefault())

        private fun paint(size: Float, bold: Boolean = false, color: Int = Color.BLACK) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = size
            isFakeBoldText = bold
            this.color = color
        }
    }
}
