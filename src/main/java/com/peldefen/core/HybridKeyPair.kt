/*
 * Holds classic and PQC public and private keys as four mutable byte arrays.
 */
package com.peldefen.core

data class HybridKeyPair (
    var classicPublicKey: ByteArray,
    var pqcPublicKey: ByteArray,
    var classicPrivateKey: ByteArray,
    var pqcPrivateKey: ByteArray
) {
    companion object
}
