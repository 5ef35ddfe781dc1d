/*
 * Robolectric tests of PeldefenAutofillService. They build a real Activity from EditText fields,
 * capture it as an AssistStructure, and pass it through onFillRequest with a callback that records
 * the FillResponse. Each returned SaveInfo is checked for its data type and the ids of the
 * detected username and password fields, and a screen with no credential fields must get a null
 * response. Other tests call the service's dataset builder, its decryption hook with a record
 * sealed by FfiVaultKeyHandle, and its widget score.
 */
package com.peldefen.vault.autofill

import android.app.Activity
import android.app.assist.AssistStructure
import android.os.CancellationSignal
import android.os.ICancellationSignal
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.IFillCallback
import android.service.autofill.SaveInfo
import android.text.InputType
import android.view.View
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.widget.EditText
import android.widget.LinearLayout
import com.peldefen.core.FfiVaultKeyHandle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PeldefenAutofillServiceTest {
    private val service = Robolectric.setupService(PeldefenAutofillService::class.java)

    /**
     * Hints are set only when given, so a field without hints is left to be judged by its input
     * type.
     */
    private fun field(activity: Activity, type: Int, vararg hints: String) = EditText(activity).apply {
        inputType = type
        if (hints.isNotEmpty()) setAutofillHints(*hints)
    }

    /** The screen's structure as the framework hands it to the service. */
    private fun structureOf(vararg views: (Activity) -> View): Pair<AssistStructure, List<View>> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val built = views.map { it(activity) }
        activity.setContentView(LinearLayout(activity).apply { built.forEach(::addView) })
        // The structure is taken after the fields are attached to the content view, so they appear
        // as its nodes. The activity's component name is set on it by hand.
        val structure = AssistStructure(activity, true, 0).apply { setActivityComponent(activity.componentName) }
        return structure to built
    }

    private fun fill(structure: AssistStructure): FillResponse? {
        var answer: FillResponse? = null
        val callback = object : IFillCallback.Stub() {
            override fun onCancellable(cancellation: ICancellationSignal?) {}
            override fun onSuccess(response: FillResponse?) { answer = response }
            // A failure becomes an AssertionError, so a rejected request cannot pass as a null
            // answer.
            override fun onFailure(requestId: Int, message: CharSequence?) = throw AssertionError(message)
        }
        // The request carries one FillContext holding this structure. fill returns whatever
        // onSuccess has stored by the time onFillRequest returns.
        val request = FillRequest(1, listOf(FillContext(1, structure, AutofillId(1))), emptyList(), null, 0, null, null)
        service.onFillRequest(request, CancellationSignal(), FillCallback(callback, 1))
        return answer
    }

    private val text = InputType.TYPE_CLASS_TEXT
    private val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

    @Test
    fun loginScreenGetsSaveInfoForUsernameAndPassword() {
        val (structure, views) = structureOf({ field(it, text, "username") }, { field(it, password) })

        val saveInfo = fill(structure)!!.saveInfo!!

        assertEquals(SaveInfo.SAVE_DATA_TYPE_PASSWORD or SaveInfo.SAVE_DATA_TYPE_USERNAME, saveInfo.type)
        assertEquals(views.map { it.autofillId }, saveInfo.requiredIds!!.toList())
    }

    @Test
    fun screenWithoutCredentialFieldsIsDeclined() {
        val (structure, _) = structureOf({ field(it, text, "postalCode") }, { field(it, text) })

        assertNull(fill(structure))
    }

    @Test
    fun passwordTypedNodeIsNeverTakenAsUsername() {
        val (structure, views) = structureOf(
            { field(it, password, "password") },
            { field(it, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD, "emailAddress") },
            { field(it, text, "emailAddress") },
        )

        val requiredIds = fill(structure)!!.saveInfo!!.requiredIds!!.toList()

        // The password-typed field is not taken as username despite its emailAddress hint. The ids
        // come as username (third view) then password (first view), not in view order.
        assertEquals(listOf(views[2].autofillId, views[0].autofillId), requiredIds)
    }

    @Test
    fun explicitDatasetFillsOnlyDetectedFields() {
        val (_, views) = structureOf({ field(it, text) }, { field(it, password) })
        // The third parsed field is null, so the dataset holds just the two given ids with their
        // text values.
        val fields = PeldefenAutofillService.ParsedAutofillFields(views[0].autofillId, views[1].autofillId, null)

        val dataset = service.buildExplicitDataset("com.peldefen.vault", "Banco", "ana", "s3nha", fields)

        assertEquals(listOf(views[0].autofillId, views[1].autofillId), dataset.fieldIds)
        assertEquals(listOf(AutofillValue.forText("ana"), AutofillValue.forText("s3nha")), dataset.fieldValues)
    }

    @Test
    fun vaultHooksDecryptAndScoreThroughTheNativeCore() {
        val key = ByteArray(32) { 3 }
        FfiVaultKeyHandle.fromRawKey(key).use { handle ->
            val sealed = handle.encryptRecord("acc", "rec", 2uL, "LOGIN", "s3nha".toByteArray())
            val plain = service.decryptMatchingCredentialViaUniFfi(
                handle, "acc", "rec", "LOGIN", sealed.encryptedBlob, sealed.nonce, sealed.authTag, sealed.version,
            )
            assertArrayEquals("s3nha".toByteArray(), plain)
        }
        // These are the widget test's counts, and they give the same 93, so the service's score
        // agrees with what the widget shows.
        assertEquals(93, service.computeSecurityWidgetScore(10u, 2u, 1u, 0u).toInt())
    }
}
