/*
 * A JNA structure laid out as a Long handle followed by a free callback, with a by-value variant.
 * uniffiSetValue copies both fields from another instance.
 */
package com.peldefen.core

import com.sun.jna.Structure

@Structure.FieldOrder("handle", "free")
open class UniffiForeignFuture(
    @JvmField internal var handle: Long = 0,
    @JvmField internal var free: UniffiForeignFutureFree? = null,
) : Structure() {
    class UniffiByValue(
        handle: Long = 0,
        free: UniffiForeignFutureFree? = null,
    ): UniffiForeignFuture(handle, free), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFuture) {
       handle = other.handle
       free = other.free
   }

}
