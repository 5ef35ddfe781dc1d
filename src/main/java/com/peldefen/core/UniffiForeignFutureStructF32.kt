package com.peldefen.core

import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompleteF32: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructF32 : Structure() {
    @JvmField internal var returnValue: Float = 0.0f
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructF32(), Structure.ByValue
}
