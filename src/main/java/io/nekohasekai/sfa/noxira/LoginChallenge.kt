package io.nekohasekai.sfa.noxira

/** 登录挑战 */
data class LoginChallenge(
    val challengeId: String,
    val expiresIn: Int,
)
