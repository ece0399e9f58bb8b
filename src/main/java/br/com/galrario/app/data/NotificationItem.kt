/*
 * One notification: type string, acting user, time-ago text and a nullable post id.
 */
package br.com.galrario.app.data

data class NotificationItem(val id: Long, val type: String, val postId: Long?, val timeAgo: String, val actor: User)
