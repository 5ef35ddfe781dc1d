/*
 * Backs the cleaner interface with a single java.lang.ref.Cleaner and wraps each registration's
 * handle in a JavaLangRefCleanable.
 */
package com.peldefen.core

internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
