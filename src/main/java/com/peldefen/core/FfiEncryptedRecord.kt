/*
 * Mutable record pairing an encrypted blob with its nonce, tag bytes and unsigned version.
 */
package com.peldefen.core

public data class FfiEncryptedRecord (
    public var `encryptedBlob`: kotlin.ByteArray,
    public var `nonce`: kotlin.ByteArray,
    public var `authTag`: kotlin.ByteArray,
    public var `version`: kotlin.ULong
) {

    public companion object
}
