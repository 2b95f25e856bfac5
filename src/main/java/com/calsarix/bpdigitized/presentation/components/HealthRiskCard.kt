/*
 * Renders a card summarising a HealthAssessment. It has a header with a profile button, a coloured
 * risk badge next to the blood-pressure category, an optional BMI line, a nudge when the profile
 * is incomplete, and a collapsible list of context notes. Everything shown is read from the
 * assessment. The only ways out are the onEditProfile callback and the card's own expanded flag,
 * which decides how many notes appear. The private RiskBadge and badgeColor helpers turn the risk
 * level into a coloured pill.
 */
package com.calsarix.bpdigitized.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp

import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.model.CardiovascularRisk
import com.calsarix.bpdigitized.domain.model.HealthAssessment
import com.calsarix.bpdigitized.presentation.extensions.displayLabelRes
import com.calsarix.bpdigitized.presentation.extensions.labelRes
import com.calsarix.bpdigitized.presentation.extensions.stringRes
import com.calsarix.bpdigitized.presentation.theme.categoryCrisis
import com.calsarix.bpdigitized.presentation.theme.categoryElevated
import com.calsarix.bpdigitized.presentation.theme.categoryNormal
import com.calsarix.bpdigitized.presentation.theme.categoryStage2

/**
 * Card showing the user's cardiovascular risk assessment.
 * Displays a colour-coded risk badge, BMI summary, and context notes.
 */
@Composable
fun HealthRiskCard(
    assessment: HealthAssessment,
    onEditProfile: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false, so the notes always open collapsed. remember keeps the toggle across
    // recompositions of this card. It is local UI state and is never reported back to the caller.
    var expanded by remember { mutableStateOf(false) }

    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {

            // Header row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.risk_card_title),
                    style = MaterialTheme.typography.titleSmall
                )
                // The same onEditProfile callback fires whether the label reads as edit or setup.
                // Only the text switches on profileComplete, so the caller decides what the button
                // actually opens.
                TextButton(onClick = onEditProfile) {
                    Text(
                        text = stringResource(
                            if (assessment.profileComplete) R.string.risk_card_edit_profile
                            else R.string.risk_card_setup_profile
                        ),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }

            HorizontalDivider(modifier = Modifier.padding(bottom = 8.dp))

            // Risk badge + BP category
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The localised risk label is resolved first and passed as the format argument of
                // the badge string. The pill colour comes from badgeColor, so text and colour
                // always follow the same cardiovascularRisk value.
                RiskBadge(
                    text = stringResource(
                        R.string.risk_card_risk_badge,
                        stringResource(assessment.cardiovascularRisk.labelRes())
                    ),
                    color = assessment.cardiovascularRisk.badgeColor()
                )
                Text(
                    text = stringResource(assessment.bpCategory.displayLabelRes()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // BMI line (only if BMI and its category are known)
            if (assessment.bmi != null && assessment.bmiCategory != null) {
                Spacer(Modifier.height(4.dp))
                // Shown only when both bmi and bmiCategory are non-null, so a BMI without a
                // category shows nothing. The value is rounded to one decimal, e.g. 24.96 becomes
                // "25.0". String.format uses the default locale, so the decimal separator can be a
                // comma on some devices.
                Text(
                    text = stringResource(
                        R.string.risk_card_bmi,
                        "%.1f".format(assessment.bmi),
                        stringResource(assessment.bmiCategory.labelRes())
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Incomplete profile nudge
            if (!assessment.profileComplete) {
                // Shown whenever profileComplete is false, alongside the setup label in the
                // header, independent of whether BMI is known.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.risk_card_incomplete_profile),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontStyle = FontStyle.Italic,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Context notes (collapsible)
            if (assessment.contextNotes.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                // When collapsed, only the first COLLAPSED_NOTES notes are kept in their original
                // order. For example, with five notes the first two are shown, and expanding shows
                // all five.
                val displayNotes = if (expanded) assessment.contextNotes
                                   else assessment.contextNotes.take(COLLAPSED_NOTES)

                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    displayNotes.forEach { note ->
                        Text(
                            text = "• ${stringResource(note.stringRes())}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // The toggle appears only when there are more notes than fit collapsed. With
                // exactly two notes nothing is hidden and no button is drawn.
                if (assessment.contextNotes.size > COLLAPSED_NOTES) {
                    TextButton(
                        onClick = { expanded = !expanded },
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        // The show-more label carries the count of hidden notes, size minus
                        // COLLAPSED_NOTES. With five notes it shows 3.
                        Text(
                            text = if (expanded) stringResource(R.string.risk_card_show_less)
                                   else stringResource(
                                       R.string.risk_card_show_more,
                                       assessment.contextNotes.size - COLLAPSED_NOTES
                                   ),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    }
}

/** Pill-shaped risk category badge. */
@Composable
private fun RiskBadge(text: String, color: Color) {
    // RoundedCornerShape(50) is a percentage, which gives fully rounded ends. Clip comes before
    // background so the colour follows the pill shape. Padding comes after background so the
    // coloured area surrounds the text. The text is always white, whatever the theme.
    Text(
        text = text,
        color = Color.White,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(color)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall
    )
}

// ── Helpers ──────────────────────────────────────────────────────────────────

private fun CardiovascularRisk.badgeColor(): Color = when (this) {
    // The when is an expression over the enum with no else branch. A new CardiovascularRisk value
    // will not compile until it is given a colour here.
    CardiovascularRisk.LOW       -> categoryNormal
    CardiovascularRisk.MODERATE  -> categoryElevated
    CardiovascularRisk.HIGH      -> categoryStage2
    CardiovascularRisk.VERY_HIGH -> categoryCrisis
}

/**
 * A single constant drives the collapsed slice, the threshold for showing the toggle, and the
 * hidden-count shown on the button. Changing it keeps all three consistent.
 */
private const val COLLAPSED_NOTES = 2
