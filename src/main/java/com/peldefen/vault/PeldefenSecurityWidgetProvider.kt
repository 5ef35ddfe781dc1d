/*
 * Caches four vault health counts in private SharedPreferences and renders them into a home-screen
 * widget. saveAggregatedMetrics writes the counts but does not redraw any widget. updateAppWidget
 * is called from onUpdate for each id. It reads the counts back, derives the score and labels
 * through SecurityWidgetState.evaluate, and pushes the RemoteViews. If evaluate throws, the widget
 * is still updated, with placeholder text. Tapping the widget root opens MainActivity.
 */
package com.peldefen.vault

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

class PeldefenSecurityWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object {
        private const val PREFS_NAME = "peldefen_widget_metrics"
        private const val KEY_TOTAL = "total_items"
        private const val KEY_WEAK = "weak_items"
        private const val KEY_REUSED = "reused_items"
        private const val KEY_COMPROMISED = "compromised_items"

        fun saveAggregatedMetrics(
            context: Context,
            totalItems: Int,
            weak: Int,
            reused: Int,
            compromised: Int,
        ) {
            // Negative counts are clamped to 0, so -3 is stored as 0. apply() writes to disk
            // asynchronously, but reads in the same process see the new values at once.
            context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_TOTAL, totalItems.coerceAtLeast(0))
                .putInt(KEY_WEAK, weak.coerceAtLeast(0))
                .putInt(KEY_REUSED, reused.coerceAtLeast(0))
                .putInt(KEY_COMPROMISED, compromised.coerceAtLeast(0))
                .apply()
        }

        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
        ) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Keys never written read as 0, so a widget placed before any save shows the
            // evaluation of all-zero counts.
            val totalItems = prefs.getInt(KEY_TOTAL, 0)
            val weakItems = prefs.getInt(KEY_WEAK, 0)
            val reusedItems = prefs.getInt(KEY_REUSED, 0)
            val compromisedItems = prefs.getInt(KEY_COMPROMISED, 0)

            val launchIntent = Intent(context, MainActivity::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget instance share one
            // PendingIntent. FLAG_IMMUTABLE gives the explicit mutability that Android 12 and
            // later require.
            val launchPendingIntent = PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

            val views = RemoteViews(context.packageName, R.layout.widget_peldefen_security)
            views.setOnClickPendingIntent(R.id.widget_root, launchPendingIntent)

            try {
                val snap = SecurityWidgetState.evaluate(totalItems, weakItems, reusedItems, compromisedItems)
                views.setTextViewText(R.id.widget_score, "${snap.score}/100")
                views.setTextViewText(
                    R.id.widget_status,
                    "${snap.tierLabel} · ${snap.totalItems} itens · ${snap.alertsCount} alerta(s)",
                )
                views.setTextViewText(R.id.widget_pqc_badge, snap.pqcBadge)
            } catch (t: Throwable) {
                views.setTextViewText(R.id.widget_score, "--")
                views.setTextViewText(R.id.widget_status, "FFI: ${t.javaClass.simpleName}")
                views.setTextViewText(R.id.widget_pqc_badge, "ML-KEM-768 • ML-DSA-65")
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
