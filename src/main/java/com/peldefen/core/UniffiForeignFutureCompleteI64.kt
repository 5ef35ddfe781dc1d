/*
 * A JNA callback receiving a Long callback-data value plus a by-value I64 result.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI64: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructI64.UniffiByValue)
}
