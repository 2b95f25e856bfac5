/*
 * Immutable value pairing a language code with its native display name.
 */
package com.calsarix.bpdigitized.presentation.locale

data class LangOption(val code: String, val nativeName: String)
