/*
 * Decides whether a URL may load as the vault app or open as an external link. Both checks parse
 * the trimmed text as a java.net.URI and return false when the input is blank or unparsable.
 */
package com.peldefen.vault

import java.net.URI

object OriginPolicy {
    const val VAULT_ORIGIN = "https://app.vault-host.example"
    private const val VAULT_HOST = "app.vault-host.example"

    fun isAllowedVaultUrl(url: String): Boolean {
        val uri = parseStrictUri(url) ?: return false
        if (!uri.scheme.equals("https", ignoreCase = true)) return false
        // A null host fails this comparison.
        if (!uri.host.equals(VAULT_HOST, ignoreCase = true)) return false
        val port = uri.port
        // A value of -1 means no explicit port, so ":443" passes and ":8443" fails.
        return port == -1 || port == 443
    }

    fun isAllowedExternalUrl(url: String): Boolean {
        val uri = parseStrictUri(url) ?: return false
        // Any https URL with a nonblank host passes.
        return uri.scheme.equals("https", ignoreCase = true) &&
            !uri.host.isNullOrBlank()
    }

    private fun parseStrictUri(raw: String): URI? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        return try {
            URI(trimmed)
        } catch (_: Exception) {
            null
        }
    }
}
