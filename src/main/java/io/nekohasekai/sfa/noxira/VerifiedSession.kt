package io.nekohasekai.sfa.noxira

/** The result of a verified login code: the session token and its account. */
data class VerifiedSession(
    val token: String,
    val account: Account,
)
