package com.peldefen.core

import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompleteI16: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructI16 : Structure() {
    @JvmField internal var returnValue: Short = 0
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructI16(), Structure.ByValue
}
