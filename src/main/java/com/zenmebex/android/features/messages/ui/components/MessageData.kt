/*
 * Serializable message record holding the body, author name, optional avatar, timestamp and
 * content type as strings, and whether the current user wrote it.
 */
package com.zenmebex.android.features.messages.ui.components

import kotlinx.serialization.Serializable

@Serializable
data class MessageData(
    val id: String,
    val body: String,
    val authorName: String,
    val authorAvatar: String?,
    val timestamp: String,
    val isCurrentUser: Boolean,
    val contentType: String
)
