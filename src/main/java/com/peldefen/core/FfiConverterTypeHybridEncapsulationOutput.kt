/*
 * Reads and writes a hybrid encapsulation result as two byte arrays in a row: the combined
 * ciphertext first, then the shared secret.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHybridEncapsulationOutput: FfiConverterRustBuffer<HybridEncapsulationOutput> {
    /**
     * The constructor takes the arrays by position. If the order here or in write changed, the two
     * values would be swapped with no error.
     */
    override fun read(buf: ByteBuffer): HybridEncapsulationOutput {
        return HybridEncapsulationOutput(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The size is the sum of both arrays' encoded sizes, as the byte-array converter reports them.
     */
    override fun allocationSize(value: HybridEncapsulationOutput): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`combinedCiphertext`) +
            FfiConverterByteArray.allocationSize(value.`sharedSecret`)
        )
    }

    override fun write(value: HybridEncapsulationOutput, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`combinedCiphertext`, buf)
        FfiConverterByteArray.write(value.`sharedSecret`, buf)
    }
}
