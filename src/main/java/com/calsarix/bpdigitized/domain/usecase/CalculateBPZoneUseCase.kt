/*
 * Maps a systolic/diastolic pair to a BP category with a first-match check that runs from the most
 * severe category down.
 */
package com.calsarix.bpdigitized.domain.usecase

import com.calsarix.bpdigitized.domain.model.BPCategory
import javax.inject.Inject

class CalculateBPZoneUseCase @Inject constructor() {
    operator fun invoke(systolic: Int, diastolic: Int): BPCategory = when {
        systolic > 180 || diastolic > 120                          -> BPCategory.HYPERTENSIVE_CRISIS
        systolic >= 140 || diastolic >= 90                         -> BPCategory.STAGE_2
        // Order matters because this test is an OR: 125/85 lands in STAGE_1 through its diastolic
        // value, so ELEVATED only catches 120–129 systolic with diastolic under 80.
        systolic in 130..139 || diastolic in 80..89                -> BPCategory.STAGE_1
        systolic in 120..129 && diastolic < 80                     -> BPCategory.ELEVATED
        else                                                       -> BPCategory.NORMAL
    }
}
