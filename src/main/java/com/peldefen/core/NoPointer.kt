/*
 * A singleton object with no members, usable as a distinct marker value.
 */
package com.peldefen.core

object NoPointer
