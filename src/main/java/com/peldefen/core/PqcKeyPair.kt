/*
 * Pairs one public key and one private key as mutable byte arrays.
 */
package com.peldefen.core

data class PqcKeyPair (
    var publicKey: ByteArray,
    var privateKey: ByteArray
) {
    companion object
}
