/*
 * Wraps notification ids under the JSON key notification_ids, defaulting to an empty list.
 */
package com.dorrorio.domain.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationIDs (
    @SerializedName("notification_ids") var ids: List<Int> = emptyList()
)
