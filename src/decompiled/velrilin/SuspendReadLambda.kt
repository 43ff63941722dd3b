/*
 * Reads one element as a resumable coroutine: the first pass picks a path from the lexer's next
 * token, and only the token 6 path can suspend. A resumption then returns the awaited value cast
 * to se.l_2, with state recording that the wait is pending.
 */
package velrilin

import dd.y_2

import sd.q_2

class SuspendReadLambda(
    val owner: a3.n,
    completion: hd.c_2<Any?>?
) :
    jd.h_2(3, completion),
    q_2<dd.b_2?, y_2?, hd.c_2<Any?>?, Any?> {
    var state: Int = 0
    var collected: dd.b_2? = null

    override fun invoke(
        collector: dd.b_2?,
        unit: y_2?,
        completion: hd.c_2<Any?>?
    ): Any? {
        // Each invocation gets a fresh instance bound to the given completion, so its state starts
        // at 0.
        val l = SuspendReadLambda(this.owner, completion)
        l.collected = collector
        return l.invokeSuspend(y_2.a)
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        val reader = this.owner
        val lexer = reader.Z as g7.m_2
        val collector = this.collected
        var result = `$result`
        val state = this.state
        // State 1 means the token 6 call suspended and this is its resumption; any other nonzero
        // state is rejected.
        if (state != 0) {
            if (state != 1) {
                f6.g_2.w("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            dd.a_2.e(result)
        } else {
            dd.a_2.e(result)
            // Tokens 1, 0 and 8 finish at once through reader calls; any token other than these
            // and 6 goes to lexer.l with an error message.
            result = when (lexer.u().toInt()) {
                1 -> return reader.r(true)
                0 -> return reader.r(false)
                6 -> {
                    collected = null
                    // State is set before the call so that a later resumption lands in the state 1
                    // branch.
                    this.state = 1
                    a3.n.a(reader, collector, this)
                }
                8 -> return reader.k()
                else -> lexer.l("Can't begin reading element, unexpected token")
            }
            val suspended = id.a_2.COROUTINE_SUSPENDED
            // If the call suspended, the marker is passed up and the value arrives later through
            // the state 1 branch.
            if (result === suspended) {
                return suspended
            }
        }

        return result as se.l_2
    }
}
