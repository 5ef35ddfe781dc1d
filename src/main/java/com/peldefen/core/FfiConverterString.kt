package com.peldefen.core

import java.nio.ByteBuffer

/**
 * UTF-8 text. As a direct value it is the whole buffer; inside another buffer it is an Int length
 * followed by the bytes.
 *
 * @suppress
 */
public object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteArr = value.toByteArray(Charsets.UTF_8)
        val rbuf = RustBuffer.alloc(byteArr.size.toULong())
        rbuf.asByteBuffer()!!.put(byteArr)
        return rbuf
    }

    override fun allocationSize(value: String): ULong =
        4UL + value.toByteArray(Charsets.UTF_8).size.toULong()

    override fun write(value: String, buf: ByteBuffer) {
        val byteArr = value.toByteArray(Charsets.UTF_8)
        buf.putInt(byteArr.size)
        buf.put(byteArr)
    }
}
