package io.nekohasekai.sfa.noxira

/** One server from the subscription; rawLink is the link it was parsed from. */
data class ServerNode(
    val id: String,
    val name: String,
    val publicName: String,
    val countryCode: String,
    val server: String,
    val protocol: String,
    val rawLink: String,
)
