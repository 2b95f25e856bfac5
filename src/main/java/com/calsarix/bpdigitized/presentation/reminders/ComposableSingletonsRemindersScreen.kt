/*
 * Keeps ready-made composable lambdas as fields of one object, so each is built once and the same
 * instance can be reused for any title, label or icon slot. Each looks up its text from string
 * resources when composed, so the words follow the current locale.
 */
package com.calsarix.bpdigitized.presentation.reminders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calsarix.bpdigitized.R

internal object ComposableSingletonsRemindersScreen {
    /**
     * Title of the dialog that picks a reminder time.
     */
    val setTimeTitle: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.reminders_set_time))
    }

    /**
     * The RowScope receiver lets this lambda fill a button's content slot, which Material3 types
     * as RowScope content.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(R.string.action_cancel))
    }

    val okLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(R.string.action_ok))
    }

    /**
     * The AutoMirrored arrow flips in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.action_back)
        )
    }

    val title: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.reminders_title))
    }
}
