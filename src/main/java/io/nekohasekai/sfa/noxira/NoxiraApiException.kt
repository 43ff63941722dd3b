/*
 * Error with a message and the HTTP status, null without a response.
 */
package io.nekohasekai.sfa.noxira

class NoxiraApiException(
    message: String,
    val statusCode: Int? = null
) : Exception(message)
