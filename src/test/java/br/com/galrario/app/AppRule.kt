package br.com.galrario.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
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

    fun see(text: String) = compose.waitUntil(5000) { (texts(text).fetchSemanticsNodes() + icons(text).fetchSemanticsNodes()).isNotEmpty() }
    fun gone(text: String) = compose.waitUntil(5000) { (texts(text).fetchSemanticsNodes() + icons(text).fetchSemanticsNodes()).isEmpty() }
    fun count(description: String) = icons(description).fetchSemanticsNodes().size

    /** Taps the index-th node that shows this text. */
    fun tap(text: String, index: Int = 0) = see(text).also { texts(text)[index].performClick() }

    /** Taps the index-th icon with this description. */
    fun press(description: String, index: Int = 0) = see(description).also { icons(description)[index].performClick() }

    fun type(field: String, text: String, index: Int = 0) = see(field).also { texts(field)[index].performTextReplacement(text) }

    fun signIn(login: String = "ana", password: String = "${login.substringBefore('@').removePrefix("@")}123") {
        type("e-mail ou @usuário", login)
        type("senha", password)
        tap("entrar")
    }

    fun near(count: String, description: String) =
        compose.onAllNodes(hasText(count) and hasAnySibling(hasAnyChild(hasContentDescription(description))), true).fetchSemanticsNodes().size

    fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Answers the system image picker with a small PNG. */
    fun pickImage() {
        compose.waitForIdle()
        val file = File.createTempFile("picked", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        val shadow = shadowOf(compose.activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}
