package com.calsarix.bpdigitized

/**
 * Build-time feature switches.
 */
object Features {
    /** Clinical wording, medication tags and the health-risk card. */
    const val CLINICAL: Boolean = BuildConfig.CLINICAL_MODE
}
