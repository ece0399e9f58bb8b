package br.com.galrario.app.data

import br.com.galrario.app.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64

/**
 * HTTP + JSON client of the NTXA backend at BuildConfig.NTXA_BASE_URL, or where the system property ntxa.base_url
 * points. Calls run off the main thread; a failed one throws ApiException with the server's message.
 */
class ApiClient(private val baseUrl: String = System.getProperty("ntxa.base_url") ?: BuildConfig.NTXA_BASE_URL) {
    private var token: String? = null

    private suspend fun call(method: String, path: String, body: JSONObject? = null) = withContext(Dispatchers.IO) {
        val c = URL(baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val ok = c.responseCode < 400
        val text = (if (ok) c.inputStream else c.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty()
        if (!ok) throw ApiException(runCatching { JSONObject(text).getString("error") }.getOrDefault("Erro ${c.responseCode}"), c.responseCode)
        text
    }

    private suspend fun obj(method: String, path: String, body: JSONObject? = null) = JSONObject(call(method, path, body))
    private suspend fun <T> list(path: String, parse: (JSONObject) -> T) = JSONArray(call("GET", path)).map(parse)
    private fun <T> JSONArray.map(parse: (JSONObject) -> T) = (0 until length()).map { parse(getJSONObject(it)) }
    private fun JSONObject.long(name: String) = if (isNull(name)) null else getLong(name)

    private fun user(o: JSONObject) = User(o.getLong("id"), o.getString("name"), o.getString("username"))

    private fun post(o: JSONObject) = Post(
        o.getLong("id"), o.getLong("eventId"), o.getString("content"), o.getString("createdAt"), o.getString("timeAgo"),
        user(o.getJSONObject("author")),
        o.getJSONArray("media").map { MediaItem(it.getLong("id"), it.getString("url"), it.getString("alt"), it.getInt("width"), it.getInt("height")) },
        o.getInt("likes"), o.getInt("replies"), o.getInt("reposts"), o.getBoolean("liked"), o.getBoolean("bookmarked"),
        o.getBoolean("reposted"), o.getBoolean("mine"), if (o.isNull("repostedBy")) null else o.getString("repostedBy"),
        threadId = o.long("threadId"), threadPosition = o.getInt("threadPosition"), threadCount = o.getInt("threadCount"),
        threadRootId = o.long("threadRootId"), canContinueThread = o.getBoolean("canContinueThread"),
    )

    private fun posts(a: JSONArray) = a.map(::post)

    private fun conversation(o: JSONObject) =
        Conversation(o.getLong("id"), user(o.getJSONObject("other")), o.getString("lastMessage"), o.getString("lastMessageAt"), o.getBoolean("unread"))

    private fun message(o: JSONObject) = Message(o.getLong("id"), o.getLong("senderId"), o.getString("body"), o.getString("createdAt"), o.getString("time"))

    private fun profile(o: JSONObject) = Profile(
        user(o.getJSONObject("user")), posts(o.getJSONArray("posts")), o.getInt("postsCount"), o.getInt("followers"), o.getInt("followingCount"),
        o.getBoolean("following"), o.getBoolean("requested"), o.getBoolean("mine"), o.getBoolean("visible"), o.getBoolean("canMessage"),
    )

    /** Signs in with an e-mail or @username and keeps the session's token. */
    suspend fun signIn(login: String, password: String): User {
        val o = obj("POST", "/login", JSONObject().put("login", login.trim()).put("password", password))
        token = o.getString("token")
        return user(o.getJSONObject("user"))
    }

    fun signOut() { token = null }

    suspend fun feed() = list("/feed", ::post)
    suspend fun saved() = list("/saved", ::post)
    suspend fun post(id: Long): PostDetail = obj("GET", "/posts/$id").let {
        PostDetail(post(it.getJSONObject("post")), posts(it.getJSONArray("thread")), posts(it.getJSONArray("replies")))
    }

    /** Publishes a post, or a thread of several parts, each part its text and its images' bytes. */
    suspend fun publish(parts: List<Pair<String, List<ByteArray>>>, replyTo: Long? = null, threadId: Long? = null) {
        val json = parts.map { (text, images) -> JSONObject().put("content", text).put("images", JSONArray(images.map(Base64.getEncoder()::encodeToString))) }
        call("POST", "/posts", JSONObject().put("parts", JSONArray(json)).put("replyTo", replyTo).put("threadId", threadId))
    }

    /** Whether the like, repost or bookmark is now on, and the new count when the server sends one. */
    suspend fun toggle(kind: String, postId: Long) = obj("POST", "/posts/$postId/$kind").let { it.getBoolean("active") to it.long("count")?.toInt() }

    suspend fun deletePost(postId: Long) = call("DELETE", "/posts/$postId")
    suspend fun threadOptions(postId: Long) = list("/posts/$postId/threads") { ThreadOption(it.getLong("id"), it.getString("label"), it.getInt("parts")) }
    suspend fun attachToThread(postId: Long, threadId: Long) = call("POST", "/posts/$postId/thread", JSONObject().put("threadId", threadId))
    suspend fun detachFromThread(postId: Long) = call("DELETE", "/posts/$postId/thread")

    suspend fun search(query: String) = obj("GET", "/search?q=" + URLEncoder.encode(query, "UTF-8")).let {
        it.getJSONArray("users").map(::user) to posts(it.getJSONArray("posts"))
    }

    suspend fun notifications() = list("/notifications") {
        NotificationItem(it.getLong("id"), it.getString("type"), it.long("postId"), it.getString("timeAgo"), user(it.getJSONObject("actor")))
    }

    suspend fun profile(userId: Long): Profile = profile(obj("GET", "/users/$userId"))

    /** Follows, asks to follow a private account, or undoes either; gives the profile as it now stands. */
    suspend fun follow(userId: Long): Profile = profile(obj("POST", "/users/$userId/follow"))

    suspend fun conversations() = list("/conversations", ::conversation)
    suspend fun conversationWith(userId: Long) = conversation(obj("POST", "/conversations", JSONObject().put("userId", userId)))
    suspend fun messages(conversationId: Long) = list("/conversations/$conversationId/messages", ::message)
    suspend fun send(conversationId: Long, body: String) = message(obj("POST", "/conversations/$conversationId/messages", JSONObject().put("body", body)))

    /** The bytes of the image at a MediaItem's url. */
    suspend fun image(url: String) = withContext(Dispatchers.IO) { URL(url).readBytes() }
}
