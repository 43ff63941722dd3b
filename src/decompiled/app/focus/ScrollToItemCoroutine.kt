/*
 * Suspend function that ignores its coroutine scope and calls moveItem with start and end, the
 * same for every tag.
 */
package app.focus

import kotlinx.coroutines.CoroutineScope

class ScrollToItemCoroutine(
    val state: FocusState,
    val start: FocusItem,
    val end: FocusItem,
    val tag: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (tag) {
            0 -> state.moveItem(start, end)
            else -> state.moveItem(start, end)
        }
    }
}
