/*
 * An exception type that carries only a message and adds no fields.
 */
package com.peldefen.core

class InternalException(message: String) : kotlin.Exception(message)
