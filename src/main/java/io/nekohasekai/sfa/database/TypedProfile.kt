package io.nekohasekai.sfa.database

// Where a profile's config lives; only local files are used.
class TypedProfile {
    var path: String = ""
    var type: Type = Type.Local

    enum class Type { Local }
}
