/*
 * Runs one of eleven small actions chosen by caseId, with payload and context cast to the types
 * that case expects. The primary constructor picks any case, while the secondary constructor fixes
 * caseId at 10, which lands in the else branch. Cases that produce a value return it directly, and
 * the rest fall through to the shared y_2.a return at the end.
 */
package velrilin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import dd.y_2

import ed.v_2

import g1.o0_2

import j4.v0_2

import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID

import n0.c0_2

import q8.r_2

import se.t_2

import t4.n0_2

import u1.z_2

import v1.d1_2

import v2.g0_2
import v2.s1_2
import v2.z0_2

import y4.w_2

import z1.k1_2
import z1.u0_2

class DispatchLambda(
    val caseId: Int,
    val payload: Any?,
    val context: Any?
) : sd.a_2<Any?> {
    /**
     * Fixes caseId at 10 so invoke takes the else branch with the t4.e_2 payload and v0_2 context.
     */
    constructor(transitions: k1_2?, e: t4.e_2, v: v0_2) : this(
        10,
        e,
        v
    )

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val (descriptor, jsonCtx) = this.payload as pe.e_2 to this.context as se.c_2
                val nameMap = LinkedHashMap<String, Int>()
                val settings = jsonCtx.a
                // Names are collected per element index; a name seen a second time, from any
                // element, throws JsonNamingException naming both elements.
                JsonNamesSupport.checkNames(descriptor, jsonCtx)
                val size =
                    descriptor.d()
                for (i in 0 until size) {
                    val elementAnnotations =
                        descriptor.h(i)
                    val jsonNames = elementAnnotations.filterIsInstance<t_2>()
                    // Only elements carrying exactly one t_2 annotation contribute; singleOrNull
                    // yields null for none or several, so those elements add nothing.
                    jsonNames.singleOrNull()?.names?.forEach { name ->
                        val entityKind =
                            if (descriptor.c() == pe.h_2.s) "enum value" else "property"
                        if (nameMap.containsKey(name)) throw JsonNamingException("The suggested name '$name' for $entityKind ${descriptor.e(i)} is already one of the names for $entityKind ${descriptor.e(nameMap.getValue(name))} in $descriptor")
                        nameMap.put(name, i)
                    }
                }
                // An empty map is replaced by v_2.X, so callers get that shared value when no
                // element declares names.
                return if (nameMap.isEmpty()) v_2.X else nameMap
            }
            1 -> {
                val (jSchema, converter) = this.payload as g0_2<*> to this.context as z_2
                val rSchema = jSchema.value as u1.j_2
                return u1.k_2(
                    converter,
                    rSchema,
                    a4.a_2(converter.d.f.value as xd.d_2, rSchema)
                )
            }
            2 -> {
                val (thisRef, property) = this.payload as u8.b_2 to this.context as u8.a_2
                val tracker = thisRef.a
                // Removal and the emptiness check happen together under tracker.d, so two
                // concurrent removals cannot both see, or both miss, the set becoming empty.
                synchronized(tracker.d) {
                    // k() runs only when this call removed the property and left the set empty;
                    // removing an absent property never triggers it.
                    if ((tracker.e as LinkedHashSet<Any?>).remove(property) && (tracker.e as LinkedHashSet<Any?>).isEmpty()) {
                        tracker.k()
                    }
                }
            }
            3 -> {
                val (zipRecord, context) = this.payload as g3.f_2 to this.context as g3.c_2
                return d1_2(zipRecord, v_2.X, context)
            }
            4 -> {
                val (t, cancel) = this.payload as u0.b_2 to this.context as s1_2
                // cancel fires only while the counter reads zero.
                if ((t.X as d3.a_2).get() == 0) cancel.invoke()
            }
            5 -> {
                val (set, consumer) = this.payload as o0_2 to this.context as v2.y_2
                val a = set.a
                // Each long in a packs eight one-byte slot markers; a marker below 128 marks an
                // occupied slot whose element is set.b[i * 8 + j].
                val lastIndex = a.size - 2
                // Walks the metadata groups and passes each occupied slot's element on.
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var c = a[i]
                        // Skips a group only when every marker has its high bit set and its lowest
                        // bit clear, so it holds no marker below 128.
                        if ((c.inv().shl(7) and c and -9187201950435737472L) != -9187201950435737472L) {
                            // m is 8 for every group before the last and 7 for the last: at i ==
                            // lastIndex, (0).inv() is -1, and -1 ushr 31 is 1; with a.size 3,
                            // group 0 reads 8 markers and group 1 reads 7.
                            val m = 8 -
                                    ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until m) {
                                if ((c and 255L) < 128L) {
                                    consumer.A(set.b[(i shl 3) + j])
                                }
                                // Moves the next marker into the low byte.
                                c = c shr 8
                            }
                            // A count of 7 means the last group was just read, so the walk ends.
                            if (m != 8) break
                        }
                        // Also ends the walk when the last group was skipped by the check above.
                        if (i == lastIndex) break
                        i++
                    }
                }
            }
            6 -> {
                val (request, dao) = this.payload as String to this.context as r_2
                val db = dao.c
                // The follow-up q8.h_2.b call starts only after runInTransaction returns, using
                // the same database.
                db.runInTransaction(a0.j_2(
                    db,
                    request,
                    dao,
                    17
                ))
                q8.h_2.b(dao.b, db, dao.e)
            }
            7 -> {
                val (dao, id) = this.payload as r_2 to this.context as UUID
                val db = dao.c
                db.runInTransaction(c0_2(
                    17,
                    dao,
                    id
                ))
                // dao.c is the same object as db in case 6, so both cases make the same follow-up
                // call.
                q8.h_2.b(dao.b, dao.c, dao.e)
            }
            8 -> {
                val (value, endFlag) = this.payload as w_2 to this.context as z0_2<w_2>
                // Writes endFlag only when the new value differs, by n0_2.b on field b or by field
                // c, so an equal value is not written again.
                if (!n0_2.b(value.b, endFlag.value.b) || value.c != endFlag.value.c) {
                    endFlag.value = value
                }
            }
            9 -> {
                val transitions = this.payload as k1_2?
                var startState = this.context as t4.g_2?
                if (transitions !== null) {
                    // Applies each queued action in c, in order, to a builder seeded with b, then
                    // stores the builder's result back in b; with no actions b is left as it was.
                    with(transitions) {
                        var current = b
                        if (!c.isEmpty()) {
                            val builder = u0_2(current)
                            for (i in 0 until c.size) {
                                c[i].invoke(builder)
                            }
                            current = builder.b
                        }
                        b = current
                        // A null outcome falls back to the start state passed as context, and a
                        // null transitions returns context as given.
                        startState = current ?: startState
                    }
                }
                return startState
            }
            else -> {
                val uri = (this.payload as t4.e_2).a as t4.n
                val context = this.context as v0_2
                // Only a t4.m_2 target is opened; other kinds do nothing.
                if (uri is t4.m_2) {
                    try {
                        val url = uri.a
                        try {
                            context.a.startActivity(Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            ))
                        } catch (e: ActivityNotFoundException) {
                            // This rewrapped error is caught by the outer catch, so a URL with no
                            // handling activity ends with the y_2.a return and no exception.
                            throw IllegalArgumentException(
                                "Can't open ${url}.",
                                e
                            )
                        }
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
            }
        }
        // Shared return for every branch that produces no value.
        return y_2.a
    }
}
