package br.com.galrario.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStub
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Starts a fresh backend stand-in, points the app at it and launches MainActivity; its helpers act as a user. */
class AppRule : TestRule {
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            System.setProperty("ntxa.base_url", BackendStub().start())
            compose.apply(base, description).evaluate()
        }
    }

    private fun texts(text: String) = compose.onAllNodesWithText(text)
    private fun icons(text: String) = compose.onAllNodesWithContentDescription(text)
    fun count(description: String) = icons(description).fetchSemanticsNodes().size
    fun wait(until: () -> Boolean) = compose.waitUntil(5000, until)
    fun see(text: String, shown: Boolean = true) = wait { texts(text).fetchSemanticsNodes().size + count(text) > 0 == shown }
    fun tap(text: String) = see(text).also { texts(text)[0].performClick() }
    fun press(description: String, index: Int = 0) = see(description).also { icons(description)[index].performClick() }
    fun type(field: String, text: String) = see(field).also { texts(field)[0].performTextReplacement(text) }
    fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Waits for a button with this icon description to show this count, as a post card's like and repost do. */
    fun counted(description: String, count: String) = wait { compose.onAllNodes(hasContentDescription(description) and hasText(count)).fetchSemanticsNodes().any() }

    fun signIn(login: String = "ana", password: String = "${login.removePrefix("@").substringBefore('@')}123") {
        type("e-mail ou @usuário", login)
        type("senha", password)
        tap("entrar")
    }

    /** Answers the system image picker with a small PNG. */
    fun pickImage() {
        compose.waitForIdle()
        val file = File.createTempFile("picked", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(compose.activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }
}

/** The app's start as its host runs it, against the stand-in: signs in with -Dlogin and -Dpassword, prints the screen's texts, saves target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NtxaStart {
    @get:Rule
    val app = AppRule()

    @Test
    fun start(): Unit = with(app) {
        System.getProperty("login")?.let { signIn(it, System.getProperty("password", "")); see("atualizar") } ?: see("entrar")
        Thread.sleep(500)
        println(compose.onRoot().printToString(99))
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
