/*
 * Suspend function object that moves focus backward when tag is 0 and forward for any other tag.
 */
package app.focus

class MoveFocusCoroutine(val state: FocusState, val tag: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        when (tag) {
            0 -> state.moveFocus(MoveDirection.BACKWARD)
            else -> state.moveFocus(MoveDirection.FORWARD)
        }
    }
}
