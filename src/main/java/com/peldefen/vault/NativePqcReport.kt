package com.peldefen.vault

/**
 * What NativePqcSelfTest.run() found: the core version, one line a passed check, and those lines
 * joined for display.
 */
data class NativePqcReport(
    val ready: Boolean,
    val coreVersion: String,
    val checks: List<String>,
    val summary: String,
)
