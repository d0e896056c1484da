/*
 * Holds a report's user id, target type and id, and reason as plain Int or String values.
 */
package com.dorrorio.domain.model.report

data class ReportParams(
    val userId: Int,
    val reportableType: String,
    val reportableId: Int,
    val reason: String
)
