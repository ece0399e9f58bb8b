/*
 * Pairs an id and a label with an integer count of parts.
 */
package br.com.galrario.app.data

data class ThreadOption(
    val id: Long,
    val label: String,
    val parts: Int
)
