/*
 * Wraps the attach call as a no-argument function object so it can be passed where a plain click
 * callback is expected; each invocation launches a new coroutine in the given scope that runs
 * attachPostToThread with the captured post, option and state holders.
 */
package br.com.galrario.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post
import br.com.galrario.app.data.ThreadOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttachThreadAction(
    private val scope: CoroutineScope,
    private val threadLoading: MutableState<Boolean>,
    private val actionError: MutableState<String>,
    private val api: ApiClient,
    private val post: Post,
    private val option: ThreadOption,
    private val onChanged: (() -> Unit)?,
    private val context: Context,
    private val threadId: MutableState<Long?>,
    private val threadPickerOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            attachPostToThread(threadLoading, actionError, api, post, option, onChanged, context, threadId, threadPickerOpen)
        }
    }
}
