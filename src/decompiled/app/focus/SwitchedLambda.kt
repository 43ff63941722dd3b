/*
 * One-argument function object whose integer tag selects one of seven unrelated behaviours. The
 * constructor values state, owner and block are cast to whatever the chosen branch expects, so
 * passing the wrong kinds for a tag throws ClassCastException. The branches filter focus items by
 * bounds, locked keys and a predicate; create a Disposal; apply alpha, scale and transform origin
 * to a graphics layer; choose a transform origin for a visibility phase; draw a hosted Android
 * view onto a canvas; find a drag-and-drop target during a tree traversal; and filter focus-search
 * targets.
 */
package app.focus

import android.graphics.Canvas
import android.view.View

import androidx.room.o0_2

import animation.AnimationHandle
import animation.EnterSpec
import animation.EnterSpecImpl
import animation.ExitSpec
import animation.ExitSpecImpl
import animation.VisibilityPhase

import conversion.SizeConversions

import dragdrop.DragDropManager
import dragdrop.DragDropNode

import drawing.DrawingScope

import effect.Disposal

import events.DropEvent

import focus.FocusManagerImpl
import focus.TargetNode

import geometry.Offsets
import geometry.Rects

import graphics.CanvasAdapters
import graphics.LayerScope
import graphics.LayerScopeImpl
import graphics.Origin

import holder.ValueHolder

import interop.HostedViewHolder

import kotlin.jvm.internal.Ref

import lazylist.ItemInfo

import node.NodeLookup
import node.Traversable
import node.TraversalAction
import node.TreeNode

import platform.HostView

import runtime.ValueState

import shapes.Bounds

import support.Failures

import util.PositionUtils

class SwitchedLambda(val state: Any?, val owner: Any?, val block: Any?, val tag: Int) : Function1<Any?, Any?> {
    /**
     * Fixes the tag at 6, which falls to the else branch, storing the starting target as state and
     * the focus manager as owner.
     */
    constructor(target: TargetNode, manager: FocusManagerImpl, block: (TargetNode) -> Boolean) : this(target, manager, block, 6)

    override operator fun invoke(it: Any?): Any? {
        return when (tag) {
            0 -> {
                val focusItem = it as FocusItem
                // the offset packs x in the high and y in the low 32 bits
                val offset = focusItem.offset()
                val itemBounds = Rects.rectOf(
                    Offsets.offsetOf((offset shr 32).toInt(), (offset and 0xffffffffL).toInt()),
                    SizeConversions.toSize(focusItem.size())
                )
                val focusState = this.state as FocusState

                // True only when the bounds predicate accepts the owner's bounds against the item
                // rectangle, the item's key is in lockedIds and block accepts the item; since &&
                // stops at the first false, block may never run.
                focusState.boundsPredicate(this.owner as Bounds, itemBounds) &&
                    focusState.lockedIds.contains((focusItem.item as ItemInfo).key) &&
                    (this.block as (FocusItem) -> Boolean)(focusItem)
            }

            1 -> {
                val holder = this.state as ValueHolder
                val handle = this.block as AnimationHandle
                // Only builds and returns a Disposal from the holder, owner and animation handle.
                Disposal(holder, this.owner, handle)
            }

            2 -> {
                val layerScope = it as LayerScope
                val scale = this.owner as ValueState<*>?
                val alpha = this.state as ValueState<*>?

                val alphaValue = if (alpha != null) (alpha.value as Number).toFloat() else 1.0f
                val layer = layerScope as LayerScopeImpl
                // Null states fall back to alpha 1.0f, scale 1.0f on both axes and
                // Origin.DEFAULT_PACKED for the origin.
                layer.setAlpha(alphaValue)
                layer.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                layer.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = this.block as ValueState<*>?
                layer.setTransformOrigin(if (origin != null) (origin.value as Origin).packedValue else Origin.DEFAULT_PACKED)
                Unit
            }

            3 -> {
                val phase = it as VisibilityPhase
                val enter = this.owner as EnterSpec
                val exit = this.block as ExitSpec
                var origin: Origin? = null
                // Phase ordinal 0 prefers the enter spec's scale origin over the exit spec's, 2
                // prefers exit over enter, and 1 uses the stored state origin unchanged.
                when (phase.ordinal) {
                    0 -> {
                        val enterScale = (enter as EnterSpecImpl).data.scale
                        if (enterScale != null) {
                            origin = Origin(enterScale.origin)
                        } else {
                            val exitScale = (exit as ExitSpecImpl).data.scale
                            if (exitScale != null) {
                                origin = Origin(exitScale.origin)
                            }
                        }
                    }

                    1 -> origin = this.state as Origin?

                    2 -> {
                        val exitScale = (exit as ExitSpecImpl).data.scale
                        if (exitScale != null) {
                            origin = Origin(exitScale.origin)
                        } else {
                            val enterScale = (enter as EnterSpecImpl).data.scale
                            if (enterScale != null) {
                                origin = Origin(enterScale.origin)
                            }
                        }
                    }

                    else -> {
                        Failures.unreachable()
                        return null
                    }
                }
                // When no origin was found, this wraps DEFAULT_PACKED, so a non-null Origin is
                // returned whenever the phase ordinal is 0, 1 or 2.
                Origin(origin?.packedValue ?: Origin.DEFAULT_PACKED)
            }

            4 -> {
                val drawingScope = it as DrawingScope
                val viewHolder = this.state as HostedViewHolder
                val node = this.owner as TreeNode
                // The view-holder in block is drawn as a View, while the holder in state supplies
                // the visibility check and the isDrawing flag.
                val view: View = this.block as HostedViewHolder
                val canvas = drawingScope.drawContext().canvas()

                // A GONE view is skipped entirely; otherwise isDrawing is true only while this
                // branch runs and is reset afterwards.
                if (viewHolder.view.visibility != View.GONE) {
                    viewHolder.isDrawing = true
                    val hostView = node.owner as? HostView
                    // If the node's owner is not a HostView, nothing is drawn, but isDrawing is
                    // still set and cleared.
                    if (hostView != null) {
                        val nativeCanvas: Canvas = CanvasAdapters.toNativeCanvas(canvas)
                        // the getter is called only for its effect; its result is unused
                        hostView.androidViewsHandler
                        view.draw(nativeCanvas)
                    }
                    viewHolder.isDrawing = false
                }
                Unit
            }

            5 -> {
                val traversable = it as Traversable
                val dragNode = traversable as DragDropNode
                // The owner node's required owner must be a HostView, because its drag-and-drop
                // manager holds the registered nodes.
                val root = NodeLookup.requireOwner(this.owner as DragDropNode) as HostView

                val manager = root.dragAndDropManager as DragDropManager

                // A node matches when the manager has it registered and it contains the position
                // o0_2.q takes from the drop event; the first match is stored in the Ref and ends
                // the traversal.
                if (manager.nodes.contains(dragNode) &&
                    PositionUtils.contains(dragNode, o0_2.q(this.block as DropEvent))
                ) {
                    (this.state as Ref.ObjectRef<Any?>).element = traversable
                    TraversalAction.CancelTraversal
                } else {
                    TraversalAction.ContinueTraversal
                }
            }

            else -> {
                val target = it as TargetNode

                // The starting target itself is rejected with false, so a search never returns
                // where it began.
                if (target == this.state as TargetNode) false
                else {
                    if (target == (this.owner as FocusManagerImpl).root) {
                        // Reaching the manager's root calls Failures.fail, and the lambda yields
                        // null instead of a Boolean.
                        Failures.fail("Focus search landed at the root.")
                        return null
                    }
                    (this.block as (TargetNode) -> Boolean)(target)
                }
            }
        }
    }
}
