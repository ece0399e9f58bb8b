/*
 * Summarizes a conversation: the other user, last message, its timestamp and an unread flag.
 */
package br.com.galrario.app.data

data class Conversation(
    val id: Long,
    val other: User,
    val lastMessage: String,
    val lastMessageAt: String,
    val unread: Boolean,
)
