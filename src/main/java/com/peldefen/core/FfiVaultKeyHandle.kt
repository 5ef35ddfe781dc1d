/*
 * Wraps a native vault key, reached through a JNA Pointer, and exposes record encryption,
 * decryption and record-key wrapping on it. Each record method runs inside callWithPointer. It
 * raises a shared atomic call counter, hands the block a cloned pointer, and checks the returned
 * status before the result is lifted back to Kotlin. The counter starts at 1 for the handle's own
 * reference, which destroy or close releases once. Whichever decrement reaches zero runs the
 * cleaner and frees the native object.
 */
package com.peldefen.core

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

// FFI type for an opaque vault encryption key kept in Rust memory

open class FfiVaultKeyHandle: Disposable, AutoCloseable, FfiVaultKeyHandleInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
    * This constructor can be used to instantiate a fake object. Any
    * attempt to actually use an object constructed this way will fail as there is no
    * connected Rust object.
    */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // Leaves pointer null, so the clean action skips the free and uniffiClonePointer throws on
        // its !! assertion.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Set once by destroy, so the handle's own reference is released at most once even if destroy
    // and close are both called.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Example: with one call running the counter is 2, destroy drops it to 1, and that call's
    // finally drops it to 0 and cleans.
    private val callCounter: AtomicLong = AtomicLong(1L)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight; otherwise the last call to finish in
                // callWithPointer runs the cleanup.
                cleanable.clean()
            }
        }
    }

    // Delegates to destroy, so a Kotlin use block or Java try-with-resources releases the handle.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Holds a counter reference while block runs, so destroy cannot free the native object
    // mid-call; it throws IllegalStateException once the counter has reached 0.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // If the native clone fails, it throws before block runs, and the finally still undoes
            // the increment.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Static nested class, so the cleaner action holds no reference to the handle itself.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Frees the native object and checks the status with the null error handler; does nothing
         * for a NoPointer handle.
         */
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_free_ffivaultkeyhandle(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    // Kotlin's !! throws NullPointerException here for a handle built from NoPointer.
    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val result = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_clone_ffivaultkeyhandle(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    
    // Lowers the strings and the record, calls native decrypt, turns an error status into
    // FfiException, then lifts the returned buffer to a ByteArray.
    @Throws(FfiException::class)override fun `decryptRecord`(`accountId`: kotlin.String, `recordId`: kotlin.String, `recordType`: kotlin.String, `payload`: FfiEncryptedRecord): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_decrypt_record(
        it,
        FfiConverterString.lower(`accountId`),FfiConverterString.lower(`recordId`),FfiConverterString.lower(`recordType`),FfiConverterTypeFfiEncryptedRecord.lower(`payload`),_status)
    uniffiCheckCallStatus(FfiException, _status)
    value
    }
    )
    }
    
    // Same lower, call, check and lift steps as decryptRecord, with version passed as ULong.
    @Throws(FfiException::class)override fun `encryptRecord`(`accountId`: kotlin.String, `recordId`: kotlin.String, `version`: kotlin.ULong, `recordType`: kotlin.String, `plaintext`: kotlin.ByteArray): FfiEncryptedRecord {
            return FfiConverterTypeFfiEncryptedRecord.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_encrypt_record(
        it,
        FfiConverterString.lower(`accountId`),FfiConverterString.lower(`recordId`),FfiConverterULong.lower(`version`),FfiConverterString.lower(`recordType`),FfiConverterByteArray.lower(`plaintext`),_status)
    uniffiCheckCallStatus(FfiException, _status)
    value
    }
    )
    }
    
    @Throws(FfiException::class)override fun `unwrapRecordKey`(`accountId`: kotlin.String, `recordId`: kotlin.String, `wrapped`: FfiEncryptedRecord): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_unwrap_record_key(
        it,
        FfiConverterString.lower(`accountId`),FfiConverterString.lower(`recordId`),FfiConverterTypeFfiEncryptedRecord.lower(`wrapped`),_status)
    uniffiCheckCallStatus(FfiException, _status)
    value
    }
    )
    }
    
    // Takes raw recordKey bytes and returns an FfiEncryptedRecord, the type unwrapRecordKey
    // accepts.
    @Throws(FfiException::class)override fun `wrapRecordKey`(`accountId`: kotlin.String, `recordId`: kotlin.String, `recordKey`: kotlin.ByteArray): FfiEncryptedRecord {
            return FfiConverterTypeFfiEncryptedRecord.lift(
    callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_method_ffivaultkeyhandle_wrap_record_key(
        it,
        FfiConverterString.lower(`accountId`),FfiConverterString.lower(`recordId`),FfiConverterByteArray.lower(`recordKey`),_status)
    uniffiCheckCallStatus(FfiException, _status)
    value
    }
    )
    }
    

    
    companion object {
    
        /**
         * An error status throws FfiException before lift, so a failed native constructor yields
         * no Kotlin handle.
         */
        @Throws(FfiException::class)fun `fromPasswordAndSalt`(`password`: kotlin.ByteArray, `salt`: kotlin.ByteArray): FfiVaultKeyHandle {
            val _status = UniffiRustCallStatus()
            val pointer = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_constructor_ffivaultkeyhandle_from_password_and_salt(
        FfiConverterByteArray.lower(`password`),FfiConverterByteArray.lower(`salt`),_status)
            uniffiCheckCallStatus(FfiException, _status)
            return FfiConverterTypeFfiVaultKeyHandle.lift(pointer)
    }
    
        /**
         * Same as fromPasswordAndSalt but passes the single key32 array to the raw-key
         * constructor.
         */
        @Throws(FfiException::class)fun `fromRawKey`(`key32`: kotlin.ByteArray): FfiVaultKeyHandle {
            val _status = UniffiRustCallStatus()
            val pointer = UniffiLib.INSTANCE.uniffi_peldefen_ffi_fn_constructor_ffivaultkeyhandle_from_raw_key(
        FfiConverterByteArray.lower(`key32`),_status)
            uniffiCheckCallStatus(FfiException, _status)
            return FfiConverterTypeFfiVaultKeyHandle.lift(pointer)
    }
    
    }
    
}
