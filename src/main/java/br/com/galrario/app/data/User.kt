package br.com.galrario.app.data

/** Who wrote a post, acted in a notification or stands on the other side of a conversation. */
data class User(val id: Long, val name: String, val username: String)
