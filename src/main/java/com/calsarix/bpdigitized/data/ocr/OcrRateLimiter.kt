package com.calsarix.bpdigitized.data.ocr

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persists the daily scan count in SharedPreferences (survives process death).
 * Resets automatically at the start of each calendar day.
 */
@Singleton
class OcrRateLimiter @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val PREFS      = "ocr_rate_limiter_prefs"
    private val KEY_DATE   = "last_scan_date"
    private val KEY_COUNT  = "scan_count_today"
    private val DAILY_LIMIT = 200

    /**
     * Synchronized so the read-check-write is not interleaved within this singleton; apply()
     * writes to disk asynchronously.
     */
    @Synchronized
    fun tryConsume(): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
        // A stored date other than today, including none, resets the count to zero, so the limit
        // applies per local calendar day.
        val count = if (prefs.getString(KEY_DATE, "") == today) {
            prefs.getInt(KEY_COUNT, 0)
        } else {
            0  // new day — treat as fresh
        }
        // A denied call does not write anything, so refusals never count toward the limit.
        if (count >= DAILY_LIMIT) return false
        prefs.edit()
            .putString(KEY_DATE, today)
            .putInt(KEY_COUNT, count + 1)
            .apply()
        return true
    }
}
