/*
 * Names three notification categories; Notification compares its category against COMMENT's plural
 * value "comments".
 */
package com.dorrorio.domain.model.notifications

enum class NotificationCategory(val value: String) {
    COMMENT("comments"),
    ANNOUNCEMENTS("announcements"),
    SYSTEM("system");
}
