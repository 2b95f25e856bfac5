package com.calsarix.bpdigitized.presentation.theme

import androidx.compose.ui.graphics.Color

// Blood-pressure category colours, from normal to crisis; white text stays readable on each.
val categoryNormal = Color(0xFF2E7D32)
val categoryElevated = Color(0xFFF9A825)
val categoryStage1 = Color(0xFFEF6C00)
val categoryStage2 = Color(0xFFD84315)
val categoryCrisis = Color(0xFFB71C1C)
