/*
 * A JNA callback receiving a Long callback-data value plus a by-value pointer result struct.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompletePointer: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructPointer.UniffiByValue)
}
