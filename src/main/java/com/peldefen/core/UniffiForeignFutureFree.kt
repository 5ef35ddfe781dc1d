package com.peldefen.core

import com.sun.jna.Callback

/**
 * Native code invokes this JNA callback to release a foreign future's handle.
 */
interface UniffiForeignFutureFree : Callback {
    fun callback(handle: Long)
}
