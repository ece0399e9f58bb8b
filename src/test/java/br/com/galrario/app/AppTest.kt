package br.com.galrario.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each job run through MainActivity as a user runs it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AppTest {
    @get:Rule
    val app = AppRule()

    private fun explore(query: String) = app.run { press("Explorar"); type("buscar no NTXA", query) }

    private fun publish(text: String, vararg parts: String) = app.run {
        press("publicar")
        if (parts.isNotEmpty()) tap("fio")
        type("o que está acontecendo?", text)
        parts.forEach { tap("adicionar parte"); type("o que está acontecendo?", it) }
    }

    @Test
    fun signInShowsErrorThenHomeAndSignsOut() = with(app) {
        signIn("@ana", "errada")
        see("usuário ou senha incorretos")
        signIn("ana@ntxa.dev", "ana123")
        press("perfil")
        tap("sair")
        see("entrar")
    }

    @Test
    fun feedShowsOwnFollowedAndReposts() = with(app) {
        signIn()
        see("repostado por Bruno Lima")
        tap("atualizar")
        see("e a água também")
        gone("post só para seguidores")
    }

    @Test
    fun publishesPostWithRemovableImage() = with(app) {
        signIn()
        press("publicar")
        compose.onNodeWithText("publicar").assertIsNotEnabled()
        type("o que está acontecendo?", "café da manhã")
        press("adicionar imagem")
        pickImage()
        press("remover imagem")
        gone("imagem escolhida")
        press("adicionar imagem")
        pickImage()
        tap("publicar")
        see("café da manhã")
        compose.waitUntil(5000) { count("imagem") == 2 }
    }

    @Test
    fun publishesThreadAddingAndRemovingParts() = with(app) {
        signIn()
        publish("primeira", "segunda", "terceira")
        press("remover parte", 2)
        tap("publicar")
        see("fio 2/2")
        gone("terceira")
    }

    @Test
    fun likesAndRepostsWithCounts() = with(app) {
        signIn()
        press("curtir", 1)
        counted("descurtir", "1")
        press("descurtir")
        gone("descurtir")
        press("repostar", 1)
        counted("desfazer repost", "1")
        tap("atualizar")
        see("repostado por Ana Souza")
    }

    @Test
    fun bookmarksShowOnSavedScreen() = with(app) {
        signIn()
        press("Salvos")
        see("nenhuma publicação salva.")
        press("voltar")
        press("salvar", 1)
        see("remover dos salvos")
        press("Salvos")
        see("olha essa vista")
    }

    @Test
    fun deletesOwnPostAfterConfirming() = with(app) {
        signIn()
        press("excluir")
        tap("excluir")
        gone("e a água também")
    }

    @Test
    fun attachesToThreadAndDetaches() = with(app) {
        signIn()
        publish("post solto")
        tap("publicar")
        tap("adicionar ao fio")
        tap("3 posts")
        see("fio 4/4")
        tap("remover do fio")
        tap("remover")
        gone("fio 4/4")
    }

    @Test
    fun opensImageFullScreenAndCloses() = with(app) {
        signIn()
        press("imagem")
        compose.waitUntil(5000) { count("imagem") == 2 }
        press("imagem", 1)
        compose.waitUntil(5000) { count("imagem") == 1 }
    }

    @Test
    fun detailShowsThreadAndRepliesWithImage() = with(app) {
        signIn("bruno")
        tap("um fio sobre café")
        see("fio em ordem cronológica")
        see("bom fio!")
        press("adicionar imagem")
        pickImage()
        type("responder à publicação", "concordo")
        press("enviar")
        see("concordo")
        compose.waitUntil(5000) { count("imagem") == 1 }
    }

    @Test
    fun authorContinuesThreadAndDeletedPostShowsError() = with(app) {
        signIn()
        tap("um fio sobre café")
        type("continue a ideia…", "e o moedor")
        press("enviar")
        see("fio 4/4")
        press("excluir")
        tap("excluir")
        tap("tentar novamente")
        see("publicação não encontrada")
        tap("voltar")
        see("ntxa_")
    }

    @Test
    fun exploreFindsPeopleAndPosts() = with(app) {
        signIn()
        explore("vista")
        see("olha essa vista")
        type("vista", "davi")
        tap("Davi Rocha")
        see("seguir")
    }

    @Test
    fun notificationsOpenPostOrActor() = with(app) {
        signIn("davi")
        explore("ana")
        tap("Ana Souza")
        tap("seguir")
        see("seguindo")
        back()
        back()
        press("perfil")
        tap("sair")
        signIn()
        press("notificações")
        tap("respondeu sua publicação")
        see("bom fio!")
        back()
        tap("começou a seguir você")
        see("@davi")
    }

    @Test
    fun messagesListOpenAndSend() = with(app) {
        signIn()
        press("mensagens")
        see("não lida")
        tap("Bruno Lima")
        type("escreva uma mensagem", "tudo ótimo")
        press("enviar")
        see("tudo ótimo")
        back()
        gone("não lida")
    }

    @Test
    fun profileCountsUnfollowMessageAndPrivateRequest() = with(app) {
        signIn()
        tap("Bruno Lima")
        see("1 posts · 1 seguidores · 2 seguindo")
        tap("seguindo")
        see("1 posts · 0 seguidores · 2 seguindo")
        press("mensagem")
        see("oi, Ana! tudo bem?")
        back()
        back()
        explore("carla")
        tap("Carla Dias")
        see("esta conta é privada.")
        tap("seguir")
        see("solicitado")
    }
}
