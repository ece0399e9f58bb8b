package br.com.galrario.app.data

import br.com.galrario.app.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** HTTP + JSON client of the backend at BuildConfig.NTXA_BASE_URL, or at the system property ntxa.base_url. */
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

    /** Builds the data class from a JSON object by its constructor's parameter names, and lists from arrays. */
    private fun parse(value: Any?, type: Type): Any? = when {
        value == null || value == JSONObject.NULL -> null
        type is WildcardType -> parse(value, type.upperBounds[0])
        type is ParameterizedType -> (value as JSONArray).let { a -> List(a.length()) { parse(a.get(it), type.actualTypeArguments[0]) } }
        value is JSONObject -> (type as Class<*>).constructors.minBy { it.parameterCount }.let { c ->
            c.newInstance(*c.parameters.map { parse(value.opt(it.name), it.parameterizedType) }.toTypedArray())
        }
        type == Long::class.java || type == Long::class.javaObjectType -> (value as Number).toLong()
        type == Int::class.java -> (value as Number).toInt()
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> typed(value: Any?) = parse(value, typeOf<T>().javaType) as T

    private suspend inline fun <reified T> get(path: String, method: String = "GET", body: JSONObject? = null): T =
        typed(JSONTokener(call(method, path, body)).nextValue())

    suspend fun signIn(login: String, password: String): User {
        val o = JSONObject(call("POST", "/login", JSONObject().put("login", login.trim()).put("password", password)))
        token = o.getString("token")
        return typed(o.get("user"))
    }

    fun signOut() { token = null }

    suspend fun feed() = get<List<Post>>("/feed")
    suspend fun saved() = get<List<Post>>("/saved")
    suspend fun post(id: Long) = get<PostDetail>("/posts/$id")

    /** Publishes a post, or a thread of several parts, each with its text and images. */
    suspend fun publish(parts: List<Pair<String, List<ByteArray>>>, replyTo: Long? = null, threadId: Long? = null) {
        val json = parts.map { (text, images) -> JSONObject().put("content", text).put("images", JSONArray(images.map(Base64.getEncoder()::encodeToString))) }
        call("POST", "/posts", JSONObject().put("parts", JSONArray(json)).put("replyTo", replyTo).put("threadId", threadId))
    }

    suspend fun toggle(kind: String, postId: Long) = JSONObject(call("POST", "/posts/$postId/$kind")).let { it.getBoolean("active") to typed<Int?>(it.opt("count")) }

    suspend fun deletePost(postId: Long) = call("DELETE", "/posts/$postId")
    suspend fun threadOptions(postId: Long) = get<List<ThreadOption>>("/posts/$postId/threads")
    suspend fun attachToThread(postId: Long, threadId: Long) = call("POST", "/posts/$postId/thread", JSONObject().put("threadId", threadId))
    suspend fun detachFromThread(postId: Long) = call("DELETE", "/posts/$postId/thread")

    suspend fun search(query: String) = JSONObject(call("GET", "/search?q=" + URLEncoder.encode(query, "UTF-8"))).let {
        typed<List<User>>(it.get("users")) to typed<List<Post>>(it.get("posts"))
    }
    suspend fun notifications() = get<List<NotificationItem>>("/notifications")
    suspend fun profile(userId: Long) = get<Profile>("/users/$userId")

    suspend fun follow(userId: Long) = get<Profile>("/users/$userId/follow", "POST")

    /** Conversations are named by the other user's id. */
    suspend fun conversations() = get<List<Conversation>>("/conversations")
    suspend fun messages(userId: Long) = get<List<Message>>("/conversations/$userId/messages")
    suspend fun send(userId: Long, body: String) = get<Message>("/conversations/$userId/messages", "POST", JSONObject().put("body", body))

    suspend fun image(url: String) = withContext(Dispatchers.IO) { URL(url).readBytes() }
}
