/*
 * Packs a dozen different callbacks into one function class. Each instance stores up to four
 * captured values in untyped fields plus a caseIndex, and invoke casts them back and runs the
 * branch for that index. The branches push a navigation entry, delegate list content to screen
 * functions, update animations and transitions per frame, run fling and scroll steps, sum
 * flow-layout sizes and open a text input session. The constructors either fix the index (cases 10
 * and 6) or take it as a parameter. Each branch's casts assume matching types, so a mismatched
 * pair fails with ClassCastException on invoke.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle

import animcore.AnimCompletion
import animcore.AnimScope
import animcore.AnimState
import animcore.AnimUtil
import animcore.Animator
import animcore.TransitionAnimation
import animcore.TransitionGroup

import callbacks.ScreenAction

import concurrent.TaskScope

import datastructures.EmptyItems

import editing.EditCallback

import flowlayout.FlowLayoutPolicy

import gestures.Axis
import gestures.DeltaCheck
import gestures.FlingHandler
import gestures.ScrollHandle
import gestures.ScrollReceiver

import io.nekohasekai.sfa.compose.screen.connections.ConnectionsViewModel
import io.nekohasekai.sfa.compose.screen.connections.connectionsListContent
import io.nekohasekai.sfa.compose.screen.dashboard.DashboardViewModel
import io.nekohasekai.sfa.compose.screen.dashboard.dashboardContent
import io.nekohasekai.sfa.compose.screen.dashboard.groups.groupsListContent
import io.nekohasekai.sfa.compose.screen.profileoverride.perAppProxyListContent
import io.nekohasekai.sfa.compose.screen.settings.onPrivilegeUriSelected
import io.nekohasekai.sfa.constant.Status

import kotlin.jvm.internal.Ref

import lazylist.ListScope

import measuring.MeasureResult

import navcore.Destination
import navcore.StackEntry

import predicates.ScrollPredicate

import runtime.MutableValueHolder
import runtime.ValueHolder

import scrolling.ScrollLogic

import textfield.FieldState
import textfield.SessionDisposer

import textinput.ImeOptions
import textinput.InputService
import textinput.InputSession
import textinput.TextValue

// Function object whose behaviour is selected by caseIndex.
class ComposeLambda : (Any?) -> Any? {
    val caseIndex: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(list: ArrayList<*>?, counter: Ref.IntRef, items: List<*>, i: Int, policy: FlowLayoutPolicy) {
        this.caseIndex = 10
        this.first = list
        this.second = counter
        this.third = items
        this.fourth = policy
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Builds case 6. The changed flag goes in first and the animator in second, which matches the
     * casts in that branch.
     */
    constructor(animator: Animator, state: AnimState, onUpdate: ((Any?) -> Any?)?, changed: Ref.BooleanRef) {
        this.caseIndex = 6
        this.second = animator
        this.third = state
        this.fourth = onUpdate
        this.first = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Sets the popped flag first. It then asks the controller to add an entry for node
            // with args, passing the invoked entry and an empty list.
            0 -> {
                val popped = first as Ref.BooleanRef
                val controller = second as StackController
                val node = third as Destination
                val args = fourth as Bundle?
                val entry = p1 as StackEntry
                popped.element = true
                controller.addEntry(node, args, entry, EmptyItems.EMPTY)
                return Unit
            }
            1 -> {
                return connectionsListContent(first as ScreenAction, second as ValueHolder, third as ConnectionsViewModel, fourth as (Any?) -> Any?, p1 as ListScope)
            }
            2 -> {
                return dashboardContent(first as ValueHolder, second as DashboardViewModel, third as (Any?) -> Any?, fourth as Status, p1 as ListScope)
            }
            3 -> {
                return groupsListContent(first as ValueHolder, second as (Any?) -> Any?, third as ScreenAction, fourth as (Any?) -> Any?, p1 as ListScope)
            }
            4 -> {
                return perAppProxyListContent(first as MutableValueHolder, second as TaskScope, third as MutableValueHolder, fourth as MutableValueHolder, p1 as ListScope)
            }
            5 -> {
                // p1 is cast to a nullable Uri, so a null selection is passed through to
                // onPrivilegeUriSelected.
                return onPrivilegeUriSelected(first as TaskScope, second as MutableValueHolder, third as Context, fourth as MutableValueHolder, p1 as Uri?)
            }
            // Frame step that copies the scope's state into the animator and then clamps the
            // value. When Animator.clamp changes the value, the clamped value is written to both
            // the animator and state. onUpdate then runs so it sees that value, the animation is
            // cancelled and changed is set. Otherwise only onUpdate runs.
            6 -> {
                val animator = second as Animator
                val state = third as AnimState
                val onUpdate = fourth as ((Any?) -> Any?)?
                val changed = first as Ref.BooleanRef
                val scope = p1 as AnimScope
                AnimUtil.copyInto(scope, animator.state)
                val value = scope.valueState
                val clamped = Animator.clamp(animator, value.getValue())
                if (clamped != value.getValue()) {
                    animator.state.valueState.setValue(clamped)
                    state.valueState.setValue(clamped)
                    if (onUpdate != null) {
                        onUpdate.invoke(animator)
                    }
                    scope.cancel()
                    changed.element = true
                } else if (onUpdate != null) {
                    onUpdate.invoke(animator)
                }
                return Unit
            }
            // Frame callback for a transition group. playTime comes from the override holder when
            // it holds a value, and from the frame time otherwise.
            7 -> {
                val overrideHolder: ValueHolder = first as MutableValueHolder
                val group = second as TransitionGroup
                val scale = third as Ref.FloatRef
                val scope = fourth as TaskScope
                val frameTimeNanos = p1 as Long
                val value = overrideHolder.getValue() as ValueHolder?
                val playTime = if (value != null) (value.getValue() as Number).toLong() else frameTimeNanos
                val startTime = group.startTimeNanos
                val animations = group.animations
                var index = 0
                // Long.MIN_VALUE marks a group that has not started yet. Starting, or a change in
                // duration scale, resets the start time and flags every animation to restart from
                // the next play time.
                if (startTime == Long.MIN_VALUE || scale.element != AnimUtil.durationScale(scope.context())) {
                    group.startTimeNanos = frameTimeNanos
                    val items = animations.items
                    val count = animations.count
                    for (i in 0 until count) {
                        (items[i] as TransitionAnimation).restart = true
                    }
                    scale.element = AnimUtil.durationScale(scope.context())
                }
                val durationScale = scale.element
                // A scale of zero would divide by zero below, so every animation jumps to its
                // target and keeps restart set. runningState is left as it was.
                if (durationScale == 0.0f) {
                    val items = animations.items
                    val count = animations.count
                    while (index < count) {
                        val animation = items[index] as TransitionAnimation
                        val target = animation.animation.targetValue
                        animation.valueState.setValue(target)
                        animation.restart = true
                        index++
                    }
                } else {
                    // Example: a start of 1,000,000 ns, a playTime of 5,000,000 ns and a scale of
                    // 2.0 give 2,000,000 ns of scaled time.
                    val scaledPlayTime = ((playTime - group.startTimeNanos) / durationScale).toLong()
                    val items = animations.items
                    val count = animations.count
                    var allFinished = true
                    for (i in 0 until count) {
                        val animation = items[i] as TransitionAnimation
                        if (!animation.finished) {
                            animation.tracker.activeState.setValue(false)
                            // A restarting animation takes the current scaled time as its start
                            // offset, so its elapsed time begins at zero.
                            if (animation.restart) {
                                animation.restart = false
                                animation.startOffset = scaledPlayTime
                            }
                            val elapsed = scaledPlayTime - animation.startOffset
                            val current = animation.animation.valueAt(elapsed)
                            animation.valueState.setValue(current)
                            val timed = animation.animation
                            animation.finished = AnimCompletion.isFinishedAt(timed, elapsed)
                        }
                        if (!animation.finished) {
                            allFinished = false
                        }
                    }
                    // The group reports running while at least one animation is unfinished.
                    group.runningState.setValue(!allFinished)
                }
                return Unit
            }
            // Fling step: delta is the distance the animated value moved since the previous frame,
            // and it is handed to the receiver. previous and velocity are updated before the
            // check. The fling stops once more than half a unit goes unconsumed; for example, a
            // delta of 10 with 9.3 consumed leaves 0.7 and cancels. fourth is only type-checked.
            8 -> {
                val previous = first as Ref.FloatRef
                val receiver = second as ScrollReceiver
                val velocity = third as Ref.FloatRef
                fourth as FlingHandler
                val scope = p1 as AnimScope
                val delta = (scope.valueState.getValue() as Number).toFloat() - previous.element
                val consumed = receiver.scrollBy(delta)
                previous.element = (scope.valueState.getValue() as Number).toFloat()
                velocity.element = (scope.converter.fromVector.invoke(scope.velocityVector) as Number).toFloat()
                if (Math.abs(delta - consumed) > 0.5f) {
                    scope.cancel()
                }
                return Unit
            }
            // Scroll step: a delta that is not near zero is dispatched through the logic. If a
            // non-negligible part is left unconsumed, the animation is cancelled without advancing
            // previous. Otherwise previous advances by delta and shouldStop decides on the new
            // position, so it is asked even when the delta was near zero.
            9 -> {
                val previous = first as Ref.FloatRef
                val logic = second as ScrollLogic
                val handle = third as ScrollHandle
                val shouldStop = fourth as ScrollPredicate
                val scope = p1 as AnimScope
                val delta = (scope.valueState.getValue() as Number).toFloat() - previous.element
                if (!DeltaCheck.isNearZero(delta)) {
                    if (!DeltaCheck.isNearZero(delta - logic.dispatchScroll(handle, delta))) {
                        scope.cancel()
                        return Unit
                    }
                    previous.element += delta
                }
                if (shouldStop.invoke(previous.element) as Boolean) {
                    scope.cancel()
                }
                return Unit
            }
            // Sums one value per placement, taken from the packed long: the low 32 bits when the
            // policy is vertical, and the high 32 bits otherwise. Example: a packed value of (5
            // shl 32) or 7 adds 7 when vertical and 5 otherwise. With no placements the sum is 0.
            10 -> {
                val list = first as MutableList<Any?>?
                val counter = second as Ref.IntRef
                val items = third as List<*>
                val policy = fourth as FlowLayoutPolicy
                val result = p1 as MeasureResult
                val placements = result.placements
                val count = if (placements != null) placements.count() else 0
                var mainAxisSize = 0
                for (index in 0 until count) {
                    val orientation = policy.orientation
                    val current = result.placements
                    var packed = 0L
                    val size: Long
                    if (orientation == Axis.Vertical) {
                        if (current != null) {
                            packed = current.offsetAt(index)
                        }
                        size = 0xffffffffL and packed
                    } else {
                        if (current != null) {
                            packed = current.offsetAt(index)
                        }
                        size = packed shr 32
                    }
                    mainAxisSize += size.toInt()
                }
                // The sum is appended only when a list was supplied. counter stops rising once it
                // equals items.size.
                list?.add(mainAxisSize)
                if (counter.element != items.size) {
                    counter.element++
                }
                return Unit
            }
            else -> {
                val field = first as FieldState
                val service = second as InputService
                val value = third as TextValue
                val options = fourth as ImeOptions
                if (field.hasFocus()) {
                    val valueCell = field.valueCell
                    val onValueChange = field.onValueChange
                    val onImeAction = field.onImeAction
                    // The callback gets sessionRef before the session exists. The ref is filled
                    // right after startInput, so the callback can reach the session created here.
                    val sessionRef = Ref.ObjectRef<Any?>()
                    val callback = EditCallback(valueCell, onValueChange, sessionRef, 20)
                    val platform = service.platform
                    platform.startInput(value, options, callback, onImeAction)
                    val session = InputSession(service, platform)
                    // The new session is recorded in the service, in sessionRef and on the field.
                    service.currentSession.set(session)
                    sessionRef.element = session
                    field.inputSession = session
                }
                return SessionDisposer()
            }
        }
    }
}
