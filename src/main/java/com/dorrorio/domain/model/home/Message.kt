/*
 * An app message whose content is flagged as HTML by default and stamped with creation time in
 * epoch milliseconds.
 */
package com.dorrorio.domain.model.home

data class Message(
    val id: Long,
    val title: String,
    val content: String,
    val isHtml: Boolean = true,
    val priority: MessagePriority = MessagePriority.NORMAL,
    val timestamp: Long = System.currentTimeMillis()
)
