package com.calsarix.bpdigitized.domain.model

import kotlinx.serialization.Serializable

/**
 * Blood Pressure Category enum.
 * Classifies a blood pressure reading.
 */
@Serializable
enum class BPCategory {
    /**
     * Declaration order runs from lowest to highest severity, so ordinal comparisons follow it.
     */
    NORMAL,
    
    ELEVATED,
    
    STAGE_1,
    
    STAGE_2,
    
    HYPERTENSIVE_CRISIS;
}
