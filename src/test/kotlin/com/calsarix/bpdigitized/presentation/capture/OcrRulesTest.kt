/*
 * Covers two capture helpers. `ParseOcrTextUseCase` turns recognized text into systolic, diastolic
 * and pulse values. `ImagePreprocessor` turns a photo into a strictly black and white image with
 * dark strokes on a light background. The preprocessing test draws a square on a generated JPEG in
 * both polarities and checks pixels inside, at the edge and outside the square.
 */
package com.calsarix.bpdigitized.presentation.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.domain.usecase.ParseOcrTextUseCase
import com.calsarix.bpdigitized.domain.usecase.ParsedReading
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrRulesTest {

    @Test
    fun parseTakesPositionsThenFallsBackToMagnitude() {
        val parse = ParseOcrTextUseCase()
        // The values are taken by label and position, and the extra trailing 7 is dropped.
        assertEquals(ParsedReading(128, 82, 64), parse("SYS 128\nDIA 82\nPUL 64 7"))
        // By position alone, 82 would be systolic; the magnitude fallback assigns the larger value
        // to systolic.
        assertEquals(ParsedReading(128, 82, 64), parse("82 128 64"))
        // A date's four-digit year is no vital sign.
        assertEquals(ParsedReading(128, 82, 64), parse("2026-12-13\nSYS 128\nDIA 82\nPUL 64"))
        // Text with no usable numbers gives all three fields as null.
        assertEquals(ParsedReading(null, null, null), parse("E 5"))
    }

    @Test
    fun preprocessWritesBinarizedDarkOnLightImage() {
        val dir = ApplicationProvider.getApplicationContext<Context>().cacheDir
        // Dark digits on a light display, and the same the other way round (a backlit LCD).
        for ((background, digit) in listOf(Color.WHITE to Color.BLACK, Color.BLACK to Color.WHITE)) {
            // Each pass overwrites the same file.
            val photo = File(dir, "shot.jpg")
            val source = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)
            Canvas(source).apply {
                drawColor(background)
                // A 20 × 20 square from (30, 20) to (50, 40) stands in as the digit stroke.
                drawRect(30f, 20f, 50f, 40f, Paint().apply { color = digit })
            }
            photo.outputStream().use { source.compress(Bitmap.CompressFormat.JPEG, 95, it) }

            val result = ImagePreprocessor.preprocess(photo)

            // The output is written next to the input, with `.preproc` inserted before the
            // extension.
            assertEquals(File(dir, "shot.preproc.jpg"), result.file)
            assertTrue(result.file.length() > 0)
            val out = result.bitmap
            // The square's centre comes out black in both polarities, so light-on-dark input is
            // inverted.
            assertEquals(Color.BLACK, out.getPixel(40, 30))
            // The drawn edge stays in the stroke, which dilation widens by two pixels each side.
            assertEquals(Color.BLACK, out.getPixel(28, 30))
            // The background near the corner comes out white.
            assertEquals(Color.WHITE, out.getPixel(3, 3))
            val pixels = IntArray(out.width * out.height).also { out.getPixels(it, 0, out.width, 0, 0, out.width, out.height) }
            // No grey levels remain anywhere in the output.
            assertTrue(pixels.all { it == Color.BLACK || it == Color.WHITE })
        }
    }
}
