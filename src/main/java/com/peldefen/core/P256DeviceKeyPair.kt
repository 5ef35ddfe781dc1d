/*
 * Holds a private scalar and a SEC1 public key as two mutable byte arrays.
 */
package com.peldefen.core

data class P256DeviceKeyPair (
    var privateScalar: ByteArray,
    var publicSec1: ByteArray
) {
    companion object
}
