/*
 * Zero-argument function object whose tag picks what it reads from a FocusState. Tag 0 reports
 * whether a drag is in progress, 1 returns the list's layout info state, and 2 and 3 compute
 * positions of the dragged item along the layout axis. Any other tag returns the orientation. For
 * tags 2 and 3, an orientation ordinal of 0 takes the low 32 bits of a packed size and 1 takes the
 * high 32 bits. With no dragged item, both yield 0.0f.
 */
package app.focus

import geometry.Offsets
import lazylist.LayoutInfo
import support.Failures
import util.PositionUtils

class SelectionOffsetGetter(val state: FocusState, val tag: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> state.draggingState.value != null
            1 -> state.listState.layoutInfoState()
            2 -> state.draggingItem()?.let {
                val layoutInfo = state.listState.layoutInfoState().value as LayoutInfo
                // viewport extent along the layout's orientation
                val viewportExtent = when (layoutInfo.orientation.ordinal) {
                    0 -> layoutInfo.viewportSize() and 0xffffffffL
                    1 -> layoutInfo.viewportSize() shr 32
                    else -> {
                        // If Failures.unreachable returns, the getter yields null instead of a
                        // number.
                        Failures.unreachable()
                        return null
                    }
                }.toInt()
                val offset = it.offset()
                // Viewport extent minus the item's start coordinate minus one; for example, extent
                // 1000 and start 300 give 699.0f.
                viewportExtent - PositionUtils.axisValue(
                    Offsets.offsetOf((offset shr 32).toInt(), (offset and 0xffffffffL).toInt()),
                    state.orientation()
                ) - 1.0f
            }
                ?: 0.0f
            3 -> state.draggingItem()?.let {
                val offset = it.offset()
                val start = PositionUtils.axisValue(
                    Offsets.offsetOf((offset shr 32).toInt(), (offset and 0xffffffffL).toInt()),
                    state.orientation()
                )
                val size = it.size()
                // item extent along the layout's orientation
                val extent = when (state.orientation().ordinal) {
                    0 -> size and 0xffffffffL
                    1 -> size shr 32
                    else -> {
                        Failures.unreachable()
                        // An unknown ordinal likewise makes the whole getter return null.
                        return null
                    }
                }
                // Last coordinate the item covers; for example, start 300 plus extent 120 minus
                // one gives 419.0f.
                start + extent.toInt() - 1.0f
            }
                ?: 0.0f
            else -> state.orientation()
        }
    }
}
