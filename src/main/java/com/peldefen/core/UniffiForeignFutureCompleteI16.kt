/*
 * A JNA callback receiving a Long callback-data value plus a by-value I16 result.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI16: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructI16.UniffiByValue)
}
