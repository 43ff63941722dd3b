/*
 * Clears the stored started-by-user flag in Settings and does nothing else.
 */
package io.nekohasekai.sfa.noxira

import io.nekohasekai.sfa.database.Settings

internal fun markNotStartedByUser() {
    Settings.startedByUser = false
}
