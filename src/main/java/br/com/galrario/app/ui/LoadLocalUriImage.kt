/*
 * Reads the content at the given URI and decodes it for display, returning null when the stream
 * cannot be opened, decoding yields nothing or any step throws.
 */
package br.com.galrario.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlin.io.readBytes
import kotlin.io.use

internal suspend fun loadLocalUriImage(context: Context, uri: Uri): ImageBitmap? =
    runCatching {
        context.contentResolver.openInputStream(uri)?.use { input ->
            decodeForUi(input.readBytes(), 900)?.asImageBitmap()
        }
    }.getOrNull()
