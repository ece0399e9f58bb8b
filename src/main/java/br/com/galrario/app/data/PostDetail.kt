/*
 * Groups one post with its thread posts and its replies, kept as separate lists.
 */
package br.com.galrario.app.data

data class PostDetail(
    val post: Post,
    val thread: List<Post>,
    val replies: List<Post>
)
