/*
 * A click callback that shows the captured media item by storing it in the viewer state.
 */
package br.com.galrario.app.ui

import androidx.compose.runtime.MutableState
import br.com.galrario.app.data.MediaItem

internal class OpenMediaAction(
    private val item: MediaItem,
    private val mediaViewer: MutableState<MediaItem?>,
) : () -> Unit {
    override fun invoke() {
        mediaViewer.value = item
    }
}
