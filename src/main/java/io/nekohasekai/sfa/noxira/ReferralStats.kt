/*
 * Holds referral counts for clicks, purchases and bonus days, each zero by default.
 */
package io.nekohasekai.sfa.noxira

data class ReferralStats(
    val clicks: Int = 0,
    val purchases: Int = 0,
    val bonusDays: Int = 0,
)
