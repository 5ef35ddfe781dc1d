/*
 * Pins OriginPolicy's URL rules: a vault URL passes only with https and the vault host, in any
 * letter case, with the default port or surrounding spaces. Other schemes, hosts and ports fail,
 * as do relative, malformed or empty URLs. External URLs need https and a host.
 */
package com.peldefen.vault

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OriginPolicyTest {
    @Test
    fun onlyTheVaultOriginIsAllowed() {
        listOf(OriginPolicy.VAULT_ORIGIN, "https://APP.vault-host.example:443/login", " https://app.vault-host.example/x ")
            .forEach { assertTrue(it, OriginPolicy.isAllowedVaultUrl(it)) }
        listOf(
            "http://app.vault-host.example",
            "https://evil.example",
            "https://app.vault-host.example.evil.example",
            "https://app.vault-host.example:8443",
            "/relative/path",
            "https://bad host",
            "",
        ).forEach { assertFalse(it, OriginPolicy.isAllowedVaultUrl(it)) }
    }

    @Test
    fun externalUrlsNeedHttpsAndAHost() {
        assertTrue(OriginPolicy.isAllowedExternalUrl("https://example.org/help"))
        assertFalse(OriginPolicy.isAllowedExternalUrl("http://example.org"))
        assertFalse(OriginPolicy.isAllowedExternalUrl("https:///nohost"))
    }
}
