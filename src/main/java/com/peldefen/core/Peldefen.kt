/*
 * Kotlin-side entry points into the native peldefen_ffi library, reached through JNA. Each public
 * function lowers its Kotlin arguments with an FfiConverter, calls the matching UniffiLib.INSTANCE
 * symbol inside uniffiRustCall or uniffiRustCallWithError, and lifts the native result back into a
 * Kotlin value. Every call gets its own UniffiRustCallStatus, which the native side fills in.
 * uniffiCheckCallStatus then returns the value or throws FfiException (through the error handler)
 * or InternalException. The trait-interface helpers work the other way, writing Kotlin exceptions
 * into a status for the native side, and the loader and contract and checksum checks refuse a
 * library whose interface differs from these bindings.
 */
package com.peldefen.core

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * Version string of the native core.
 */
fun `peldefenCoreVersion`(): kotlin.String {
            // No error type is declared, so this uses uniffiRustCall; a non-success status still
            // ends in an exception from uniffiCheckCallStatus, with the error case going to
            // UniffiNullRustCallStatusErrorHandler.
            return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_peldefen_core_version(
        _status)
})
    }
    

fun `computeVaultHealthScore`(`totalItems`: kotlin.UInt, `weakPasswords`: kotlin.UInt, `reusedPasswords`: kotlin.UInt, `compromisedPasswords`: kotlin.UInt): kotlin.UByte {
            return FfiConverterUByte.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_compute_vault_health_score(
        FfiConverterUInt.lower(`totalItems`),
        FfiConverterUInt.lower(`weakPasswords`),
        FfiConverterUInt.lower(`reusedPasswords`),
        FfiConverterUInt.lower(`compromisedPasswords`),
        _status)
})
    }
    
    /**
     * Takes both of the holder's secret keys plus its own X25519 and ML-KEM public keys and the
     * combined ciphertext; the five arrays are lowered in declaration order, which must stay
     * aligned with the native symbol's parameter order, since all five have the same type and a
     * swap would not be caught at compile time.
     */
    @Throws(FfiException::class)
fun `decapsulateHybridDual`(`classicSk`: kotlin.ByteArray, `pqcSk`: kotlin.ByteArray, `recipientX25519Pk`: kotlin.ByteArray, `recipientMlkemPk`: kotlin.ByteArray, `combinedCiphertext`: kotlin.ByteArray): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_decapsulate_hybrid_dual(
        FfiConverterByteArray.lower(`classicSk`),
        FfiConverterByteArray.lower(`pqcSk`),
        FfiConverterByteArray.lower(`recipientX25519Pk`),
        FfiConverterByteArray.lower(`recipientMlkemPk`),
        FfiConverterByteArray.lower(`combinedCiphertext`),
        _status)
})
    }
    

/**
 * Decrypts one chunk of a file encrypted in 4 MiB chunks.
 */
@Throws(FfiException::class)
fun `decryptFileChunk4mib`(`fileKey`: kotlin.ByteArray, `accountId`: kotlin.String, `objectId`: kotlin.String, `chunkIndex`: kotlin.UInt, `totalChunks`: kotlin.UInt, `manifestSha256`: kotlin.ByteArray, `wireBytes`: kotlin.ByteArray): kotlin.ByteArray {
            // Parameters mirror encryptFileChunk4mib one for one, with wireBytes in the place of
            // plaintext; chunkIndex and totalChunks are unsigned, so negative values cannot be
            // expressed and any other range rule is left to the native side, which reports it as
            // FfiException.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_decrypt_file_chunk_4mib(
        FfiConverterByteArray.lower(`fileKey`),
        FfiConverterString.lower(`accountId`),
        FfiConverterString.lower(`objectId`),
        FfiConverterUInt.lower(`chunkIndex`),
        FfiConverterUInt.lower(`totalChunks`),
        FfiConverterByteArray.lower(`manifestSha256`),
        FfiConverterByteArray.lower(`wireBytes`),
        _status)
})
    }
    

/**
 * Takes shareId, key, nonce and blob as separate inputs, while encryptOneTimeShare takes only
 * shareId and plaintext and returns an FfiOneTimeShareEnvelope, so the caller supplies the key and
 * nonce here itself.
 */
@Throws(FfiException::class)
fun `decryptOneTimeShare`(`shareId`: kotlin.String, `shareKey`: kotlin.ByteArray, `nonce`: kotlin.ByteArray, `encryptedBlob`: kotlin.ByteArray): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_decrypt_one_time_share(
        FfiConverterString.lower(`shareId`),
        FfiConverterByteArray.lower(`shareKey`),
        FfiConverterByteArray.lower(`nonce`),
        FfiConverterByteArray.lower(`encryptedBlob`),
        _status)
})
    }
    

/**
 * The payload is the FfiEncryptedRecord type that encryptVaultItemAead returns, lowered with
 * FfiConverterTypeFfiEncryptedRecord; unlike the encrypt side there is no version argument, only
 * account, record id and record type strings alongside the key.
 */
@Throws(FfiException::class)
fun `decryptVaultItemAead`(`recordKey`: kotlin.ByteArray, `accountId`: kotlin.String, `recordId`: kotlin.String, `recordType`: kotlin.String, `payload`: FfiEncryptedRecord): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_decrypt_vault_item_aead(
        FfiConverterByteArray.lower(`recordKey`),
        FfiConverterString.lower(`accountId`),
        FfiConverterString.lower(`recordId`),
        FfiConverterString.lower(`recordType`),
        FfiConverterTypeFfiEncryptedRecord.lower(`payload`),
        _status)
})
    }
    

/**
 * Derives a master key via Argon2id using **default** parameters.
 */
@Throws(FfiException::class)
fun `deriveMasterKeyArgon2id`(`password`: kotlin.ByteArray, `salt`: kotlin.ByteArray): kotlin.ByteArray {
            // Only password and salt are passed, so memory, iteration and parallelism settings
            // come from the native side; use deriveMasterKeyArgon2idParams when they must be
            // chosen by the caller.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_derive_master_key_argon2id(
        FfiConverterByteArray.lower(`password`),
        FfiConverterByteArray.lower(`salt`),
        _status)
})
    }
    

/**
 * Argon2id key derivation with caller-chosen parameters.
 */
@Throws(FfiException::class)
fun `deriveMasterKeyArgon2idParams`(`password`: kotlin.ByteArray, `salt`: kotlin.ByteArray, `memoryKib`: kotlin.UInt, `iterations`: kotlin.UInt, `parallelism`: kotlin.UInt): kotlin.ByteArray {
            // memoryKib, iterations and parallelism are lowered as unsigned 32-bit values with no
            // checks on this side; any rejection of a value comes back through the status and is
            // thrown as FfiException.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_derive_master_key_argon2id_params(
        FfiConverterByteArray.lower(`password`),
        FfiConverterByteArray.lower(`salt`),
        FfiConverterUInt.lower(`memoryKib`),
        FfiConverterUInt.lower(`iterations`),
        FfiConverterUInt.lower(`parallelism`),
        _status)
})
    }
    

fun `deriveMasterKeySimple`(`password`: kotlin.ByteArray, `salt`: kotlin.ByteArray): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_derive_master_key_simple(
        FfiConverterByteArray.lower(`password`),
        FfiConverterByteArray.lower(`salt`),
        _status)
})
    }
    

/**
 * Sender-side encapsulation to a recipient's X25519 and ML-KEM public keys.
 */
@Throws(FfiException::class)
fun `encapsulateHybridDual`(`recipientX25519Pk`: kotlin.ByteArray, `recipientMlkemPk`: kotlin.ByteArray): HybridEncapsulationOutput {
            // Takes only the recipient's two public keys and returns the combined result as a
            // single HybridEncapsulationOutput, lifted by its own converter.
            return FfiConverterTypeHybridEncapsulationOutput.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_encapsulate_hybrid_dual(
        FfiConverterByteArray.lower(`recipientX25519Pk`),
        FfiConverterByteArray.lower(`recipientMlkemPk`),
        _status)
})
    }
    

/**
 * Encrypts the plaintext for chunk `chunkIndex`.
 */
@Throws(FfiException::class)
fun `encryptFileChunk4mib`(`fileKey`: kotlin.ByteArray, `accountId`: kotlin.String, `objectId`: kotlin.String, `chunkIndex`: kotlin.UInt, `totalChunks`: kotlin.UInt, `manifestSha256`: kotlin.ByteArray, `plaintext`: kotlin.ByteArray): kotlin.ByteArray {
            // Argument order is key, accountId, objectId, chunkIndex, totalChunks, manifestSha256,
            // plaintext; decryptFileChunk4mib uses the same order, so a change here should be made
            // to both.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_encrypt_file_chunk_4mib(
        FfiConverterByteArray.lower(`fileKey`),
        FfiConverterString.lower(`accountId`),
        FfiConverterString.lower(`objectId`),
        FfiConverterUInt.lower(`chunkIndex`),
        FfiConverterUInt.lower(`totalChunks`),
        FfiConverterByteArray.lower(`manifestSha256`),
        FfiConverterByteArray.lower(`plaintext`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `encryptOneTimeShare`(`shareId`: kotlin.String, `plaintext`: kotlin.ByteArray): FfiOneTimeShareEnvelope {
            // The returned envelope is built by FfiConverterTypeFfiOneTimeShareEnvelope.lift from
            // the native return value.
            return FfiConverterTypeFfiOneTimeShareEnvelope.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_encrypt_one_time_share(
        FfiConverterString.lower(`shareId`),
        FfiConverterByteArray.lower(`plaintext`),
        _status)
})
    }
    

/**
 * version is a ULong lowered with FfiConverterULong and sits between recordId and recordType; the
 * string arguments are all String, so their order is held only by this call, not by the type
 * system.
 */
@Throws(FfiException::class)
fun `encryptVaultItemAead`(`recordKey`: kotlin.ByteArray, `accountId`: kotlin.String, `recordId`: kotlin.String, `version`: kotlin.ULong, `recordType`: kotlin.String, `plaintext`: kotlin.ByteArray): FfiEncryptedRecord {
            return FfiConverterTypeFfiEncryptedRecord.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_encrypt_vault_item_aead(
        FfiConverterByteArray.lower(`recordKey`),
        FfiConverterString.lower(`accountId`),
        FfiConverterString.lower(`recordId`),
        FfiConverterULong.lower(`version`),
        FfiConverterString.lower(`recordType`),
        FfiConverterByteArray.lower(`plaintext`),
        _status)
})
    }
    

/**
 * Offline password audit.
 */
fun `evaluatePasswordAudit`(`password`: kotlin.String): FfiPasswordAudit {
            // The password crosses as a String through FfiConverterString, unlike the
            // key-derivation functions that take ByteArray, and there is no declared error type,
            // so every input yields an FfiPasswordAudit unless the call status fails.
            return FfiConverterTypeFfiPasswordAudit.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_evaluate_password_audit(
        FfiConverterString.lower(`password`),
        _status)
})
    }
    

/**
 * No arguments and no declared error type; the phrase comes back as one String, and
 * validateBip39RecoveryPhrase is the function that checks a phrase of that form.
 */
fun `generateBip39RecoveryPhrase`(): kotlin.String {
            return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_bip39_recovery_phrase(
        _status)
})
    }
    

/**
 * Generates a random password from a CSPRNG.
 */
@Throws(FfiException::class)
fun `generateCsprngPassword`(`length`: kotlin.UInt, `includeSymbols`: kotlin.Boolean): kotlin.String {
            // length is unsigned and includeSymbols goes through FfiConverterBoolean; a length the
            // native side refuses comes back as a failure status and is thrown as FfiException.
            return FfiConverterString.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_csprng_password(
        FfiConverterUInt.lower(`length`),
        FfiConverterBoolean.lower(`includeSymbols`),
        _status)
})
    }
    

/**
 * Generate an EFF passphrase with a caller-selected separator.
 */
@Throws(FfiException::class)
fun `generateEffPassphrase`(`wordCount`: kotlin.UInt, `separator`: kotlin.String): kotlin.String {
            // The separator is a String, so it may be more than one character or empty; wordCount
            // is unsigned and any limit on it is enforced natively and surfaces as FfiException.
            return FfiConverterString.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_eff_passphrase(
        FfiConverterUInt.lower(`wordCount`),
        FfiConverterString.lower(`separator`),
        _status)
})
    }
    

/**
 * Takes nothing and cannot throw FfiException; the key pair is lifted with
 * FfiConverterTypeHybridKeyPair.
 */
fun `generateHybridDualKeypair`(): HybridKeyPair {
            return FfiConverterTypeHybridKeyPair.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_hybrid_dual_keypair(
        _status)
})
    }
    

/**
 * Generates Ed25519 (classic) and ML-DSA (PQC) signing keypairs.
 */
fun `generateHybridSigningKeypair`(): HybridSigningKeyPairBytes {
            // Lifted with FfiConverterTypeHybridSigningKeyPairBytes; like the other generators it
            // has no declared error type.
            return FfiConverterTypeHybridSigningKeyPairBytes.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_hybrid_signing_keypair(
        _status)
})
    }
    

/**
 * Returns a P256DeviceKeyPair whose parts feed signP256DeviceChallenge and
 * verifyP256DeviceSignature.
 */
fun `generateP256DeviceKeypair`(): P256DeviceKeyPair {
            return FfiConverterTypeP256DeviceKeyPair.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_p256_device_keypair(
        _status)
})
    }
    

/**
 * Takes nothing and returns a PqcKeyPair through its converter; failures only reach the caller
 * through uniffiRustCall's status check.
 */
fun `generatePqcKeypair`(): PqcKeyPair {
            return FfiConverterTypePqcKeyPair.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_pqc_keypair(
        _status)
})
    }
    

/**
 * Generate a TOTP code for `unixTimestamp` from a Base32 secret.
 */
@Throws(FfiException::class)
fun `generateTotpCodeRfc6238`(`base32Secret`: kotlin.String, `unixTimestamp`: kotlin.ULong): kotlin.String {
            // The time is supplied by the caller as unsigned seconds and no clock is read here, so
            // the same secret and timestamp always give the same code, which makes the call
            // testable with fixed values.
            return FfiConverterString.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_generate_totp_code_rfc6238(
        FfiConverterString.lower(`base32Secret`),
        FfiConverterULong.lower(`unixTimestamp`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `signHybridDual`(`ed25519Seed`: kotlin.ByteArray, `mlDsaSeed`: kotlin.ByteArray, `message`: kotlin.ByteArray): kotlin.ByteArray {
            // Signs with seeds rather than full private keys and returns one combined byte array;
            // verifyHybridDual takes such an array as its hybridSignature argument.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_sign_hybrid_dual(
        FfiConverterByteArray.lower(`ed25519Seed`),
        FfiConverterByteArray.lower(`mlDsaSeed`),
        FfiConverterByteArray.lower(`message`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `signP256DeviceChallenge`(`privateScalar`: kotlin.ByteArray, `message`: kotlin.ByteArray): kotlin.ByteArray {
            // The private key is a raw byte array named privateScalar; the message bytes are
            // passed unchanged and the signature comes back as bytes.
            return FfiConverterByteArray.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_sign_p256_device_challenge(
        FfiConverterByteArray.lower(`privateScalar`),
        FfiConverterByteArray.lower(`message`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `validateBip39RecoveryPhrase`(`phrase`: kotlin.String): kotlin.Boolean {
            // There are two failure channels: a false result for a phrase that fails validation,
            // and FfiException when the native side sets an error status, so callers need to
            // handle both.
            return FfiConverterBoolean.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_validate_bip39_recovery_phrase(
        FfiConverterString.lower(`phrase`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `verifyHybridDual`(`hybridPublicKey`: kotlin.ByteArray, `message`: kotlin.ByteArray, `hybridSignature`: kotlin.ByteArray): kotlin.Boolean {
            // A Boolean result reports whether the signature verified, while malformed inputs can
            // instead end in FfiException through the status.
            return FfiConverterBoolean.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_verify_hybrid_dual(
        FfiConverterByteArray.lower(`hybridPublicKey`),
        FfiConverterByteArray.lower(`message`),
        FfiConverterByteArray.lower(`hybridSignature`),
        _status)
})
    }
    

/**
 * Verify a minisign signature over `message`.
 */
@Throws(FfiException::class)
fun `verifyMinisignRelease`(`pubkeyText`: kotlin.String, `signatureText`: kotlin.String, `message`: kotlin.ByteArray): kotlin.String {
            // Unlike the other verify functions this returns a String rather than a Boolean, so
            // rejection is reported through FfiException and not through a false value.
            return FfiConverterString.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_verify_minisign_release(
        FfiConverterString.lower(`pubkeyText`),
        FfiConverterString.lower(`signatureText`),
        FfiConverterByteArray.lower(`message`),
        _status)
})
    }
    

@Throws(FfiException::class)
fun `verifyP256DeviceSignature`(`publicSec1`: kotlin.ByteArray, `message`: kotlin.ByteArray, `signature`: kotlin.ByteArray): kotlin.Boolean {
            // publicSec1 is the public key as bytes; the result is a Boolean, with FfiException
            // for any error status the native call sets.
            return FfiConverterBoolean.lift(
    uniffiRustCallWithError(FfiException) { _status ->
    UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_func_verify_p256_device_signature(
        FfiConverterByteArray.lower(`publicSec1`),
        FfiConverterByteArray.lower(`message`),
        FfiConverterByteArray.lower(`signature`),
        _status)
})
    }
    

// Runs a native call and turns a non-success status into an exception.
internal inline fun <U, E: Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // A fresh status per call keeps one call's error code or buffer from being read by the next;
    // the callback must pass it as the final native argument.
    val status = UniffiRustCallStatus()
    // The value is captured before the status is checked; when the check throws, this value is
    // discarded and never returned.
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * The branches are tested in order success, error, panic, and any other code falls through to the
 * final else.
 */
internal fun<E: Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // Only an expected error is lifted by the handler, which turns error_buf into the caller's
        // exception type, such as FfiException.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry a message in the error buffer.
        if (status.error_buf.len > 0) {
            // A non-empty buffer is read as a String message, so a panic with text shows that
            // text; an empty buffer gives the fixed message below.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // Any other code is reported with its number, so a code of 3 would give "Unknown rust call
        // status: 3".
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Native call for functions without a declared error type.
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Passing the null handler means functions without a declared error type share the same status
    // logic as the others, differing only in how the error case is handled.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Used when native code calls back into Kotlin: the result is written through writeReturn, and any
 * Exception becomes UNIFFI_CALL_UNEXPECTED_ERROR with its toString() text in error_buf, so it does
 * not cross the native boundary as a Java exception.
 */
internal inline fun<T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // makeCall runs first; an exception thrown inside writeReturn lands in the same catch and
        // is reported the same way.
        writeReturn(makeCall())
    } catch(e: Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * E is reified so the runtime check below can tell declared errors from others; declared ones are
 * serialized by lowerError, everything else is reported as an unexpected error with its text.
 */
internal inline fun<T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        // The catch only covers Exception, so a Throwable that is not an Exception is not turned
        // into a status here and propagates.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

// A system property can point to a different native library.
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property name embeds the component, so for componentName "peldefen" it is
    // "uniffi.component.peldefen.libraryOverride"; a set value is returned as is, otherwise the
    // default name below is used.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // JNA maps this base name to the platform's file name, for example libpeldefen_ffi.so on Linux
    // or peldefen_ffi.dll on Windows.
    return "peldefen_ffi"
}

/**
 * Lib is reified so Lib::class.java can be handed to Native.load, which builds the proxy that maps
 * interface methods to native symbols.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Fixed at the value these bindings expect; a library reporting any other contract version is
    // refused.
    val bindings_contract_version = 26
    // Read from the loaded library itself, so this check and the checksum checks need the library
    // already loaded.
    val scaffolding_contract_version = lib.ffi_peldefen_ffi_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each checksum read from the library is compared against a constant held here, first for the free
 * functions and then for ffivaultkeyhandle; one mismatch throws before any wrapped function can be
 * called. Constants above 32767 wrap when converted to Short, for example 46969.toShort() is
 * -18567, so they compare correctly with the library's Short results.
 */
internal fun uniffiCheckApiChecksums(lib: UniffiLib) {
    if (lib.uniffi_peldefen_ffi_checksum_func_peldefen_core_version() != 8498.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_compute_vault_health_score() != 46969.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_decapsulate_hybrid_dual() != 10551.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_decrypt_file_chunk_4mib() != 34750.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_decrypt_one_time_share() != 1334.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_decrypt_vault_item_aead() != 58195.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_derive_master_key_argon2id() != 16853.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_derive_master_key_argon2id_params() != 62264.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_derive_master_key_simple() != 58317.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_encapsulate_hybrid_dual() != 20069.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_encrypt_file_chunk_4mib() != 50599.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_encrypt_one_time_share() != 38339.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_encrypt_vault_item_aead() != 4997.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_evaluate_password_audit() != 1418.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_bip39_recovery_phrase() != 32062.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_csprng_password() != 4080.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_eff_passphrase() != 63535.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_hybrid_dual_keypair() != 55055.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_hybrid_signing_keypair() != 33628.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_p256_device_keypair() != 47248.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_pqc_keypair() != 34727.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_generate_totp_code_rfc6238() != 13936.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_sign_hybrid_dual() != 26030.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_sign_p256_device_challenge() != 59808.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_validate_bip39_recovery_phrase() != 23595.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_verify_hybrid_dual() != 584.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_verify_minisign_release() != 5857.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_func_verify_p256_device_signature() != 24277.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The last six checks cover the four ffivaultkeyhandle methods and its two constructors, which
    // are not wrapped in this file.
    if (lib.uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_decrypt_record() != 45655.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_encrypt_record() != 10746.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_unwrap_record_key() != 56883.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_wrap_record_key() != 37130.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_constructor_ffivaultkeyhandle_from_password_and_salt() != 8154.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_peldefen_ffi_checksum_constructor_ffivaultkeyhandle_from_raw_key() != 65096.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Runs the block and always destroys the receiver afterwards, ignoring errors from destroy().
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // The block's result is returned, and the finally clause runs whether the block returns or
        // throws.
        block(this)
    } finally {
        try {
            // The receiver may be null, in which case nothing is destroyed; any Throwable from
            // destroy() is dropped so it cannot hide the block's result or its exception.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

// Uses java.lang.ref.Cleaner when the runtime has it, else the JNA cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Looking up the class by name only tests whether it exists at runtime, where it is
        // present from Java 9 onward; the lookup result itself is not used.
        java.lang.Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Used when the class is missing, so cleanup still has a mechanism on runtimes without
        // java.lang.ref.Cleaner.
        UniffiJnaCleaner()
    }

/**
 * Status codes written into UniffiRustCallStatus.code; the trait-interface helpers set 1 for a
 * declared error and 2 for any other exception, and uniffiCheckCallStatus reports codes it does
 * not recognise as unknown.
 */
internal const val UNIFFI_CALL_SUCCESS: Byte = 0
internal const val UNIFFI_CALL_ERROR: Byte = 1
internal const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2
