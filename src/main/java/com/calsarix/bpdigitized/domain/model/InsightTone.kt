/*
 * Gives the three tones an Insight can take: positive, neutral or watch.
 */
package com.calsarix.bpdigitized.domain.model

enum class InsightTone { POSITIVE, NEUTRAL, WATCH }
