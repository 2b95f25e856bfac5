@file:JvmName("ImagePreprocessorKt")

package com.calsarix.bpdigitized.presentation.capture

import java.io.File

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
