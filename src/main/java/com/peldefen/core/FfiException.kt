/*
 * Sealed error hierarchy with four cases, each carrying a message; its companion turns the error
 * buffer from a failed foreign call into one of them.
 */
package com.peldefen.core

sealed class FfiException(message: String): kotlin.Exception(message) {
        
        class InvalidInput(message: String) : FfiException(message)
        
        class CryptoFailure(message: String) : FfiException(message)
        
        class AuthenticationFailed(message: String) : FfiException(message)
        
        class IntegrityMismatch(message: String) : FfiException(message)
        
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<FfiException> {
            /**
             * Decoding the buffer is left to FfiConverterTypeFfiError.
             */
            override fun lift(error_buf: RustBuffer.ByValue): FfiException = FfiConverterTypeFfiError.lift(error_buf)
        }
    

}
