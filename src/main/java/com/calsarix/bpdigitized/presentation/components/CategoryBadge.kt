/*
 * Shows a BPCategory as a small white label on a pill-shaped background, with both the colour and
 * the label text taken from the category.
 */
package com.calsarix.bpdigitized.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.presentation.extensions.badgeLabelRes
import com.calsarix.bpdigitized.presentation.theme.color

@Composable
fun CategoryBadge(category: BPCategory, modifier: Modifier = Modifier) {
    // The colour comes from the category, so two badges for the same category always match.
    val bgColor = category.color()
    val label = stringResource(category.badgeLabelRes())
    // Clip comes before background so the fill takes the pill shape, and padding comes last so it
    // sits inside the fill; RoundedCornerShape(50) rounds the corners by 50 percent, making the
    // ends fully round.
    Text(
        text = label,
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(bgColor)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall,
    )
}
