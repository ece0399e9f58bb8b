/*
 * Stand-in for the NTXA backend (BuildConfig.NTXA_BASE_URL), which cannot be had here: an in-memory HTTP server on
 * localhost with the endpoints that ApiClient calls, computing every answer from the users, posts and actions it holds.
 */
package stubs

import br.com.galrario.app.data.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

class BackendStub {
    class U(val id: Long, val name: String, val username: String, val password: String, val private: Boolean = false)
    class P(val id: Long, val author: U, val content: String, val at: Long, val media: List<Long>, val replyTo: P?, var thread: Long?, var pos: Int)
    /** A like, repost or bookmark of [post], or a follow or follow request of [to]. */
    class Act(val id: Long, val user: U, val kind: String, val post: P?, val to: U?, val at: Long = System.currentTimeMillis())
    class M(val id: Long, val from: U, val to: U, val body: String, val at: Long) {
        fun between(a: U, b: U) = setOf(from, to) == setOf(a, b)
    }

    private var seq = 100L
    private val users = listOf(U(1, "Ana Souza", "ana", "ana123"), U(2, "Bruno Lima", "bruno", "bruno123"),
        U(3, "Carla Dias", "carla", "carla123", true), U(4, "Davi Rocha", "davi", "davi123"))
    private val tokens = mutableMapOf<String, U>()
    private val posts = mutableListOf<P>()
    private val acts = mutableListOf<Act>()
    private val read = mutableMapOf<Pair<U, U>, Long>()
    private val msgs = mutableListOf<M>()
    private val images = mutableMapOf<Long, ByteArray>()
    private var host = ""

    init {
        val (ana, bruno, carla, davi) = users
        val ago = { minutes: Int -> now() - minutes * 60_000L }
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(120, 80, 1), "png", it) }.toByteArray()
        acts += listOf(ana to bruno, bruno to ana, bruno to carla).map { (a, b) -> Act(++seq, a, "follow", null, b, ago(99)) }
        create(ana, listOf("um fio sobre café", "o grão importa", "e a água também").map { it to listOf() }, null, null, ago(90))
        create(carla, listOf("post só para seguidores" to listOf()), null, null, ago(80))
        create(bruno, listOf("olha essa vista" to listOf(png)), null, null, ago(30))
        create(davi, listOf("olá, sou novo por aqui" to listOf()), null, null, ago(20))
        create(bruno, listOf("bom fio!" to listOf()), posts[0], null, ago(15))
        toggle("repost", bruno, posts[5])
        toggle("like", bruno, posts[0])
        msgs += M(++seq, ana, bruno, "oi, Bruno!", ago(10))
        msgs += M(++seq, bruno, ana, "oi, Ana! tudo bem?", ago(5))
    }

    /** Starts on a free localhost port and gives the base URL. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { ex -> synchronized(this) { answer(ex) } }
        server.start()
        return "http://localhost:${server.address.port}".also { host = it }
    }

    private fun now() = System.currentTimeMillis()

    private fun missing(what: String): Nothing = error("$what não encontrado")

    private fun answer(ex: HttpExchange) {
        val (status, body) = try { 200 to route(ex) } catch (e: Exception) { 400 to mapOf("error" to e.message) }
        val bytes = body as? ByteArray ?: if (body == Unit) ByteArray(0) else json(body).toString().toByteArray()
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any? {
        val input = JSONObject(ex.requestBody.readBytes().decodeToString().ifBlank { "{}" })
        val path = ex.requestURI.path.split('/')
        val id = path.getOrNull(2)?.toLongOrNull() ?: 0
        val call = ex.requestMethod + " " + ex.requestURI.path.replace(Regex("/\\d+"), "/#")
        if (call == "GET /media/#") return images[id] ?: missing("imagem")
        if (call == "POST /login") {
            val login = input.getString("login").removePrefix("@")
            val u = users.find { (it.username == login || "${it.username}@ntxa.dev" == login) && it.password == input.getString("password") }
                ?: error("usuário ou senha incorretos")
            return mapOf("token" to "${UUID.randomUUID()}".also { tokens[it] = u }, "user" to user(u))
        }
        val v = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")] ?: error("sessão expirada")
        fun p(post: Long = id) = posts.find { it.id == post && sees(v, it.author) } ?: missing("post")
        fun u() = users.find { it.id == id } ?: missing("usuário")
        return when (call) {
            "GET /feed" -> feed(v)
            "GET /saved" -> list(acts.filter { it.kind == "bookmark" && it.user == v && it.post in posts }.reversed().map { it.post!! }, v)
            "POST /posts" -> input.getJSONArray("parts").let { a -> List(a.length()) { a.getJSONObject(it) } }.map { o ->
                o.getString("content").trim().ifEmpty { error("escreva algo para publicar") } to
                    o.getJSONArray("images").let { a -> List(a.length()) { Base64.getDecoder().decode(a.getString(it)) } }
            }.let { create(v, it, input.optLong("replyTo").takeIf { it > 0 }?.let(::p), input.optLong("threadId").takeIf { it > 0 }, now()) }
            "GET /posts/#" -> p().let { p -> PostDetail(post(p, v), list(thread(p.thread), v), list(posts.filter { it.replyTo == p }, v)) }
            "DELETE /posts/#" -> p().let { posts -= it; renumber(it.thread) }
            "POST /posts/#/like", "POST /posts/#/repost", "POST /posts/#/bookmark" -> toggle(path[3], v, p())
            "GET /posts/#/threads" -> p().let { p ->
                posts.filter { it.author == v && it.thread != null && it.thread != p.thread }.groupBy { it.thread!! }
                    .map { (t, ps) -> ThreadOption(t, ps.minBy { it.pos }.content, ps.size) }
            }
            "POST /posts/#/thread", "DELETE /posts/#/thread" -> p().let { p ->
                val old = p.thread
                val t = if (call[0] == 'D') null else input.getLong("threadId")
                p.pos = thread(t).size + 1
                p.thread = t
                renumber(old)
            }
            "GET /search" -> URLDecoder.decode(ex.requestURI.rawQuery.orEmpty().substringAfter("q="), "UTF-8").trim().let { q ->
                val has = { s: String -> q.isNotEmpty() && s.contains(q, true) }
                mapOf("users" to users.filter { has(it.name) }.map(::user), "posts" to list(posts.filter { has(it.content) }.reversed(), v))
            }
            "GET /notifications" -> (acts.filter { it.kind != "bookmark" && it.user != v && (it.to ?: it.post?.author) == v && (it.to != null || it.post in posts) }
                .map { it.at to NotificationItem(it.id, it.kind, it.post?.id, ago(it.at), user(it.user)) } +
                posts.filter { it.replyTo?.author == v && it.author != v }.map { it.at to NotificationItem(it.id, "reply", it.id, ago(it.at), user(it.author)) })
                .sortedBy { -it.first }.map { it.second }
            "GET /users/#" -> profile(v, u())
            "POST /users/#/follow" -> u().let { u ->
                acts.find { it.user == v && it.to == u }?.let { acts -= it } ?: acts.add(Act(++seq, v, if (u.private) "request" else "follow", null, u))
                profile(v, u)
            }
            "GET /conversations" -> users.mapNotNull { u -> msgs.lastOrNull { it.between(v, u) }?.let { m ->
                m.at to Conversation(u.id, user(u), m.body, ago(m.at), msgs.any { it.from == u && it.to == v && it.at > (read[v to u] ?: 0) })
            } }.sortedBy { -it.first }.map { it.second }
            "GET /conversations/#/messages", "POST /conversations/#/messages" -> u().let { u ->
                if (call[0] == 'P') msgs += M(++seq, v, u, input.getString("body").trim().ifEmpty { error("mensagem vazia") }, now())
                read[v to u] = now()
                msgs.filter { it.between(v, u) }.map(::message).let { if (call[0] == 'P') it.last() else it }
            }
            else -> missing("caminho $call")
        }
    }

    private fun follows(a: U, b: U, kind: String = "follow") = acts.any { it.kind == kind && it.user == a && it.to == b }

    private fun sees(v: U, a: U) = !a.private || a == v || follows(v, a)

    private fun thread(t: Long?) = posts.filter { t != null && it.thread == t }.sortedBy { it.pos }

    private fun renumber(t: Long?) = thread(t).forEachIndexed { i, p -> p.pos = i + 1 }

    private fun create(v: U, parts: List<Pair<String, List<ByteArray>>>, replyTo: P?, thread: Long?, at: Long) {
        val t = thread ?: if (parts.size > 1) ++seq else null
        parts.forEach { (content, bytes) ->
            val media = bytes.map { b -> ImageIO.read(b.inputStream()) ?: error("imagem inválida"); (++seq).also { images[it] = b } }
            posts += P(++seq, v, content, at, media, replyTo, t, thread(t).size + 1)
        }
    }

    private fun acts(kind: String, p: P) = acts.filter { it.kind == kind && it.post == p }

    private fun toggle(kind: String, v: U, p: P): Map<String, Any?> {
        val old = acts.find { it.user == v && it.kind == kind && it.post == p }
        if (old != null) acts -= old else acts += Act(++seq, v, kind, p, null)
        return mapOf("active" to (old == null), "count" to if (kind == "bookmark") null else acts(kind, p).size)
    }

    private fun feed(v: U): List<Any> {
        val shown = { u: U -> u == v || follows(v, u) }
        val own = posts.filter { it.replyTo == null && shown(it.author) }.map { it.at to post(it, v) }
        val shared = acts.filter { it.kind == "repost" && shown(it.user) && it.post in posts && sees(v, it.post!!.author) }
            .map { it.at to post(it.post!!, v, it) }
        return (own + shared).asReversed().sortedBy { -it.first }.map { it.second }
    }

    private fun list(ps: List<P>, v: U) = ps.filter { sees(v, it.author) }.map { post(it, v) }

    private fun user(u: U) = User(u.id, u.name, u.username)

    /** JSON of a map, a list or a data class. */
    private fun json(x: Any?): Any = when (x) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject(x.mapValues { json(it.value) })
        is List<*> -> JSONArray(x.map(::json))
        is String, is Number, is Boolean -> x
        else -> JSONObject().also { o -> x.javaClass.declaredFields.forEach { it.isAccessible = true; o.put(it.name, json(it.get(x))) } }
    }

    private fun ago(at: Long) = ((now() - at) / 1000).let { s ->
        when { s < 60 -> "agora"; s < 3600 -> "${s / 60} min"; s < 86400 -> "${s / 3600} h"; else -> "${s / 86400} d" }
    }

    private fun post(p: P, v: U, r: Act? = null) = Post(
        p.id, r?.id ?: p.id, p.content, "${p.at}", ago(p.at), user(p.author),
        p.media.map { m -> ImageIO.read(images[m]!!.inputStream()).let { MediaItem(m, "$host/media/$m", "", it.width, it.height) } },
        acts("like", p).size, posts.count { it.replyTo == p }, acts("repost", p).size, acts("like", p).any { it.user == v },
        acts("bookmark", p).any { it.user == v }, acts("repost", p).any { it.user == v }, p.author == v, r?.user?.name, false, true,
        "$host/posts/${p.id}", p.thread, p.pos, thread(p.thread).size, thread(p.thread).firstOrNull()?.id, p.thread != null && p.author == v,
    )

    private fun profile(v: U, u: U) = posts.filter { it.author == u && it.replyTo == null }.let { own ->
        Profile(user(u), if (sees(v, u)) list(own.reversed(), v) else listOf(), own.size, acts.count { it.kind == "follow" && it.to == u },
            acts.count { it.kind == "follow" && it.user == u }, follows(v, u), follows(v, u, "request"), u == v, sees(v, u), u != v)
    }

    private fun message(m: M) = Message(m.id, m.from.id, m.body, "${m.at}", ago(m.at))
}
