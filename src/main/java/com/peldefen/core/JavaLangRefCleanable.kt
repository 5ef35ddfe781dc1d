package com.peldefen.core

/**
 * Runs the registered task through java.lang.ref.Cleaner, which runs it at most once.
 */
internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
