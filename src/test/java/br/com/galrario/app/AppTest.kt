/*
 * Robolectric tests that drive the Compose UI of MainActivity as a user would, with each test
 * backed by a new BackendStub HTTP server. AppDriver's rule chain starts the stub and sets its URL
 * as the system property ntxa.base_url before the compose rule launches the activity. Its helpers
 * find nodes by visible text or by content description and wait up to 5000 ms for them. NtxaStart
 * signs in, dumps the semantics tree and saves a screenshot. AppTest runs end-to-end scenarios
 * whose expected texts and counts come from the stub's seeded users, posts and actions.
 */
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
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStub
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Starts a fresh stand-in, points the app at it and launches MainActivity; the helpers act as a user. */
@RunWith(RobolectricTestRunner::class)
abstract class AppDriver {
    /**
     * This rule is not annotated itself; it runs only as the inner rule of the chain below, so the
     * stub is up before the activity starts.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule runs first for every test, so each test gets a fresh BackendStub with its
     * seed data and does not see changes made by earlier tests.
     */
    @get:Rule
    val rule: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            // setProperty returns the previous value, which is ignored; let only chains on running
            // the inner statement.
            override fun evaluate() = System.setProperty("ntxa.base_url", BackendStub().start()).let { base.evaluate() }
        }
    }.around(compose)

    private fun texts(text: String) = compose.onAllNodesWithText(text)
    private fun icons(text: String) = compose.onAllNodesWithContentDescription(text)
    fun count(description: String) = icons(description).fetchSemanticsNodes().size
    fun wait(until: () -> Boolean) = compose.waitUntil(5000, until)
    /**
     * Counts matches by text and by content description together, so either kind satisfies it;
     * with shown = false it waits until neither is present, e.g. see("descurtir", false) after
     * unliking.
     */
    fun see(text: String, shown: Boolean = true) = wait { texts(text).fetchSemanticsNodes().size + count(text) > 0 == shown }
    fun tap(text: String) = see(text).also { texts(text)[0].performClick() }
    /**
     * index picks among the nodes with that description in tree order, e.g. press("curtir", 1) is
     * the like button of the second card.
     */
    fun press(description: String, index: Int = 0) = see(description).also { icons(description)[index].performClick() }
    /**
     * The field is located by the text it currently shows and its whole content is replaced, so
     * after typing "vista" the same search box is later found as type("vista", …).
     */
    fun type(field: String, text: String) = see(field).also { texts(field)[0].performTextReplacement(text) }
    fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * Needs a single node with both the description and the text, e.g. the "descurtir" button
     * showing the count "1".
     */
    fun counted(icon: String, count: String) = wait { compose.onAllNodes(hasContentDescription(icon) and hasText(count)).fetchSemanticsNodes().any() }

    /**
     * The default password is the login plus "123", e.g. "davi" gives "davi123".
     */
    fun signIn(login: String = "ana", password: String = "${login}123") {
        type("e-mail ou @usuário", login)
        type("senha", password)
        tap("entrar")
    }

    /** Answers the system image picker with a small PNG. */
    fun pickImage() {
        // Waits for idle so that the picker's start-for-result intent has been issued before it is
        // answered below.
        compose.waitForIdle()
        val file = File.createTempFile("picked", ".png").also { it.deleteOnExit(); ImageIO.write(BufferedImage(40, 30, 1), "png", it) }
        // Takes the last intent started for result from the shadow activity and answers it with
        // RESULT_OK and the temp file's URI.
        shadowOf(compose.activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }
}

/** The start: signs in with -Dlogin and -Dpassword, prints the screen, saves target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NtxaStart : AppDriver() {
    @Test
    fun start() {
        // With -Dlogin it signs in (the password defaults to "") and waits for the home screen's
        // "atualizar"; without it, it only waits for the sign-in screen.
        System.getProperty("login")?.let { signIn(it, System.getProperty("password", "")); see("atualizar") } ?: see("entrar")
        Thread.sleep(1500)
        println(compose.onRoot().printToString(99))
        val view = compose.activity.window.decorView
        // Native graphics mode, set on this class, lets view.draw render real pixels into this
        // bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and writing fails if the target folder
        // does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Runs on a screen 1600dp high, so more of each screen fits without scrolling.
 */
@Config(qualifiers = "h1600dp")
class AppTest : AppDriver() {
    @Test
    fun signInShowsErrorThenHomeAndSignsOut() {
        signIn("@ana", "errada")
        see("usuário ou senha incorretos")
        signIn("ana@ntxa.dev", "ana123")
        press("perfil")
        tap("sair")
        see("entrar")
    }

    @Test
    fun publishesPostWithImageAndThreadOfParts() {
        signIn()
        press("publicar")
        compose.onNodeWithText("publicar").assertIsNotEnabled()
        type("o que está acontecendo?", "café")
        press("adicionar imagem")
        pickImage()
        press("remover imagem")
        see("imagem escolhida", false)
        press("adicionar imagem")
        pickImage()
        tap("publicar")
        // Two images are expected: the seeded "olha essa vista" post by Bruno, whom Ana follows,
        // and the post just published.
        wait { count("imagem") == 2 }
        press("publicar")
        tap("fio")
        type("o que está acontecendo?", "primeira")
        tap("adicionar parte")
        tap("adicionar parte")
        type("o que está acontecendo?", "segunda")
        press("remover parte", 2)
        tap("publicar")
        see("fio 2/2")
    }

    @Test
    fun feedCardsLikeRepostBookmarkAndOpenImages() {
        signIn()
        see("repostado por Bruno Lima")
        see("e a água também")
        press("imagem")
        wait { count("imagem") == 2 }
        press("imagem", 1)
        wait { count("imagem") == 1 }
        press("curtir", 1)
        counted("descurtir", "1")
        press("descurtir")
        see("descurtir", false)
        press("repostar", 1)
        counted("desfazer repost", "1")
        press("salvar", 1)
        tap("atualizar")
        see("repostado por Ana Souza")
        press("Salvos")
        see("olha essa vista")
        press("remover dos salvos")
        see("salvar")
        press("atualizar")
        see("nenhuma publicação salva.")
    }

    @Test
    fun deletesAttachesAndDetachesOwnPosts() {
        signIn()
        press("excluir")
        tap("excluir")
        see("e a água também", false)
        press("publicar")
        type("o que está acontecendo?", "post solto")
        tap("publicar")
        tap("adicionar ao fio")
        tap("2 posts")
        see("fio 3/3")
        tap("remover do fio")
        tap("remover")
        see("fio 3/3", false)
    }

    @Test
    fun detailRepliesWithImageContinuesThreadAndShowsError() {
        signIn()
        tap("olá, sou novo por aqui")
        press("adicionar imagem")
        pickImage()
        type("responder à publicação", "bem-vindo")
        press("enviar")
        wait { count("imagem") == 1 }
        back()
        tap("um fio sobre café")
        see("fio em ordem cronológica")
        see("bom fio!")
        type("continue a ideia…", "e o moedor")
        press("enviar")
        see("fio 4/4")
        press("excluir")
        tap("excluir")
        // The post being viewed was deleted, so reloading makes the stub answer with the message
        // "post não encontrado".
        tap("tentar novamente")
        see("post não encontrado")
        tap("voltar")
        see("ntxa_")
    }

    @Test
    fun exploreOpensProfilesThatFollowRequestOrUnfollowAndMessage() {
        signIn()
        press("Explorar")
        type("buscar no NTXA", "vista")
        see("olha essa vista")
        type("vista", "carla")
        tap("Carla Dias")
        see("esta conta é privada.")
        tap("seguir")
        see("solicitado")
        back()
        type("buscar no NTXA", "bruno")
        tap("Bruno Lima")
        // Bruno has one top-level post (his "bom fio!" is a reply), one follower (Ana) and follows
        // Ana and Carla; unfollowing drops the followers count to 0.
        see("1 posts · 1 seguidores · 2 seguindo")
        tap("seguindo")
        see("1 posts · 0 seguidores · 2 seguindo")
        press("mensagem")
        see("oi, Ana! tudo bem?")
    }

    @Test
    fun notificationsOpenPostOrActor() {
        signIn()
        // Davi's post reaches Ana's feed only through Bruno's seeded repost, and Ana's follow and
        // Bruno's repost become Davi's two notifications.
        tap("Davi Rocha")
        tap("seguir")
        back()
        press("perfil")
        tap("sair")
        signIn("davi")
        press("notificações")
        tap("começou a seguir você")
        see("@ana")
        back()
        tap("repostou sua publicação")
        see("olá, sou novo por aqui")
    }

    @Test
    fun messagesListOpenAndSend() {
        signIn()
        press("mensagens")
        // Bruno's seeded message has no read mark yet; opening the conversation sets one, so the
        // label is gone after going back.
        see("não lida")
        tap("Bruno Lima")
        type("escreva uma mensagem", "tudo ótimo")
        press("enviar")
        see("tudo ótimo")
        back()
        see("não lida", false)
    }
}
