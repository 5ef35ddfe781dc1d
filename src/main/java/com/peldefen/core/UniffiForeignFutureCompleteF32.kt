/*
 * A JNA callback taking a Long callback-data value and a by-value F32 result struct.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteF32: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructF32.UniffiByValue)
}
