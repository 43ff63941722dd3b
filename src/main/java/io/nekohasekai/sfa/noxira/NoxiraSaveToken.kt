/*
 * Stores only the verified session's token through the view model's preferences.
 */
package io.nekohasekai.sfa.noxira

internal fun saveVerifiedToken(
    model: NoxiraViewModel,
    session: VerifiedSession,
) {
    model.preferences.saveToken(session.token)
}
