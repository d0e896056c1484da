package com.dorrorio.tv.servers

/**
 * A single report-reason choice as shown in the TV report sheet: a [label]
 * for display and a [backendValue] that is sent when reporting.
 */
data class TvReportOption(
    val label: String,
    val backendValue: String,
)
