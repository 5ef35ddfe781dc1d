/*
 * Declares, as a JNA Library interface, every native symbol the Kotlin side calls, and exposes one
 * lazily loaded instance of it. The first read of INSTANCE loads the library, checks its contract
 * version and then its API checksums, and only then hands the proxy out; CLEANER is created on its
 * own. Fallible calls end with a UniffiRustCallStatus out-parameter that the native side fills in.
 * Most arguments and results cross as RustBuffer.ByValue structs. Key-handle objects cross as raw
 * Pointers, which are passed back as the first argument of their methods.
 */
package com.peldefen.core

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * JNA builds a proxy whose methods are matched to native exports by their exact names, so a
 * renamed method fails only when it is first called, not at load time.
 */
internal interface UniffiLib : Library {
    companion object {
        // Loads the native library and checks its contract version and API checksums before first use.
        internal val INSTANCE: UniffiLib by lazy {
            // Native.load throws if the library cannot be found. Because the lazy initializer then
            // fails, nothing is cached and the next read of INSTANCE tries the load again.
            val lib =
                Native.load<UniffiLib>(
                    findLibraryName(componentName = "peldefen"),
                    UniffiLib::class.java
                )
            // The contract check runs before the checksum check, so the checksum symbols are only
            // called on a library whose contract version has already been checked. If either check
            // throws, INSTANCE stays uninitialised.
            uniffiCheckContractApiVersion(lib)
            uniffiCheckApiChecksums(lib)
            // The proxy is returned only after both checks have come back normally.
            lib
        }
        /**
         * Independent of INSTANCE, so reading it neither loads nor checks the native library.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * The cancel, complete, free and poll families each come in one variant per result type and
     * all take the same Long handle. The suffix names the type that the matching complete variant
     * returns. Cancel takes no status, so it reports nothing back.
     */
    fun ffi_peldefen_ffi_rust_future_cancel_f32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_f64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_i16(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_i32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_i64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_i8(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_pointer(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_rust_buffer(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_u16(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_u32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_u64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_u8(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_cancel_void(`handle`: Long): Unit
    /**
     * UniffiRustCallStatus is passed as a plain Structure, so JNA hands the native side a pointer
     * to it and reads the fields back after the call. That is how code and error_buf reach the
     * caller.
     */
    fun ffi_peldefen_ffi_rust_future_complete_f32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Float
    fun ffi_peldefen_ffi_rust_future_complete_f64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Double
    fun ffi_peldefen_ffi_rust_future_complete_i16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short
    fun ffi_peldefen_ffi_rust_future_complete_i32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int
    fun ffi_peldefen_ffi_rust_future_complete_i64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun ffi_peldefen_ffi_rust_future_complete_i8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * Only this complete variant has a nullable result; the constructors further down return a
     * non-null Pointer.
     */
    fun ffi_peldefen_ffi_rust_future_complete_pointer(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus): Pointer?
    fun ffi_peldefen_ffi_rust_future_complete_rust_buffer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Unsigned results ride in the signed Kotlin type of the same width. A u16 of 65535 reads back
     * as Short -1, and a u32 of 4294967295 as Int -1, so callers must reinterpret the bits, for
     * example with toUShort or toUInt.
     */
    fun ffi_peldefen_ffi_rust_future_complete_u16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short
    fun ffi_peldefen_ffi_rust_future_complete_u32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int
    fun ffi_peldefen_ffi_rust_future_complete_u64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * A u8 of 200 arrives as Byte -56, that is 200 - 256.
     */
    fun ffi_peldefen_ffi_rust_future_complete_u8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    fun ffi_peldefen_ffi_rust_future_complete_void(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Free variants take only the handle and no status, so nothing they do can be reported back to
     * Kotlin.
     */
    fun ffi_peldefen_ffi_rust_future_free_f32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_f64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_i16(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_i32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_i64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_i8(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_pointer(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_rust_buffer(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_u16(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_u32(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_u64(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_u8(`handle`: Long): Unit
    fun ffi_peldefen_ffi_rust_future_free_void(`handle`: Long): Unit
    /**
     * Poll variants return nothing; progress comes only through the callback, which receives a
     * Long data value and a Byte poll result. callbackData travels as a plain Long, not a Pointer.
     * JNA does not keep the callback object alive, so the Kotlin side must hold a strong reference
     * to it for as long as native code may still call it.
     */
    fun ffi_peldefen_ffi_rust_future_poll_f32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_f64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_i16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_i32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_i64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_pointer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_u16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_u32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_u8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    fun ffi_peldefen_ffi_rust_future_poll_void(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    /**
     * The size is a Long, and a failure is written into the status rather than thrown.
     */
    fun ffi_peldefen_ffi_rustbuffer_alloc(`size`: Long,
        uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun ffi_peldefen_ffi_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * After this call, none of the freed buffer's fields may be read.
     */
    fun ffi_peldefen_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The buffer goes in by value, so the native side cannot update the caller's struct. Any
     * growth shows up only in the returned buffer, which must replace the one passed in.
     */
    fun ffi_peldefen_ffi_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
        uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * There is one checksum function for each constructor, function and method declared below,
     * except clone and free. Each takes no arguments and returns a Short.
     */
    fun uniffi_peldefen_ffi_checksum_constructor_ffivaultkeyhandle_from_password_and_salt(): Short
    fun uniffi_peldefen_ffi_checksum_constructor_ffivaultkeyhandle_from_raw_key(): Short
    fun uniffi_peldefen_ffi_checksum_func_peldefen_core_version(): Short
    fun uniffi_peldefen_ffi_checksum_func_compute_vault_health_score(): Short
    fun uniffi_peldefen_ffi_checksum_func_decapsulate_hybrid_dual(): Short
    fun uniffi_peldefen_ffi_checksum_func_decrypt_file_chunk_4mib(): Short
    fun uniffi_peldefen_ffi_checksum_func_decrypt_one_time_share(): Short
    fun uniffi_peldefen_ffi_checksum_func_decrypt_vault_item_aead(): Short
    fun uniffi_peldefen_ffi_checksum_func_derive_master_key_argon2id(): Short
    fun uniffi_peldefen_ffi_checksum_func_derive_master_key_argon2id_params(): Short
    fun uniffi_peldefen_ffi_checksum_func_derive_master_key_simple(): Short
    fun uniffi_peldefen_ffi_checksum_func_encapsulate_hybrid_dual(): Short
    fun uniffi_peldefen_ffi_checksum_func_encrypt_file_chunk_4mib(): Short
    fun uniffi_peldefen_ffi_checksum_func_encrypt_one_time_share(): Short
    fun uniffi_peldefen_ffi_checksum_func_encrypt_vault_item_aead(): Short
    fun uniffi_peldefen_ffi_checksum_func_evaluate_password_audit(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_bip39_recovery_phrase(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_csprng_password(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_eff_passphrase(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_hybrid_dual_keypair(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_hybrid_signing_keypair(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_p256_device_keypair(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_pqc_keypair(): Short
    fun uniffi_peldefen_ffi_checksum_func_generate_totp_code_rfc6238(): Short
    fun uniffi_peldefen_ffi_checksum_func_sign_hybrid_dual(): Short
    fun uniffi_peldefen_ffi_checksum_func_sign_p256_device_challenge(): Short
    fun uniffi_peldefen_ffi_checksum_func_validate_bip39_recovery_phrase(): Short
    fun uniffi_peldefen_ffi_checksum_func_verify_hybrid_dual(): Short
    fun uniffi_peldefen_ffi_checksum_func_verify_minisign_release(): Short
    fun uniffi_peldefen_ffi_checksum_func_verify_p256_device_signature(): Short
    fun uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_decrypt_record(): Short
    fun uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_encrypt_record(): Short
    fun uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_unwrap_record_key(): Short
    fun uniffi_peldefen_ffi_checksum_method_ffivaultkeyhandle_wrap_record_key(): Short
    /**
     * This takes no status argument, and INSTANCE passes the library to
     * uniffiCheckContractApiVersion before any checksum is read.
     */
    fun ffi_peldefen_ffi_uniffi_contract_version(): Int
    /**
     * Clone and free work on raw Pointers rather than RustBuffers and have no checksum entry.
     */
    fun uniffi_peldefen_ffi_fn_clone_ffivaultkeyhandle(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * The Pointer result is non-null in this mapping, so constructors report failure only through
     * the status.
     */
    fun uniffi_peldefen_ffi_fn_constructor_ffivaultkeyhandle_from_password_and_salt(`password`: RustBuffer.ByValue,`salt`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_peldefen_ffi_fn_constructor_ffivaultkeyhandle_from_raw_key(`key32`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_peldefen_ffi_fn_free_ffivaultkeyhandle(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * This takes no inputs besides the status and returns its text as a RustBuffer.
     */
    fun uniffi_peldefen_ffi_fn_func_peldefen_core_version(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The four counts go in as signed Int, and the result comes back as a single Byte rather than
     * a buffer.
     */
    fun uniffi_peldefen_ffi_fn_func_compute_vault_health_score(`totalItems`: Int,`weakPasswords`: Int,`reusedPasswords`: Int,`compromisedPasswords`: Int,uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_peldefen_ffi_fn_func_decapsulate_hybrid_dual(`classicSk`: RustBuffer.ByValue,`pqcSk`: RustBuffer.ByValue,`recipientX25519Pk`: RustBuffer.ByValue,`recipientMlkemPk`: RustBuffer.ByValue,`combinedCiphertext`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * chunkIndex and totalChunks are signed Int on this side, so values above 2147483647 cannot be
     * passed. Every other input, including the wire bytes, travels as a RustBuffer.ByValue.
     */
    fun uniffi_peldefen_ffi_fn_func_decrypt_file_chunk_4mib(`fileKey`: RustBuffer.ByValue,`accountId`: RustBuffer.ByValue,`objectId`: RustBuffer.ByValue,`chunkIndex`: Int,`totalChunks`: Int,`manifestSha256`: RustBuffer.ByValue,`wireBytes`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_decrypt_one_time_share(`shareId`: RustBuffer.ByValue,`shareKey`: RustBuffer.ByValue,`nonce`: RustBuffer.ByValue,`encryptedBlob`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_decrypt_vault_item_aead(`recordKey`: RustBuffer.ByValue,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`recordType`: RustBuffer.ByValue,`payload`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_derive_master_key_argon2id(`password`: RustBuffer.ByValue,`salt`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_derive_master_key_argon2id_params(`password`: RustBuffer.ByValue,`salt`: RustBuffer.ByValue,`memoryKib`: Int,`iterations`: Int,`parallelism`: Int,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_derive_master_key_simple(`password`: RustBuffer.ByValue,`salt`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_encapsulate_hybrid_dual(`recipientX25519Pk`: RustBuffer.ByValue,`recipientMlkemPk`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_encrypt_file_chunk_4mib(`fileKey`: RustBuffer.ByValue,`accountId`: RustBuffer.ByValue,`objectId`: RustBuffer.ByValue,`chunkIndex`: Int,`totalChunks`: Int,`manifestSha256`: RustBuffer.ByValue,`plaintext`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_encrypt_one_time_share(`shareId`: RustBuffer.ByValue,`plaintext`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The record version is a Long here, while the chunk indices above are Int.
     */
    fun uniffi_peldefen_ffi_fn_func_encrypt_vault_item_aead(`recordKey`: RustBuffer.ByValue,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`version`: Long,`recordType`: RustBuffer.ByValue,`plaintext`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_evaluate_password_audit(`password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_bip39_recovery_phrase(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The symbols flag travels as a Byte rather than a Kotlin Boolean, and length is a signed Int.
     */
    fun uniffi_peldefen_ffi_fn_func_generate_csprng_password(`length`: Int,`includeSymbols`: Byte,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_eff_passphrase(`wordCount`: Int,`separator`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_hybrid_dual_keypair(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_hybrid_signing_keypair(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_p256_device_keypair(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_generate_pqc_keypair(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The timestamp is passed in rather than read from a clock here, so the caller chooses which
     * time the code is computed for.
     */
    fun uniffi_peldefen_ffi_fn_func_generate_totp_code_rfc6238(`base32Secret`: RustBuffer.ByValue,`unixTimestamp`: Long,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_sign_hybrid_dual(`ed25519Seed`: RustBuffer.ByValue,`mlDsaSeed`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_sign_p256_device_challenge(`privateScalar`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Validate and the two verify functions that return a Byte give their verdict as one Byte;
     * verify_minisign_release instead returns a RustBuffer.
     */
    fun uniffi_peldefen_ffi_fn_func_validate_bip39_recovery_phrase(`phrase`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_peldefen_ffi_fn_func_verify_hybrid_dual(`hybridPublicKey`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,`hybridSignature`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_peldefen_ffi_fn_func_verify_minisign_release(`pubkeyText`: RustBuffer.ByValue,`signatureText`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_func_verify_p256_device_signature(`publicSec1`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,`signature`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * Each key-handle method takes the object's Pointer first. That pointer must still be live,
     * meaning it has not yet been passed to uniffi_peldefen_ffi_fn_free_ffivaultkeyhandle.
     */
    fun uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_decrypt_record(`ptr`: Pointer,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`recordType`: RustBuffer.ByValue,`payload`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_encrypt_record(`ptr`: Pointer,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`version`: Long,`recordType`: RustBuffer.ByValue,`plaintext`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_unwrap_record_key(`ptr`: Pointer,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`wrapped`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_wrap_record_key(`ptr`: Pointer,`accountId`: RustBuffer.ByValue,`recordId`: RustBuffer.ByValue,`recordKey`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}
