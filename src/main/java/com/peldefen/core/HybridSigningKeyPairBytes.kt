/*
 * Bundles one public key and two seed byte arrays, all as mutable properties.
 */
package com.peldefen.core

data class HybridSigningKeyPairBytes (
    var publicKey: ByteArray,
    var ed25519Seed: ByteArray,
    var mlDsaSeed: ByteArray
) {
    companion object
}
