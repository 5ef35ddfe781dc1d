package com.peldefen.core

import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompleteI32: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructI32 : Structure() {
    @JvmField internal var returnValue: Int = 0
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructI32(), Structure.ByValue
}
