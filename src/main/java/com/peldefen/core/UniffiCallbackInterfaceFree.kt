/*
 * A JNA callback signature taking one Long handle, which native code can call.
 */
package com.peldefen.core

import com.sun.jna.Callback

interface UniffiCallbackInterfaceFree: Callback {
    fun callback(handle: Long)
}
