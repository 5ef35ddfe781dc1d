package com.peldefen.core

/**
 * An object holding native memory that destroy() releases.
 */
interface Disposable {
    fun destroy()
}
