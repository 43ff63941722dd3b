/*
 * Collects many unrelated one-argument functions in one class, chosen by the kind given at
 * construction. Kinds 0–4 set up transitions and arguments for the edit-profile route; 5–6 are
 * edit-screen change handlers; 7–8 extract per-app keys; 9–13 are DAO read and clear calls. Kind
 * 15 is a size-change step on a z0_2 node, 16 runs a passed function, and 17–29 plus the default
 * convert between j1 types and packed wrappers. Only kind selects the branch, and an argument of
 * the wrong type for that kind throws ClassCastException.
 */
package io.nekohasekai.sfa.compose.screen.profile;

import d7.g0_2;

import h3.c0_2;

import io.nekohasekai.sfa.compose.screen.profileoverride.PerAppProxyScreenKt;
import io.nekohasekai.sfa.compose.shared.PackageCache;
import io.nekohasekai.sfa.database.Profile_Dao_Impl;
import io.nekohasekai.sfa.database.preference.KeyValueEntity_Dao_Impl;

import j1.s0_2;
import j1.x1_2;
import j1.z0_2;

import java.util.Map;

import sd.l_2;

public final class ValueConverter implements l_2 {
    @Override
    public final Object invoke(Object arg) {
        switch(kind) {
            case 0:
                return EditProfileRouteKt.enterTransition((i1.m_2)arg);
            case 1:
                return EditProfileRouteKt.exitTransition((i1.m_2)arg);
            case 2:
                return EditProfileRouteKt.configureIdArgument((g0_2)arg);
            case 3:
                return EditProfileRouteKt.configureTypeArgument((g0_2)arg);
            case 4:
                return EditProfileRouteKt.popExitTransition((i1.m_2)arg);
            case 5:
                return EditProfileScreenKt.onToggleChange((Boolean)arg);
            case 6:
                return EditProfileScreenKt.onTextChange((String)arg);
            case 7:
                return PerAppProxyScreenKt.packageCacheKey((PackageCache)arg);
            case 8:
                return PerAppProxyScreenKt.entryKey((Map.Entry)arg);
            case 9:
                // Kinds 9 to 13 each pass the same v7.a_2 argument to a method of Profile_Dao_Impl
                // or KeyValueEntity_Dao_Impl and return its result.
                return Profile_Dao_Impl.readProfiles((v7.a_2)arg);
            case 10:
                return Profile_Dao_Impl.readNextOrder((v7.a_2)arg);
            case 11:
                return Profile_Dao_Impl.clearProfiles((v7.a_2)arg);
            case 12:
                return KeyValueEntity_Dao_Impl.readEntities((v7.a_2)arg);
            case 13:
                return KeyValueEntity_Dao_Impl.clearEntities((v7.a_2)arg);
            case 14: {
                // Kind 14 discards its argument, but the cast still runs, so an argument of
                // another type still throws.
                j1.j_2 ignoredValue = (j1.j_2)arg;
                return dd.y_2.a;
            }
            case 15: {
                z0_2 node = (z0_2)arg;
                // The size is saved before the c0_2 call so that the code below acts only when
                // that call changed d0.
                final long oldSize = node.d0;
                ((c0_2)((dd.f_2)x1_2.b).getValue()).d(node, x1_2.a, node.e0);
                final long size = node.d0;
                if(oldSize != size) {
                    final s0_2 lastAnimation = node.l0;
                    if(lastAnimation != null) {
                        // When the stored animation's a field exceeds the new size, node.y() is
                        // called; otherwise g takes the new size. For example, with a = 120, a new
                        // size of 100 calls y(), while a new size of 150 sets g to 150.
                        if(lastAnimation.a > size) {
                            node.y();
                        }
                        else {
                            lastAnimation.g = size;
                            if(lastAnimation.b == null) {
                                // Only when b is null is h reset, to ud.a_2.y applied to (1 −
                                // e.a(0)) × d0. With e.a(0) = 0.25 and d0 = 200, the value passed
                                // in is 150.
                                lastAnimation.h = ud.a_2.y((1.0 - lastAnimation.e.a(0)) * node.d0);
                            }
                        }
                    }
                    else if(size != 0L) {
                        node.B();
                    }
                }
                return dd.y_2.a;
            }
            case 16: {
                ((sd.a_2)arg).invoke();
                return dd.y_2.a;
            }
            case 17:
                // Kinds 17 and 18 wrap a boxed Float or Integer in a j1.m_2; kind 19 reads field a
                // back and casts it to int.
                return new j1.m_2((float)(Float)arg);
            case 18:
                return new j1.m_2((int)(Integer)arg);
            case 19:
                return (int)((j1.m_2)arg).a;
            case 20: {
                final f5.f_2 wrapped = (f5.f_2)arg;
                return new j1.m_2(wrapped.X);
            }
            case 21:
                return new f5.f_2(((j1.m_2)arg).a);
            case 22: {
                // Two floats packed into the high and low 32 bits
                final f5.g_2 packed = (f5.g_2)arg;
                final long bits = packed.a;
                // The high half is shifted down and the low half is masked. Each 32-bit pattern is
                // then reinterpreted as a float rather than converted numerically, so bits
                // 0x3F800000_40000000 give (1.0, 2.0).
                return new j1.n(Float.intBitsToFloat((int)(bits >> 32)), Float.intBitsToFloat((int)(bits & 0xFFFFFFFFL)));
            }
            case 23: {
                final j1.n vector = (j1.n)arg;
                // Inverse of kind 22: a's raw bits go in the high half and b's in the low half.
                // The mask stops a negative b from filling the high half with sign bits.
                final long bits = (long)Float.floatToRawIntBits(vector.a) << 32 | Float.floatToRawIntBits(vector.b) & 0xFFFFFFFFL;
                return new f5.g_2(bits);
            }
            case 24: {
                // Kinds 24 and 26 unpack p3.e_2 and p3.b_2 exactly as kind 22 does, and kinds 25
                // and 27 repack them the same way.
                final p3.e_2 packed = (p3.e_2)arg;
                final long bits = packed.a;
                return new j1.n(Float.intBitsToFloat((int)(bits >> 32)), Float.intBitsToFloat((int)(bits & 0xFFFFFFFFL)));
            }
            case 25: {
                final j1.n vector = (j1.n)arg;
                final long bits = (long)Float.floatToRawIntBits(vector.a) << 32 | Float.floatToRawIntBits(vector.b) & 0xFFFFFFFFL;
                return new p3.e_2(bits);
            }
            case 26: {
                final p3.b_2 packed = (p3.b_2)arg;
                final long bits = packed.a;
                return new j1.n(Float.intBitsToFloat((int)(bits >> 32)), Float.intBitsToFloat((int)(bits & 0xFFFFFFFFL)));
            }
            case 27: {
                final j1.n vector = (j1.n)arg;
                final long bits = (long)Float.floatToRawIntBits(vector.a) << 32 | Float.floatToRawIntBits(vector.b) & 0xFFFFFFFFL;
                return new p3.b_2(bits);
            }
            case 28: {
                // Two ints packed into the high and low 32 bits
                final f5.j_2 packed = (f5.j_2)arg;
                final long bits = packed.a;
                // The halves are read as plain integers, not reinterpreted bits. The arithmetic
                // shift keeps the high half's sign.
                return new j1.n((int)(bits >> 32), (int)(bits & 0xFFFFFFFFL));
            }
            default: {
                final j1.n point = (j1.n)arg;
                // Rounds each coordinate to the nearest whole number with halves rounded up, so
                // (1.5, −2.5) becomes (2, −2).
                final long roundToInt = Math.round(point.a);
                final long roundToInt2 = Math.round(point.b);
                // The low half is masked so that a negative y cannot overwrite x's bits. For
                // example, (3, −1) packs to 0x00000003_FFFFFFFF, which kind 28 unpacks back to (3,
                // −1).
                return new f5.j_2(((roundToInt << 32) | (roundToInt2 & 0xFFFFFFFFL)));
            }
        }
    }
    
    public final int kind;

    /**
     * Kind is the only field, so any two instances with the same kind behave identically.
     */
    public ValueConverter(final int kind) {
        this.kind = kind;
    }
}
