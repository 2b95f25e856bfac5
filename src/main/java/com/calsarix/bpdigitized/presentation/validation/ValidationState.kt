package com.calsarix.bpdigitized.presentation.validation

import com.calsarix.bpdigitized.domain.model.BpTag

/**
 * Screen state for reviewing a reading before saving; defaults are the view model's DEFAULT_
 * values, and save is refused unless systolic exceeds diastolic, so equal values fail.
 */
data class ValidationState(
    val systolic: Int  = ValidationViewModel.DEFAULT_SYS,
    val diastolic: Int = ValidationViewModel.DEFAULT_DIA,
    val pulse: Int     = ValidationViewModel.DEFAULT_PUL,
    val notes: String  = "",
    val selectedTags: Set<BpTag> = emptySet(),
    val imagePath: String? = null,
    val isLoading: Boolean = true    // true until the initial values have been filled in
) { val isValid: Boolean get() = systolic > diastolic }
