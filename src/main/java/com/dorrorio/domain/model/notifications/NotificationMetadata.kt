package com.dorrorio.domain.model.notifications

/** The typed forms a notification's metadata map converts to. */
interface NotificationMetadata
