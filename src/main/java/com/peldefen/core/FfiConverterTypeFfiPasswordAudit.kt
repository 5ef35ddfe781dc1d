/*
 * Moves a password audit record into and out of a byte buffer as two unsigned ints, one unsigned
 * byte and then two strings. The buffer carries no field tags, so read, allocationSize and write
 * must all follow this one field order.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeFfiPasswordAudit: FfiConverterRustBuffer<FfiPasswordAudit> {
    /**
     * Each converter call advances the buffer position, so the five reads must run in the order of
     * the constructor's parameters.
     */
    override fun read(buf: ByteBuffer): FfiPasswordAudit {
        return FfiPasswordAudit(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The two ints and the byte add a fixed 9 bytes (4 + 4 + 1). The two strings add whatever the
     * string converter reports for them.
     */
    override fun allocationSize(value: FfiPasswordAudit): ULong {
        return (
            FfiConverterUInt.allocationSize(value.`length`) +
            FfiConverterUInt.allocationSize(value.`entropyBits`) +
            FfiConverterUByte.allocationSize(value.`score0To100`) +
            FfiConverterString.allocationSize(value.`tier`) +
            FfiConverterString.allocationSize(value.`hibpPrefix5`)
        )
    }

    override fun write(value: FfiPasswordAudit, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`length`, buf)
        FfiConverterUInt.write(value.`entropyBits`, buf)
        FfiConverterUByte.write(value.`score0To100`, buf)
        FfiConverterString.write(value.`tier`, buf)
        FfiConverterString.write(value.`hibpPrefix5`, buf)
    }
}
