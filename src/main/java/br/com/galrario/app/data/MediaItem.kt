/*
 * Describes one media item: id, URL, alternative text, width and height.
 */
package br.com.galrario.app.data

data class MediaItem(
    val id: Long,
    val url: String,
    val alt: String,
    val width: Int,
    val height: Int,
)
