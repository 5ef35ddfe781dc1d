/*
 * Bundles encrypted blob bytes, their nonce and a share key as mutable fields.
 */
package com.peldefen.core

public data class FfiOneTimeShareEnvelope (
    public var `encryptedBlob`: kotlin.ByteArray,
    public var `nonce`: kotlin.ByteArray,
    public var `shareKey`: kotlin.ByteArray
) {

    public companion object
}
