package br.com.galrario.app

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import stubs.BackendStub

/** Starts a fresh backend stand-in, points the app at it and launches MainActivity; helpers act as a user. */
class AppRule {
    val compose = createAndroidComposeRule<MainActivity>()
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() { System.setProperty("ntxa.base_url", BackendStub().start()) }
    }).around(compose)

    private fun nodes(text: String) = compose.onAllNodesWithText(text, true).fetchSemanticsNodes() +
        compose.onAllNodesWithContentDescription(text, true).fetchSemanticsNodes()

    fun see(text: String) = compose.waitUntil(5000) { nodes(text).isNotEmpty() }
    fun gone(text: String) = compose.waitUntil(5000) { nodes(text).isEmpty() }

    fun tap(text: String, index: Int = 0) {
        see(text)
        val matcher = SemanticsMatcher("text or description '$text'") { node -> node.id == nodes(text)[index].id }
        compose.onNode(matcher, true).performClick()
    }

    fun type(field: String, text: String) = compose.onNodeWithText(field).performTextInput(text)

    fun signIn(login: String = "ana", password: String = "${login.removePrefix("@")}123") {
        type("e-mail ou @usuário", login)
        type("senha", password)
        tap("entrar")
    }
}
