package com.calsarix.bpdigitized

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import com.calsarix.bpdigitized.presentation.AppNavHost
import com.calsarix.bpdigitized.presentation.locale.LocalePrefs
import com.calsarix.bpdigitized.presentation.theme.BpDigitizerTheme
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Runs the activity in the language stored by LocalePrefs; an empty code keeps the system one.
     */
    override fun attachBaseContext(newBase: Context) {
        val code = LocalePrefs.getLocale(newBase)
        val locale = if (code.isEmpty()) Resources.getSystem().configuration.locales[0] else Locale.forLanguageTag(code)
        Locale.setDefault(locale)
        val config = Configuration(newBase.resources.configuration).apply { setLocale(locale) }
        // View models format with the application's resources, so those follow the choice too.
        @Suppress("DEPRECATION")
        newBase.applicationContext.resources.updateConfiguration(config, newBase.resources.displayMetrics)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BpDigitizerTheme {
                AppNavHost()
            }
        }
    }
}
