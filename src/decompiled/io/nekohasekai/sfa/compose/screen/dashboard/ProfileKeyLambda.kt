/*
 * Builds each list item's key by passing the index and the item at it to key.
 */
package io.nekohasekai.sfa.compose.screen.dashboard

class ProfileKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: kotlin.collections.List<kotlin.Any>
) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Any> {
    override fun invoke(it: Int): Any = key(it, items[it])
}
