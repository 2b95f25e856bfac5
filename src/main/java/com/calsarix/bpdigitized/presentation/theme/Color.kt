package com.calsarix.bpdigitized.presentation.theme

import androidx.compose.ui.graphics.Color
import com.calsarix.bpdigitized.domain.model.BPCategory

// Blood-pressure category colours, from normal to crisis; white text stays readable on each.
val categoryNormal = Color(0xFF2E7D32)
/**
 * These colours are also used in the PDF report through BPCategory.color(), so a change here shows
 * up in both places.
 */
val categoryElevated = Color(0xFFF9A825)
val categoryStage1 = Color(0xFFEF6C00)
val categoryStage2 = Color(0xFFD84315)
val categoryCrisis = Color(0xFFB71C1C)

/**
 * The colour that marks a reading's category, on the badge and in the PDF report. The when has no
 * else branch, so adding a BPCategory value fails to compile until it is given a colour here.
 */
fun BPCategory.color(): Color = when (this) {
    BPCategory.NORMAL -> categoryNormal
    BPCategory.ELEVATED -> categoryElevated
    BPCategory.STAGE_1 -> categoryStage1
    BPCategory.STAGE_2 -> categoryStage2
    BPCategory.HYPERTENSIVE_CRISIS -> categoryCrisis
}
