/*
 * Turns item and issue counts into a widget snapshot. Negative counts are clamped to zero, the
 * native core computes the score, and the score is mapped to a tier label plus a fixed badge.
 */
package com.peldefen.vault

import com.peldefen.core.computeVaultHealthScore

/** Estado do widget de seguranca — score vindo da auditoria nativa. */
object SecurityWidgetState {
    fun evaluate(
        totalItems: Int,
        weak: Int,
        reused: Int,
        compromised: Int,
    ): SecurityWidgetSnapshot {
        // Clamping matters because toUInt on a negative Int wraps around: -1 becomes 4294967295.
        val total = totalItems.coerceAtLeast(0)
        val weakSafe = weak.coerceAtLeast(0)
        val reusedSafe = reused.coerceAtLeast(0)
        val compromisedSafe = compromised.coerceAtLeast(0)
        val score = computeVaultHealthScore(
            total.toUInt(),
            weakSafe.toUInt(),
            reusedSafe.toUInt(),
            compromisedSafe.toUInt(),
        ).toInt()
        // The thresholds are inclusive, so 85 gives Protegido, 60 gives Atencao and 59 gives
        // Critico.
        val tierLabel = when {
            score >= 85 -> "Protegido"
            score >= 60 -> "Atencao"
            else -> "Critico"
        }
        // The alert count is a plain sum with no cap at totalItems: weak 3, reused 2 and
        // compromised 1 give 6.
        val alerts = weakSafe + reusedSafe + compromisedSafe
        return SecurityWidgetSnapshot(
            score = score,
            tierLabel = tierLabel,
            totalItems = total,
            alertsCount = alerts,
            pqcBadge = PQC_BADGE,
        )
    }

    private const val PQC_BADGE = "ML-KEM-768 • ML-DSA-65"
}
