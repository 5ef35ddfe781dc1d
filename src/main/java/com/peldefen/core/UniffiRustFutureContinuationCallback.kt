/*
 * A JNA callback that native code invokes with a Long data value and a Byte poll result.
 */
package com.peldefen.core

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long,`pollResult`: Byte,)
}
