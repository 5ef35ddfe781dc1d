/*
 * A JNA callback receiving a Long callback-data value plus a by-value I32 result.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI32: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructI32.UniffiByValue)
}
