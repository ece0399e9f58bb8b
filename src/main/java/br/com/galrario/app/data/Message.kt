/*
 * One message with its sender's id, body, and createdAt and time strings.
 */
package br.com.galrario.app.data

data class Message(val id: Long, val senderId: Long, val body: String, val createdAt: String, val time: String)
