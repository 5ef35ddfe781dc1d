/*
 * JNA struct holding a byte length and a data pointer in that field order; ByValue passes it by
 * value.
 */
package com.peldefen.core

import com.sun.jna.Pointer
import com.sun.jna.Structure

/** @suppress */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
