/*
 * Fetches a post's thread options and writes them, or the failure message, into Compose state held
 * by the caller.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableState

import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post
import br.com.galrario.app.data.ThreadOption

internal suspend fun loadThreadOptions(
    post: Post,
    api: ApiClient,
    threadOptions: MutableState<List<ThreadOption>>,
    actionError: MutableState<String>,
    threadLoading: MutableState<Boolean>,
) {
    runCatching { api.threadOptions(post.id) }
        .onSuccess { threadOptions.value = it }
        .onFailure { actionError.value = it.message ?: "Não foi possível carregar seus fios." }
    // Cleared after either outcome, so loading also ends on failure.
    threadLoading.value = false
}
