/*
 * Flips a post's like through the API and copies the returned liked flag and count, or a failure
 * message, into caller state.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post

internal suspend fun toggleLike(
    post: Post,
    api: ApiClient,
    actionError: MutableState<String>,
    liked: MutableState<Boolean>,
    likeCount: MutableIntState,
) {
    actionError.value = ""
    runCatching { api.toggle("like", post.id) }
        .onSuccess { result ->
            liked.value = result.first
            // A null count keeps the current value, so a result of (true, null) with a count of 5
            // leaves 5.
            likeCount.intValue = result.second ?: likeCount.intValue
        }
        .onFailure { actionError.value = it.message ?: "Falha ao curtir." }
}
