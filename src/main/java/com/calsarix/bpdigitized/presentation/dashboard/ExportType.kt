/*
 * Names the three export formats as a fixed set of choices.
 */
package com.calsarix.bpdigitized.presentation.dashboard

enum class ExportType { JSON, CSV, PDF }
