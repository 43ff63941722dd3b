/*
 * Immutable snapshot of one account's profile, plan, payment and referral details. Only email is
 * required; every other field defaults to null, zero, false or a default ReferralStats.
 */
package io.nekohasekai.sfa.noxira

/**
 * The generated equals and copy cover all seventeen constructor fields.
 */
data class Account(
    val email: String,
    val telegram: String? = null,
    val status: String? = null,
    val plan: String? = null,
    val planTitle: String? = null,
    val daysLeft: Int = 0,
    val accessIssuedAt: String? = null,
    val expiresAt: String? = null,
    val subscriptionUrl: String? = null,
    val upgradeUrl: String? = null,
    val orderCode: String? = null,
    val referralCode: String? = null,
    val referralStats: ReferralStats = ReferralStats(),
    val clientChatLinked: Boolean = false,
    val paymentStatus: String? = null,
    val wataTransactionStatus: String? = null,
    val isTrial: Boolean = false,
)
