package io.nekohasekai.sfa.database

class Profile(
    var id: Long = 0,
    var userOrder: Long,
    var name: String,
    var typed: TypedProfile,
)
