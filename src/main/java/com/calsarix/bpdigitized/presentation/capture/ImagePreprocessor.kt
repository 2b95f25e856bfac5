package com.calsarix.bpdigitized.presentation.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

internal const val TAG = "BpOcr.Preproc"

fun preprocFileFor(imagePath: String): File {
    val original   = File(imagePath)
    val nameNoExt  = original.nameWithoutExtension
    // Only the last extension is stripped, so "a.preproc.jpg" would become
    // "a.preproc.preproc.jpg"; a file with no parent directory resolves relative to the working
    // directory.
    return File(original.parentFile, "$nameNoExt.preproc.jpg")
}

fun preprocFileFor(imageFile: File): File = preprocFileFor(imageFile.absolutePath)

/**
 * Image preprocessing for the BP single-image OCR pipeline.
 *
 * Steps applied in order (full pipeline):
 *   1. Resolve EXIF orientation — correct display rotation
 *   2. Downscale to ≤ MAX_DIM px on longest edge
 *   3. Grayscale (BT.601 luminance)
 *   4. 3×3 box blur — applied before thresholding
 *   5. Otsu global threshold — auto-selects optimal binarization level
 *   6. Binarize — deterministic pure-Kotlin
 *   7. Inversion if needed — ensures black digits on white background
 *   8. Morphological dilation of black pixels — erosion equivalent
 */
object ImagePreprocessor {

    private const val MAX_DIM = 1280
    private const val DILATION_RADIUS = 2

    /**
     * Lightweight preprocessing: orient → downscale → grayscale → Bitmap.
     * Skips blur, Otsu, binarization, dilation.
     */
    fun preprocessLight(originalFile: File, maxDim: Int = MAX_DIM): Bitmap {
        // Rotation is resolved before downscaling, so the longest-edge limit applies to the image
        // as it is displayed.
        val oriented = loadOriented(originalFile)
        val scaled   = downscale(oriented, maxDim)
        Log.d(TAG, "  preprocessLight  maxDim=$maxDim → ${scaled.width}×${scaled.height}")
        val gray = toGrayscale(scaled)
        return toBitmap(gray)
    }

    /**
     * Full preprocessing: file on disk → binarized Bitmap saved to .preproc.jpg.
     *
     * @param originalFile  Raw captured image (EXIF orientation respected).
     * @return              [Result] containing the in-memory Bitmap and the saved file.
     */
    fun preprocess(originalFile: File): Result {
        Log.d(TAG, "─── preprocess START  file=${originalFile.name} size=${originalFile.length()} bytes")
        // 1. Load with correct EXIF orientation
        val oriented = loadOriented(originalFile)
        Log.d(TAG, "  oriented  ${oriented.width}×${oriented.height}")

        // 2. Downscale
        val scaled = downscale(oriented, MAX_DIM)
        Log.d(TAG, "  scaled    ${scaled.width}×${scaled.height}")

        // 3. Grayscale
        val gray = toGrayscale(scaled)

        // 4. Box blur before thresholding
        val blurred = boxBlur(gray)

        // 5. Global Otsu threshold
        val threshold = otsuThreshold(blurred.pixels)
        Log.d(TAG, "  otsu threshold = $threshold")

        // 6. Binarize then correct polarity so digit strokes are always black
        val binary = binarize(blurred, threshold)
        val corrected = correctPolarity(binary)

        // 7. Morphological dilation of black pixels
        val morphed = dilateBlack(corrected, DILATION_RADIUS)

        // 8. Convert to Bitmap
        val bitmap = toBitmap(morphed)

        // 9. Save to .preproc.jpg next to the original
        val preprocFile = preprocFileFor(originalFile)
        // Any existing .preproc.jpg is overwritten; the file holds the binarized result, not the
        // original.
        FileOutputStream(preprocFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        Log.d(TAG, "─── preprocess END  saved ${preprocFile.name}")

        return Result(bitmap = bitmap, file = preprocFile)
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun loadOriented(file: File): Bitmap {
        // A file that cannot be decoded throws IllegalStateException instead of returning null.
        val raw = BitmapFactory.decodeFile(file.absolutePath)
            ?: error("Failed to decode bitmap from ${file.absolutePath}")
        val exif = ExifInterface(file.absolutePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Only the three pure rotations are handled; mirrored or transposed EXIF values leave the
        // matrix as identity and the raw bitmap is returned unrotated.
        val matrix = Matrix().apply {
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90  -> postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
            }
        }
        return if (matrix.isIdentity) raw
        else Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, matrix, true)
    }

    private fun downscale(bitmap: Bitmap, maxDim: Int): Bitmap {
        val longest = maxOf(bitmap.width, bitmap.height)
        // Images already within the limit are returned as the same instance, never upscaled.
        if (longest <= maxDim) return bitmap
        // Both edges share one ratio to keep the aspect ratio, e.g. 4000×3000 with maxDim 1280
        // gives ratio 0.32 and 1280×960.
        val ratio = maxDim.toFloat() / longest
        val w = (bitmap.width  * ratio).toInt()
        val h = (bitmap.height * ratio).toInt()
        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }

    private fun toGrayscale(bitmap: Bitmap): GrayImage {
        val width  = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // BT.601 luma in 8-bit fixed point
        val gray = ByteArray(pixels.size) { i ->
            val p = pixels[i]
            // Alpha is ignored; only the RGB channels feed the luma.
            val r = (p shr 16) and 0xFF
            val g = (p shr 8)  and 0xFF
            val b = p          and 0xFF
            ((r * 76 + g * 150 + b * 30) shr 8).toByte()
        }
        return GrayImage(width, height, gray)
    }

    /** Applies a 3×3 box blur to a grayscale image. */
    private fun boxBlur(input: GrayImage): GrayImage {
        val w = input.width; val h = input.height
        val src = input.pixels; val dst = ByteArray(w * h)

        for (y in 0 until h) {
            // Edge pixels clamp the window instead of padding, so corners average 4 pixels and
            // edges 6, which is why count is tracked rather than fixed at 9.
            val y0 = (y - 1).coerceAtLeast(0); val y1 = (y + 1).coerceAtMost(h - 1)
            for (x in 0 until w) {
                val x0 = (x - 1).coerceAtLeast(0); val x1 = (x + 1).coerceAtMost(w - 1)
                var sum = 0; var count = 0
                for (ky in y0..y1) for (kx in x0..x1) { sum += src[ky * w + kx].toInt() and 0xFF; count++ }
                dst[y * w + x] = (sum / count).toByte()
            }
        }
        return GrayImage(w, h, dst)
    }

    /**
     * Otsu's method: finds the threshold (0–255) that minimises intra-class
     * variance of foreground and background pixels.
     */
    private fun otsuThreshold(pixels: ByteArray): Int {
        val hist = IntArray(256)
        val total = pixels.size
        // Bytes are signed in Kotlin, so the mask gives a 0–255 histogram index.
        pixels.forEach { hist[it.toInt() and 0xFF]++ }

        var sumAll = 0.0
        for (t in 0..255) sumAll += t * hist[t]

        var sumB = 0.0; var wB = 0; var wF: Int
        var maxVariance = 0.0; var threshold = 0

        for (t in 0..255) {
            // Empty leading bins are skipped so mB never divides by zero.
            wB += hist[t]; if (wB == 0) continue
            // Once every pixel is in the background class there is no foreground to split against,
            // so later t cannot improve the result.
            wF = total - wB; if (wF == 0) break
            sumB += t * hist[t]
            val mB = sumB / wB
            val mF = (sumAll - sumB) / wF
            // Between-class variance scaled by total²; maximising it is equivalent to minimising
            // intra-class variance. Double arithmetic avoids Int overflow on large images.
            val variance = wB.toDouble() * wF * (mB - mF) * (mB - mF)
            if (variance > maxVariance) { maxVariance = variance; threshold = t }
        }
        // A uniform image never sets a variance above 0, so the threshold stays 0 and binarize
        // maps every pixel above 0 to white.
        return threshold
    }

    private fun binarize(gray: GrayImage, threshold: Int): GrayImage {
        val out = ByteArray(gray.pixels.size) { i ->
            if ((gray.pixels[i].toInt() and 0xFF) <= threshold) 0 else 0xFF.toByte()
        }
        return GrayImage(gray.width, gray.height, out)
    }

    /**
     * Morphological dilation of black pixels (= erosion of white pixels).
     *
     * A pixel becomes black if any pixel within [radius] (square window) is black.
     */
    private fun dilateBlack(input: GrayImage, radius: Int): GrayImage {
        // dilateBlack runs after correctPolarity so that it always thickens the digit strokes and
        // not the background.
        val w   = input.width; val h = input.height
        val src = input.pixels
        val dst = ByteArray(w * h) { 0xFF.toByte() }   // default: all white
        for (y in 0 until h) {
            val y0 = (y - radius).coerceAtLeast(0)
            val y1 = (y + radius).coerceAtMost(h - 1)
            for (x in 0 until w) {
                val x0 = (x - radius).coerceAtLeast(0)
                val x1 = (x + radius).coerceAtMost(w - 1)
                val hasBlackNeighbor = (y0..y1).any { ky ->
                    (x0..x1).any { kx -> src[ky * w + kx].toInt() == 0 }
                }
                // With DILATION_RADIUS 2 each pixel checks up to a 5×5 window, thickening strokes
                // by 2 px on each side.
                dst[y * w + x] = if (hasBlackNeighbor) 0 else 0xFF.toByte()
            }
        }
        return GrayImage(w, h, dst)
    }

    /**
     * Returns [image] with black digits on a white background.
     *
     * If more than 55 % of the pixels in the central region are black the image is
     * inverted (bright-on-dark LCDs). Otherwise it is returned as-is.
     */
    private fun correctPolarity(image: GrayImage): GrayImage {
        // Inspect only the central half of the frame in each dimension
        val w = image.width; val h = image.height
        // For images under 4 px in a dimension the region is empty, total stays 0 and the ratio
        // falls back to 0.0, meaning no flip.
        val x0 = w / 4; val x1 = (w * 3) / 4
        val y0 = h / 4; val y1 = (h * 3) / 4

        var blackCount = 0; var total = 0
        for (y in y0 until y1) for (x in x0 until x1) {
            if ((image.pixels[y * w + x].toInt() and 0xFF) == 0) blackCount++
            total++
        }

        val blackRatio = if (total > 0) blackCount.toDouble() / total else 0.0
        Log.d(TAG, "  polarity check  black=${blackCount} / total=${total}  ratio=${"%.3f".format(blackRatio)}")

        // The 0.55 cut-off assumes background dominates the centre; text covering more than 55 %
        // of it would be wrongly inverted.
        return if (blackRatio > 0.55) {
            Log.d(TAG, "  → image INVERTED (bright digits on dark BG) — flipping")
            GrayImage(w, h, ByteArray(image.pixels.size) { i ->
                if ((image.pixels[i].toInt() and 0xFF) == 0) 0xFF.toByte() else 0
            })
        } else {
            Log.d(TAG, "  → polarity OK (dark digits on light BG) — no flip")
            image
        }
    }

    private fun toBitmap(gray: GrayImage): Bitmap {
        val w = gray.width; val h = gray.height
        val pixels = IntArray(w * h) { i ->
            val v = gray.pixels[i].toInt() and 0xFF
            0xFF000000.toInt() or (v shl 16) or (v shl 8) or v
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    private data class GrayImage(val width: Int, val height: Int, val pixels: ByteArray)

    data class Result(val bitmap: Bitmap, val file: File)
}
