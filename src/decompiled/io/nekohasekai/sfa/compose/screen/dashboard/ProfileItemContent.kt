/*
 * Composes one row of the profile list. It reads the item at the given index as a Profile. It then
 * passes the row scope, reorderableLazyListState, the profile's id and a content lambda wrapping
 * ProfileItemActions to a.a_2.d. Every callback and dialog state held here goes unchanged to
 * ProfileItemActions for each row.
 */
package io.nekohasekai.sfa.compose.screen.dashboard

import io.nekohasekai.sfa.database.Profile

class ProfileItemContent(
    private val items: kotlin.collections.List<kotlin.Any>,
    private val reorderableLazyListState: fk.g0_2,
    private val selectedProfileId: kotlin.Long,
    private val onProfileSelected: (Profile) -> kotlin.Unit,
    private val onDismiss: () -> kotlin.Unit,
    private val onProfileEdit: (Profile) -> kotlin.Unit,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val onProfileDelete: (Profile) -> kotlin.Unit,
    private val qrCodeProfileDelegate: androidx.compose.runtime.MutableState<Profile?>,
    private val showQRCodeDialogDelegate: androidx.compose.runtime.MutableState<kotlin.Boolean>
) : kotlin.jvm.functions.Function4<androidx.compose.foundation.lazy.LazyItemScope, kotlin.Int, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(
        `$this$items`: androidx.compose.foundation.lazy.LazyItemScope,
        it: kotlin.Int,
        `$composer`: androidx.compose.runtime.Composer,
        `$changed`: kotlin.Int
    ) {
        // $dirty starts from the caller's change flags, and bits the caller left unset are filled
        // in by asking the composer below.
        var `$dirty` = `$changed`
        // Bits 0x6 track the item scope: 0x4 means it changed, 0x2 means it is the same as in the
        // last composition.
        if ((`$changed` and 0x6).equals(0)) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$items`)) 0x4 else 0x2)
        }
        // Bits 0x30 track the index the same way, 0x20 for changed and 0x10 for same, so an
        // unchanged scope and index add 0x12.
        if ((`$changed` and 0x30).equals(0)) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(it)) 0x20 else 0x10)
        }
        // Skip the item when neither the scope nor the index changed
        if (`$composer`.shouldExecute(!(`$dirty` and 0x93).equals(0x92), `$dirty` and 1).not()) {
            // Reached only when $dirty masked by 0x93 equals exactly 0x92, so bit 1 being set
            // always forces the body to run.
            `$composer`.skipToGroupEnd()
            return
        }
        // The cast throws if the entry at this index is not a Profile, so items must hold only
        // Profile objects.
        val profile = items[it] as Profile
        // This group is closed by endReplaceGroup at the end, and the early return comes before it
        // opens, so the groups stay balanced.
        `$composer`.startReplaceGroup(1655548416)
        a.a_2.d(
            `$this$items`,
            reorderableLazyListState,
            profile.id,
            null,
            false,
            null,
            d3.o_2.c(
                632169700,
                ProfileItemActions(
                    profile = profile,
                    selectedProfileId = selectedProfileId,
                    onProfileSelected = onProfileSelected,
                    onDismiss = onDismiss,
                    onProfileEdit = onProfileEdit,
                    coroutineScope = coroutineScope,
                    context = context,
                    onProfileDelete = onProfileDelete,
                    qrCodeProfileDelegate = qrCodeProfileDelegate,
                    showQRCodeDialogDelegate = showQRCodeDialogDelegate
                ),
                `$composer`
            ),
            `$composer`,
            ((`$dirty` and 0xe) or 0x180000)
        )
        `$composer`.endReplaceGroup()
    }
}
