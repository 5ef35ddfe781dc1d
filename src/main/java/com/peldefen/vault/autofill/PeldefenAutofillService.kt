/*
 * Answers fill requests by walking the newest view structure for one username field, one password
 * field and a web domain, then returns a response that carries only save info for the fields
 * found; save requests are simply acknowledged. traverseAssistStructure produces the
 * ParsedAutofillFields that onFillRequest checks and that buildExplicitDataset turns into filled
 * values. Two other methods pass vault records and item counts straight to the core library for
 * decryption and a health score.
 */
package com.peldefen.vault.autofill

import android.app.assist.AssistStructure
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.Dataset
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveInfo
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.widget.RemoteViews
import com.peldefen.core.FfiEncryptedRecord
import com.peldefen.core.FfiVaultKeyHandle
import com.peldefen.core.computeVaultHealthScore
import java.util.Locale

/**
 * Android [AutofillService] for PELDEFEN.
 *
 * Detects username / password fields by traversing the [AssistStructure] and offers
 * save info for them; no datasets are returned yet.
 */
class PeldefenAutofillService : AutofillService() {

    override fun onFillRequest(
        request: FillRequest,
        cancellationSignal: CancellationSignal,
        callback: FillCallback,
    ) {
        // The last fill context holds the current screen; onSuccess(null) tells the framework
        // there is nothing to offer.
        val structure = request.fillContexts.lastOrNull()?.structure ?: run {
            callback.onSuccess(null)
            return
        }

        val fields = traverseAssistStructure(structure)
        if (fields.usernameId == null && fields.passwordId == null) {
            callback.onSuccess(null)
            return
        }

        val packageName = structure.activityComponent?.packageName.orEmpty()
        // A blank package name is accepted only when the page reported a web domain; with neither,
        // the request is declined.
        if (packageName.isBlank() && fields.webDomain.isNullOrBlank()) {
            callback.onSuccess(null)
            return
        }

        val builder = FillResponse.Builder()

        // Ask the framework to offer saving the detected credentials.
        val requiredIds = listOfNotNull(fields.usernameId, fields.passwordId).toTypedArray()
        if (requiredIds.isNotEmpty()) {
            builder.setSaveInfo(
                SaveInfo.Builder(
                    SaveInfo.SAVE_DATA_TYPE_PASSWORD or SaveInfo.SAVE_DATA_TYPE_USERNAME,
                    requiredIds
                ).build()
            )
        }

        callback.onSuccess(builder.build())
    }

    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
        // Saving is not handled yet; the request is only acknowledged.
        callback.onSuccess()
    }

    // ----------------------------------------------------------------------------------------
    // UniFFI vault passthrough hooks (decryption and health score)
    // ----------------------------------------------------------------------------------------

    fun decryptMatchingCredentialViaUniFfi(
        vaultKeyHandle: FfiVaultKeyHandle,
        accountId: String,
        recordId: String,
        recordType: String,
        ciphertext: ByteArray,
        nonce: ByteArray,
        authTag: ByteArray,
        version: ULong,
    ): ByteArray {
        // Packs the stored parts into the core record type and has the handle decrypt it together
        // with the account, record and type strings; the plaintext comes back unchanged.
        val encryptedRecord = FfiEncryptedRecord(
            ciphertext,
            nonce,
            authTag,
            version,
        )
        return vaultKeyHandle.decryptRecord(
            accountId,
            recordId,
            recordType,
            encryptedRecord,
        )
    }

    fun computeSecurityWidgetScore(
        totalItems: UInt,
        weak: UInt,
        reused: UInt,
        compromised: UInt,
    ): UByte {
        // The counts go straight to the core function, whose score fits in one unsigned byte.
        return computeVaultHealthScore(totalItems, weak, reused, compromised)
    }

    // ----------------------------------------------------------------------------------------
    // Structure parsing helpers
    // ----------------------------------------------------------------------------------------

    data class ParsedAutofillFields(
        val usernameId: AutofillId?,
        val passwordId: AutofillId?,
        val webDomain: String?,
    )

    /**
     * A depth-first, pre-order walk over the root view of each window; for each output the first
     * node that qualifies wins and later matches are ignored.
     */
    private fun traverseAssistStructure(structure: AssistStructure): ParsedAutofillFields {
        var usernameId: AutofillId? = null
        var passwordId: AutofillId? = null
        var webDomain: String? = null

        fun visit(node: AssistStructure.ViewNode) {
            val domain = node.webDomain?.takeIf { it.isNotBlank() }
            if (domain != null && webDomain == null) {
                // Locale.ROOT keeps the result independent of the device language.
                webDomain = domain.lowercase(Locale.ROOT)
            }

            val hints = node.autofillHints?.map { it.lowercase(Locale.ROOT) }.orEmpty()
            // Input type variations are enumerated values, not bit flags
            val variation = node.inputType and android.text.InputType.TYPE_MASK_VARIATION

            // Hints match by substring after lowercasing, so "newPassword" becomes "newpassword"
            // and counts as a password field.
            val isPasswordInput =
                hints.any { it.contains("password") } ||
                    variation == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == android.text.InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD

            when {
                // A node without an autofill ID leaves the slot open for a later node.
                isPasswordInput && passwordId == null -> node.autofillId?.let { passwordId = it }
                // A password field is never taken as the username, even after the password slot is
                // filled; a hint such as "emailAddress" matches through "email".
                usernameId == null && !isPasswordInput && hints.any { it.contains("username") || it.contains("email") } ->
                    node.autofillId?.let { usernameId = it }
            }

            for (i in 0 until node.childCount) {
                visit(node.getChildAt(i))
            }
        }

        for (w in 0 until structure.windowNodeCount) {
            visit(structure.getWindowNodeAt(w).rootViewNode)
        }

        return ParsedAutofillFields(usernameId, passwordId, webDomain)
    }

    fun buildExplicitDataset(
        packageName: String,
        title: String,
        username: String,
        password: String,
        fields: ParsedAutofillFields,
    ): Dataset {
        val presentation = RemoteViews(packageName, android.R.layout.simple_list_item_1).apply {
            // The row shows text such as "PELDEFEN • Mail (user1)".
            setTextViewText(android.R.id.text1, "PELDEFEN • $title ($username)")
        }

        val builder = Dataset.Builder(presentation)
        // Only detected fields get values; if both IDs are null, Dataset.Builder.build throws
        // IllegalStateException.
        fields.usernameId?.let { id -> builder.setValue(id, AutofillValue.forText(username)) }
        fields.passwordId?.let { id -> builder.setValue(id, AutofillValue.forText(password)) }
        return builder.build()
    }
}
