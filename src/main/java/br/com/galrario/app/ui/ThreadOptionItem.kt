/*
 * Draws one thread-picker option as a tappable row. The class holds the picker's shared state, the
 * API client, the post and a change callback. Each invoke call with a list index draws the option
 * at that index and wires its tap to an AttachThreadAction built from those values.
 */
package br.com.galrario.app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.galrario.app.data.ApiClient
import br.com.galrario.app.data.Post
import br.com.galrario.app.data.ThreadOption
import kotlinx.coroutines.CoroutineScope

// One selectable row of the thread picker list shown from a post card.
class ThreadOptionItem(
    private val items: List<ThreadOption>,
    private val scope: CoroutineScope,
    private val threadLoading: MutableState<Boolean>,
    private val actionError: MutableState<String>,
    private val api: ApiClient,
    private val post: Post,
    private val threadId: MutableState<Long?>,
    private val threadPickerOpen: MutableState<Boolean>,
    private val onChanged: () -> Unit,
    private val context: Context,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be within items' bounds, or this throws IndexOutOfBoundsException.
        val option = items[index]
        // Keyed on every captured input and the option, so the action is rebuilt only when one of
        // them changes and recompositions otherwise reuse it.
        val onClick = remember(scope, threadLoading, actionError, api, post, option, onChanged, context, threadId, threadPickerOpen) {
            AttachThreadAction(scope, threadLoading, actionError, api, post, option, onChanged, context, threadId, threadPickerOpen)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .clickable(onClick = onClick)
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null description marks the icon as decorative, so accessibility services read only
            // the texts.
            Icon(Icons.Outlined.AccountTree, contentDescription = null, tint = NtxaBlue)
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives this column the width left over after the icons and spacer, which
            // keeps the chevron at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(option.label, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // For example, parts = 3 shows "3 posts".
                Text("${option.parts} posts", color = NtxaMuted, fontSize = 12.sp)
            }
            Icon(Icons.Outlined.ChevronRight, contentDescription = null)
        }
    }

}
