/*
 * Holds one message as the message screen shows it, with its author's display name and optional
 * avatar.
 */
package com.zenmebex.android.features.messages.model

import java.time.Instant

data class Message(
    val id: String,
    val body: String,
    val author: Author,
    val createdAt: Instant,
    val isAuthor: Boolean,
    val contentType: String,
    val viewed: Boolean,
) {
    data class Author(val name: String, val avatar: String?)
}
