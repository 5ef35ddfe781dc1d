/*
 * Lets code register cleanup tasks against objects and get back a Cleanable handle exposing
 * clean().
 */
package com.peldefen.core

interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): Cleanable

    companion object
}
