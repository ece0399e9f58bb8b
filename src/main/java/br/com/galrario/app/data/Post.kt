/*
 * Holds one post as an immutable value: its text, author, attached media, interaction counts, and
 * flags that describe how the viewer relates to it, such as liked, bookmarked and mine.
 */
package br.com.galrario.app.data

/**
 * Only the trailing repost, permission, link and thread fields have defaults, so callers must pass
 * every field from id through mine.
 */
data class Post(
    val id: Long,
    val eventId: Long,
    val content: String,
    val createdAt: String,
    val timeAgo: String,
    val author: User,
    val media: List<MediaItem>,
    val likes: Int,
    val replies: Int,
    val reposts: Int,
    val liked: Boolean,
    val bookmarked: Boolean,
    val reposted: Boolean,
    val mine: Boolean,
    val repostedBy: String? = null,
    val canEdit: Boolean = false,
    val canReply: Boolean = true,
    val postUrl: String = "",
    val threadId: Long? = null,
    val threadPosition: Int = 0,
    val threadCount: Int = 0,
    val threadRootId: Long? = null,
    val canContinueThread: Boolean = false
)
