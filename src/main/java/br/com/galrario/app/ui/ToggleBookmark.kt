/*
 * Flips a post's bookmark through the API and copies the returned saved flag, or a failure
 * message, into caller state.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableState

import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post

internal suspend fun toggleBookmark(
    post: Post,
    api: ApiClient,
    actionError: MutableState<String>,
    saved: MutableState<Boolean>,
) {
    // Clears an earlier error so that a success shows none.
    actionError.value = ""
    runCatching { api.toggle("bookmark", post.id) }
        .onSuccess { result -> saved.value = result.first }
        .onFailure { actionError.value = it.message ?: "Falha ao salvar." }
}
