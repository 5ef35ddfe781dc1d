/*
 * Holds the values that SecurityWidgetState.evaluate produces for the widget.
 */
package com.peldefen.vault

data class SecurityWidgetSnapshot(
    val score: Int,
    val tierLabel: String,
    val totalItems: Int,
    val alertsCount: Int,
    val pqcBadge: String,
)
