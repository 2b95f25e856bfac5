/*
 * Pairs a reading with its selected tags; because they are a Set, no tag appears twice.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag

data class TagEditorState(
    val reading: BPReading,
    val selectedTags: Set<BpTag>
)
