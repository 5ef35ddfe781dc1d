/*
 * A JNA callback receiving a Long callback-data value plus a by-value I8 result.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI8: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructI8.UniffiByValue)
}
