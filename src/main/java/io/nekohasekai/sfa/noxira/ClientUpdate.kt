package io.nekohasekai.sfa.noxira

/** 客户端更新信息 */
data class ClientUpdate(
    val latestVersion: String,
    val downloadUrl: String,
    val sha256: String? = null,
    val releaseNotes: String? = null,
    val mandatory: Boolean = false,
)
