// Stand-in for Android's PDF backend (android.graphics.pdf.PdfDocument), which has no native code under Robolectric.
package com.calsarix.bpdigitized.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Each page is drawn on a white bitmap of the page's size; writeTo hands the bitmaps to PDFBox, one
 * image per PDF page. Pixels are only drawn under Robolectric's NATIVE graphics mode.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()
    private var current: Bitmap? = null

    // Skips the native document and its CloseGuard, which nothing here would ever close.
    @Implementation
    protected fun __constructor__() = Unit

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        current = bitmap
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info),
        )
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        pages += checkNotNull(current) { "no page started" }
        current = null
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        PDDocument().use { doc ->
            for (bitmap in pages) {
                val (w, h) = bitmap.width to bitmap.height
                val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
                val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, w, h, pixels, 0, w) }
                val page = PDPage(PDRectangle(w.toFloat(), h.toFloat()))
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    // Each page becomes one image, so the PDF holds no text or vector paths,
                    // unlike Android's backend.
                    it.drawImage(LosslessFactory.createFromImage(doc, image), 0f, 0f, w.toFloat(), h.toFloat())
                }
            }
            doc.save(out)
        }
    }

    @Implementation
    protected fun close() {
        pages.clear()
    }
}
