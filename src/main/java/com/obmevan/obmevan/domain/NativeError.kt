/*
 * A Throwable that carries only a message, with no cause attached.
 */
package com.obmevan.obmevan.domain

class NativeError(message: String) : Throwable(message)
