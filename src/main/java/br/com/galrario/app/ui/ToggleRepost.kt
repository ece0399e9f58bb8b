/*
 * Flips a post's repost through the API, clearing any earlier error first, then copies the
 * returned flag and count, or a failure message, into caller state.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post

internal suspend fun toggleRepost(
    post: Post,
    api: ApiClient,
    actionError: MutableState<String>,
    reposted: MutableState<Boolean>,
    repostCount: MutableIntState,
) {
    actionError.value = ""
    runCatching { api.toggle("repost", post.id) }
        .onSuccess { result ->
            reposted.value = result.first
            // With no count in the result, the shown count stays; a result of (false, 3) sets it
            // to 3.
            repostCount.intValue = result.second ?: repostCount.intValue
        }
        .onFailure { actionError.value = it.message ?: "Falha ao repostar." }
}
