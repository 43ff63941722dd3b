/*
 * Packs three callbacks into one function class chosen by caseIndex. Case 0 pops a back stack
 * entry, case 1 sets scale, alpha and pivot on a graphics layer, and any other index handles a tap
 * on a text field. Each constructor fixes its index and stores its captures in first to fourth
 * plus flag, which invoke casts back.
 */
package app.navigation

import animcore.AnimatedValueState
import animcore.ToggleTransition

import datastructures.EntryQueue

import focus.FocusTarget

import graphics.LayerModifierScope
import graphics.LayerScope
import graphics.PivotPoint

import kotlin.jvm.internal.Ref

import navcore.StackEntry

import platformui.DefaultKeyboardController

import pointer.TapEvent

import runtime.MutableValueHolder
import runtime.ValueHolder

import selection.SelectionGestures

import textfield.FieldState
import textfield.HandleState

import textinput.OffsetMap
import textinput.TextValue

import textrange.TextRanges

// Function object whose behaviour is selected by caseIndex.
class ContentLambda : (Any?) -> Any? {
    val caseIndex: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean
    val fourth: Any?

    constructor(popped: Ref.BooleanRef, found: Ref.BooleanRef, controller: StackController, saveState: Boolean, pending: EntryQueue) {
        caseIndex = 0
        first = popped
        second = found
        third = controller
        flag = saveState
        fourth = pending
    }

    /**
     * Builds case 2; flag gates the cursor and selection handling that runs after the focus step.
     */
    constructor(field: FieldState, focus: FocusTarget, enabled: Boolean, gestures: SelectionGestures, mapping: OffsetMap) {
        caseIndex = 2
        first = field
        second = focus
        flag = enabled
        third = gestures
        fourth = mapping
    }

    constructor(animated: Boolean, transition: ToggleTransition, origin: MutableValueHolder, scale: AnimatedValueState, alpha: AnimatedValueState) {
        caseIndex = 1
        flag = animated
        first = transition
        second = origin
        third = scale
        fourth = alpha
    }

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Both flags are set before popEntry runs, with flag passed as the save-state choice
            // and pending as the queue. This branch returns Unit through the final return.
            0 -> {
                val popped = first as Ref.BooleanRef
                val found = second as Ref.BooleanRef
                val controller = third as StackController
                val pending = fourth as EntryQueue
                val entry = p1 as StackEntry
                popped.element = true
                found.element = true
                controller.popEntry(entry, flag, pending)
            }
            // When not animated, scale and alpha come from the animated values. When animated,
            // they snap to the target: true gives scale 1 and alpha 1, and false gives scale 0.8
            // and alpha 0.
            1 -> {
                val targetState = (first as ToggleTransition).targetState
                val origin: ValueHolder = second as MutableValueHolder
                val scale = third as ValueHolder
                val alpha = fourth as ValueHolder
                val layer = p1 as LayerScope
                val animated = flag
                var scaleY = 0.8f
                var layerAlpha = 1.0f
                val scaleX = if (!animated) (scale.getValue() as Number).toFloat()
                    else if (targetState.getValue() as Boolean) 1.0f else 0.8f
                val scope = layer as LayerModifierScope
                scope.setScaleX(scaleX)
                if (!animated) {
                    scaleY = (scale.getValue() as Number).toFloat()
                } else if (targetState.getValue() as Boolean) {
                    scaleY = 1.0f
                }
                scope.setScaleY(scaleY)
                if (!animated) {
                    layerAlpha = (alpha.getValue() as Number).toFloat()
                } else if (!(targetState.getValue() as Boolean)) {
                    layerAlpha = 0.0f
                }
                scope.setAlpha(layerAlpha)
                // The pivot is passed as the PivotPoint's packed value.
                scope.setOrigin((origin.getValue() as PivotPoint).packed)
            }
            else -> {
                val field = first as FieldState
                val focus = second as FocusTarget
                val gestures = third as SelectionGestures
                val mapping = fourth as OffsetMap
                val tap = p1 as TapEvent
                // A tap on an unfocused field requests focus. A tap on a focused field shows the
                // keyboard if the field has a controller.
                if (!field.hasFocus()) {
                    FocusTarget.request(focus)
                } else {
                    val keyboard = field.keyboard
                    if (keyboard != null) {
                        (keyboard as DefaultKeyboardController).show()
                    }
                }
                // hasFocus is read again, so if the focus request takes effect at once, this same
                // tap can also place the cursor.
                if (field.hasFocus() && flag) {
                    // Outside selection mode, the tap collapses the selection to the tapped
                    // offset, mapped back through OffsetMap to the untransformed text. In
                    // selection mode the tap goes to the selection gestures instead.
                    if (field.handleState() != HandleState.Selection) {
                        val layoutResult = field.layoutResult()
                        if (layoutResult != null) {
                            val position = tap.position
                            val valueCell = field.valueCell
                            val onValueChange = field.onValueChange
                            val offset = mapping.toOriginal(layoutResult.offsetForPosition(position, true))
                            onValueChange.invoke(TextValue.copyOf(valueCell.current as TextValue, null, TextRanges.of(offset, offset), 5))
                            // The cursor handle is shown only for non-empty text.
                            if (field.textDelegate.text.content.length > 0) {
                                val cursor = HandleState.Cursor
                                field.handleStateCell.setValue(cursor)
                            }
                        }
                    } else {
                        gestures.onTap(tap)
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
