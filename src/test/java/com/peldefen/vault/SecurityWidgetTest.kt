/*
 * Robolectric tests that render the security widget's layout after metrics are saved and read back
 * its four text views. They check that a tap on the root starts MainActivity and pin where
 * SecurityWidgetState's score changes tier.
 */
package com.peldefen.vault

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityWidgetTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun widgetView(): View {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        return widgets.getViewFor(widgets.createWidget(PeldefenSecurityWidgetProvider::class.java, R.layout.widget_peldefen_security))
    }

    private fun widgetTexts(view: View = widgetView()): List<String> {
        return listOf(R.id.widget_title, R.id.widget_score, R.id.widget_status, R.id.widget_pqc_badge)
            .map { view.findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun widgetShowsSavedMetrics() {
        // The last three counts add up to the 3 alerts shown, and 10 items with these counts score
        // 93.
        PeldefenSecurityWidgetProvider.saveAggregatedMetrics(context, 10, 2, 1, 0)
        val view = widgetView()

        assertEquals(
            listOf("PELDEFEN", "93/100", "Protegido · 10 itens · 3 alerta(s)", "ML-KEM-768 • ML-DSA-65"),
            widgetTexts(view),
        )
        view.findViewById<View>(R.id.widget_root)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }

    @Test
    fun negativeCountsAreStoredAsZero() {
        // Negative counts are clamped to zero on save, so the widget shows a full 100 with no
        // items and no alerts.
        PeldefenSecurityWidgetProvider.saveAggregatedMetrics(context, -4, -1, -1, -1)

        assertEquals(listOf("100/100", "Protegido · 0 itens · 0 alerta(s)"), widgetTexts().subList(1, 3))
    }

    @Test
    fun tierLabelsChangeAtTheirBounds() {
        // With 100 items each compromised one costs half a point.
        val tiers = listOf(30 to "Protegido", 32 to "Atencao", 80 to "Atencao", 82 to "Critico")
        tiers.forEach { (compromised, label) ->
            assertEquals(label, SecurityWidgetState.evaluate(100, 0, 0, compromised).tierLabel)
        }
        // Protegido needs at least 85 and Critico starts below 60. For example, 30 compromised
        // cost 15 points (85, Protegido), 32 cost 16 (84, Atencao), and 82 cost 41 (59, Critico).
        assertEquals(listOf(85, 84, 60, 59), tiers.map { SecurityWidgetState.evaluate(100, 0, 0, it.first).score })
    }
}
