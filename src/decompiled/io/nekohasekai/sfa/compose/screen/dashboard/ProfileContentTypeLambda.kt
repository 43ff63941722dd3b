/*
 * Maps each list index to a content type, always null, after reading the item at that index.
 */
package io.nekohasekai.sfa.compose.screen.dashboard

class ProfileContentTypeLambda(private val items: kotlin.collections.List<kotlin.Any>) :
    kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Any?> {
    override fun invoke(it: Int): kotlin.Any? = items[it].let { null }
}
