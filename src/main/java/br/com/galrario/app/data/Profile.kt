/*
 * Bundles a user with their posts, follower and following counts, and the viewer's relationship
 * and visibility flags; every field is required.
 */
package br.com.galrario.app.data

data class Profile(
    val user: User,
    val posts: List<Post>,
    val postsCount: Int,
    val followers: Int,
    val followingCount: Int,
    val following: Boolean,
    val requested: Boolean,
    val mine: Boolean,
    val visible: Boolean,
    val canMessage: Boolean
)
