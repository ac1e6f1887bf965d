/*
 * Property delegate factories built on ObservableProperty. didSet runs a callback after each
 * assignment, and willSet hands the old value to a callback before each assignment.
 */
package com.obmevan.obmevan.ext

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal inline fun <T> didSet(
    initialValue: T,
    crossinline callback: () -> Unit
): ObservableProperty<T> = object : ObservableProperty<T>(initialValue) {
    // Fires on every set, even when the new value equals the old one.
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = callback()
}

internal inline fun <T> willSet(
    initialValue: T,
    crossinline callback: (T) -> Unit
): ObservableProperty<T> = object : ObservableProperty<T>(initialValue) {
    // Always returns true, so the assignment is never vetoed.
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        callback(oldValue)
        return true
    }
}
