package com.peldefen.core

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompletePointer: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructPointer : Structure() {
    @JvmField internal var returnValue: Pointer? = null
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructPointer(), Structure.ByValue
}
