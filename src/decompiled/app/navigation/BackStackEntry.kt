/*
 * Wraps a StackEntry as a lifecycle-aware back stack entry. It copies the entry's destination,
 * arguments, host state, store provider, id and saved-state bundle, and builds a StateController
 * and a LifecycleRegistry over that same entry. Callers change currentState or maxState and then
 * call updateState, whose first call also attaches and restores saved state.
 */
package app.navigation

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.enableSavedStateHandles
import androidx.lifecycle.z0_2

import animcore.CallbackSwitch

import bundleutil.Bundles

import lazyinit.Initializer

import navcore.Destination
import navcore.StackEntry
import navcore.StoreProvider

import stateowner.RegistryOwner

import statestore.StateController

class BackStackEntry(val destination: StackEntry) {
    var initialized = false
    val destinationRef: Destination = destination.destination
    val arguments: Bundle? = destination.arguments
    var currentState: Lifecycle.State = destination.hostLifecycleState
    val savedState: StoreProvider? = destination.storeProvider
    val entryId: String = destination.id
    val savedStateArguments: Bundle? = destination.savedState

    val savedStateController: StateController =
        StateController(RegistryOwner(destination, CallbackSwitch(16, destination)))

    private val viewModelStoreLazy: Lazy<Any?> = lazy(Initializer(12))

    val lifecycleRegistry = LifecycleRegistry(destination)
    /**
     * Starts at INITIALIZED, so until it is raised the registry stays at INITIALIZED even when
     * currentState is RESUMED.
     */
    var maxState: Lifecycle.State = Lifecycle.State.INITIALIZED

    /**
     * Reading the lazy here runs its initializer while the entry is being constructed.
     */
    val viewModelStore: z0_2 = viewModelStoreLazy.value as z0_2

    val defaultFactory: Lazy<Any?> = lazy(Initializer(13))

    /**
     * Returns null when there are no arguments. Otherwise it returns a new Bundle filled by
     * putAll, so adding or removing keys in it leaves arguments unchanged.
     */
    fun copyArguments(): Bundle? {
        val args = arguments ?: return null
        val bundle = Bundles.of(*arrayOf<Pair<String, Any?>>())
        bundle.putAll(args)
        return bundle
    }

    // Attaches and restores saved state once, then moves the lifecycle to the lower of the two states.
    fun updateState() {
        if (!initialized) {
            val controller = savedStateController
            controller.attach()
            initialized = true
            if (savedState != null) {
                destination.enableSavedStateHandles()
            }
            controller.restore(savedStateArguments)
        }
        // Enum order is DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED. With currentState
        // STARTED and maxState RESUMED the registry gets STARTED, and when the two are equal
        // maxState is used.
        if (currentState.ordinal < maxState.ordinal) {
            lifecycleRegistry.currentState = currentState
        } else {
            lifecycleRegistry.currentState = maxState
        }
    }

    override fun toString(): String {
        val cls = StackEntry::class.simpleName
        return "$cls($entryId) destination=$destinationRef"
    }
}
