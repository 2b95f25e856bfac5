package com.calsarix.bpdigitized.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.calsarix.bpdigitized.R

/**
 * The birth-year field of the onboarding and profile forms, with the error or, failing that, the
 * age below it.
 */
@Composable
fun BirthYearField(text: String, isError: Boolean, age: Int?, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        label = { Text(stringResource(R.string.profile_birth_year_label)) },
        placeholder = { Text(stringResource(R.string.profile_birth_year_placeholder)) },
        isError = isError,
        supportingText = when {
            isError -> { { Text(stringResource(R.string.profile_birth_year_error)) } }
            age != null -> { { Text(stringResource(R.string.profile_age, age)) } }
            else -> null
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}
