package br.com.galrario.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, the way its host runs it: MainActivity under Robolectric against the backend stand-in. With
 * -Dlogin and -Dpassword it signs in first. It prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NtxaStart {
    @get:Rule
    val app = AppRule()

    @Test
    fun start() {
        app.see("entrar")
        System.getProperty("login")?.let { app.signIn(it, System.getProperty("password", "")); app.see(System.getProperty("see", "atualizar")) }
        app.compose.waitForIdle()
        app.compose.onAllNodes(SemanticsMatcher("any") { true }, true).fetchSemanticsNodes().forEach { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
                .forEach { println("screen: $it") }
        }
        val view = app.compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
