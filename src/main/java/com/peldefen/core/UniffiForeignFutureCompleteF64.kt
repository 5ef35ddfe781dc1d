/*
 * The same callback shape, but its result argument is the by-value F64 struct.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteF64: Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructF64.UniffiByValue)
}
