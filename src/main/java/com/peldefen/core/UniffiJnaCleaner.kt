package com.peldefen.core

/**
 * The cleaner for runtimes without java.lang.ref.Cleaner, such as older Android versions: JNA's own
 * cleaner runs each task once.
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}
