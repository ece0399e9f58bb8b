package br.com.galrario.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The jobs run through MainActivity as a user runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AppTest {
    @get:Rule
    val app = AppRule()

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
    fun feedShowsFollowedAndRepostsAndRefreshes() = with(app) {
        signIn()
        see("repostado por Bruno Lima")
        tap("atualizar")
        see("e a água também")
        see("post só para seguidores", false)
    }

    @Test
    fun publishesPostWithImageAndThreadOfParts() = with(app) {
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
    fun likesRepostsAndBookmarksWithCounts() = with(app) {
        signIn()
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
        press("atualizar")
        see("nenhuma publicação salva.")
    }

    @Test
    fun deletesAttachesAndDetachesOwnPosts() = with(app) {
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
    fun opensImageFullScreenAndCloses() = with(app) {
        signIn()
        press("imagem")
        wait { count("imagem") == 2 }
        press("imagem", 1)
        wait { count("imagem") == 1 }
    }

    @Test
    fun detailRepliesWithImageContinuesThreadAndShowsError() = with(app) {
        signIn("bruno")
        tap("um fio sobre café")
        see("fio em ordem cronológica")
        see("bom fio!")
        press("adicionar imagem")
        pickImage()
        type("responder à publicação", "concordo")
        press("enviar")
        wait { count("imagem") == 1 }
        back()
        press("perfil")
        tap("sair")
        signIn()
        tap("um fio sobre café")
        type("continue a ideia…", "e o moedor")
        press("enviar")
        see("fio 4/4")
        press("excluir")
        tap("excluir")
        tap("tentar novamente")
        see("post não encontrado")
        tap("voltar")
        see("ntxa_")
    }

    @Test
    fun exploreOpensProfilesThatFollowRequestOrUnfollowAndMessage() = with(app) {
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
        see("1 posts · 1 seguidores · 2 seguindo")
        tap("seguindo")
        see("1 posts · 0 seguidores · 2 seguindo")
        press("mensagem")
        see("oi, Ana! tudo bem?")
    }

    @Test
    fun notificationsOpenPostOrActor() = with(app) {
        signIn()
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
    fun messagesListOpenAndSend() = with(app) {
        signIn()
        press("mensagens")
        see("não lida")
        tap("Bruno Lima")
        type("escreva uma mensagem", "tudo ótimo")
        press("enviar")
        see("tudo ótimo")
        back()
        see("não lida", false)
    }
}
