/*
 * Saves a single language code in a private shared-preferences file and reads it back.
 */
package com.calsarix.bpdigitized.presentation.locale

import android.content.Context

object LocalePrefs {
    private const val PREFS = "locale_prefs"
    private const val KEY = "locale_code"

    fun getLocale(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY, "") ?: ""

    fun setLocale(context: Context, code: String) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY, code).apply()
    }
}
