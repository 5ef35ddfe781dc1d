/*
 * Mutable data class pairing combinedCiphertext and sharedSecret byte arrays.
 */
package com.peldefen.core

public data class HybridEncapsulationOutput (
    var `combinedCiphertext`: kotlin.ByteArray, 
    var `sharedSecret`: kotlin.ByteArray
) {
    companion object
}
