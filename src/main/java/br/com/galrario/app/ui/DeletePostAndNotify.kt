/*
 * Deletes a post through the API and sets the deleting flag while the call runs; on success it
 * flags the post as removed, closes the confirmation and passes the deleted id to the caller,
 * while failures land in actionError.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableState
import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post

internal suspend fun deletePostAndNotify(
    deleting: MutableState<Boolean>,
    actionError: MutableState<String>,
    api: ApiClient,
    post: Post,
    onDeleted: ((Long) -> Unit)?,
    removed: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>
) {
    deleting.value = true
    actionError.value = ""
    runCatching { api.deletePost(post.id) }
        .onSuccess {
            removed.value = true
            confirmDelete.value = false
            onDeleted?.invoke(post.id)
        }
        .onFailure { actionError.value = it.message ?: "Não foi possível excluir." }
    deleting.value = false
}
