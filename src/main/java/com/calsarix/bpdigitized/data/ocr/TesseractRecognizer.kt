package com.calsarix.bpdigitized.data.ocr

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.googlecode.tesseract.android.TessBaseAPI
import java.io.File

private const val LANG = "ssd_int"
private const val TAG = "BpOcr.Tesseract"

/**
 * Wraps the Tesseract native engine.
 *
 * Trained-data lifecycle:
 *   1. On construction the file is copied from assets/tessdata/ into
 *      <filesDir>/tessroot/tessdata/ because Tesseract needs a real path.
 *   2. The copy is skipped if the file already exists and is at least 1 MB.
 *
 * [recognize] blocks (engine init + recognition), so call it off the main thread.
 */
class TesseractRecognizer(context: Context) {

    /** Root directory that contains the tessdata/ sub-directory. */
    private val dataDir: File = run {
        val root = File(context.filesDir, "tessroot")
        val tdata = File(root, "tessdata").also { it.mkdirs() }
        val dst = File(tdata, "$LANG.traineddata")
        // A file under 1 MB is treated as a partial copy and is overwritten with the full asset.
        if (!dst.exists() || dst.length() < 1_000_000) {
            context.assets.open("tessdata/$LANG.traineddata").use { src ->
                dst.outputStream().use { src.copyTo(it) }
            }
            Log.d(TAG, "Copied $LANG.traineddata → ${dst.absolutePath} (${dst.length()} B)")
        }
        root
    }

    /**
     * Run digit-only OCR on [bitmap] with the given [psm].
     * A fresh engine is created for each call and recycled afterwards.
     * Returns an empty string on failure.
     */
    fun recognize(bitmap: Bitmap, psm: Int = TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK): String {
        // A new engine is created for every call, so concurrent calls never share native state.
        val api = TessBaseAPI()
        return try {
            // init() loads the traineddata from path/tessdata/LANG.traineddata
            if (!api.init(dataDir.absolutePath, LANG)) {
                Log.e(TAG, "TessBaseAPI.init() failed")
                // The finally block still runs on this early return, so the engine is recycled.
                return ""
            }
            api.setPageSegMode(psm)
            // Restricts output to decimal digits, so callers never receive separators or letters.
            api.setVariable("tessedit_char_whitelist", "0123456789")
            api.setImage(bitmap)
            val raw = api.utF8Text?.trim() ?: ""
            Log.d(TAG, "psm=$psm  raw=\"${raw.replace('\n', '↵')}\"")
            raw
        } catch (e: Exception) {
            Log.e(TAG, "recognize() threw", e)
            ""
        } finally {
            api.end()
        }
    }
}
