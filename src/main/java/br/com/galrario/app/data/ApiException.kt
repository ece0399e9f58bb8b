package br.com.galrario.app.data

/** Erro de API com o respectivo status. */
class ApiException(message: String, val status: Int = 0) : Exception(message)
