/*
 * Removes a post from its thread through the API; on success the thread id becomes null, the
 * confirmation closes, the caller is notified and a toast is shown, while a failure stores its
 * message or a fallback text.
 */
package br.com.galrario.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post

internal suspend fun detachPostFromThread(
    actionError: MutableState<String>,
    api: ApiClient,
    post: Post,
    onChanged: (() -> Unit)?,
    context: Context,
    threadId: MutableState<Long?>,
    detachConfirm: MutableState<Boolean>
) {
    actionError.value = ""
    runCatching { api.detachFromThread(post.id) }
        .onSuccess {
            threadId.value = null
            detachConfirm.value = false
            onChanged?.invoke()
            Toast.makeText(context, "publicação removida do fio", Toast.LENGTH_SHORT).show()
        }
        .onFailure { actionError.value = it.message ?: "Não foi possível remover do fio." }
}
