package com.dorrorio.domain.model.notifications

import com.google.gson.Gson
import com.dorrorio.domain.model.comments.Author

/**
 * Metadata stays an untyped map; the getters below convert it to a typed class on demand.
 */
data class Notification(
    val id: Int,
    val type: String,
    val category: String,
    val title: String?,
    val message: String?,
    val actionUrl: String? = null,
    val metadata: Map<String, Any>?,
    val actor: Author? = null,
    val isRead: Boolean = false,
    val readAt: Boolean = false,
    val createdAt: String
) {
    // Convert metadata to CommentMetadata when needed
    fun getCommentMetadata(): CommentMetadata? {
        return try {
            metadata?.let {
                // A fresh Gson per call serializes the map and parses it back, so its keys bind to
                // CommentMetadata fields.
                val gson = Gson()
                val json = gson.toJson(it)
                gson.fromJson(json, CommentMetadata::class.java)
            }
        } catch (e: Exception) {
            // Malformed metadata yields null, the same as absent metadata, so callers never see
            // the exception.
            null
        }
    }

    // Convert metadata to PushMetadata when needed
    fun getPushMetadata(): PushMetadata? {
        return try {
            metadata?.let {
                val gson = Gson()
                val json = gson.toJson(it)
                gson.fromJson(json, PushMetadata::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    // Convert metadata to ReportMetadata when needed
    fun getReportMetadata(): ReportMetadata? {
        return try {
            metadata?.let {
                val gson = Gson()
                val json = gson.toJson(it)
                gson.fromJson(json, ReportMetadata::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    // Generic metadata converter for other types
    inline fun <reified T : NotificationMetadata> getTypedMetadata(): T? {
        // Inline with reified T lets T::class.java resolve at each call site without a Class
        // argument.
        return try {
            metadata?.let {
                val gson = Gson()
                val json = gson.toJson(it)
                gson.fromJson(json, T::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    // Check if it's a comment notification
    fun isCommentNotification(): Boolean =
        type == "comment" || category == NotificationCategory.COMMENT.value

    // Check if it's a push notification
    fun isPushNotification(): Boolean =
        type == "push" || category == "push"

    // Check if it's a report notification
    fun isReportNotification(): Boolean =
        type == "report" || category == "report"

    // Helper to check if unread
    fun isUnread(): Boolean = !isRead
}
