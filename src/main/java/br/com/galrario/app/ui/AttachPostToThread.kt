/*
 * Attaches a post to a chosen thread through the API, keeping a loading flag and an error message
 * in Compose state; on success it records the new thread id, closes the picker, notifies the
 * caller and shows a toast.
 */
package br.com.galrario.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post
import br.com.galrario.app.data.ThreadOption

internal suspend fun attachPostToThread(
    threadLoading: MutableState<Boolean>,
    actionError: MutableState<String>,
    api: ApiClient,
    post: Post,
    option: ThreadOption,
    onChanged: (() -> Unit)?,
    context: Context,
    threadId: MutableState<Long?>,
    threadPickerOpen: MutableState<Boolean>
) {
    threadLoading.value = true
    // Clears any earlier error so a stale message does not stay beside a new attempt.
    actionError.value = ""
    runCatching { api.attachToThread(post.id, option.id) }
        .onSuccess {
            threadId.value = option.id
            threadPickerOpen.value = false
            onChanged?.invoke()
            Toast.makeText(context, "publicação adicionada ao fio", Toast.LENGTH_SHORT).show()
        }
        .onFailure { actionError.value = it.message ?: "Não foi possível adicionar ao fio." }
    // Reset after either outcome, so a failure still ends the loading state.
    threadLoading.value = false
}
