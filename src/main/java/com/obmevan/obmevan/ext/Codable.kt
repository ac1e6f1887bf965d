/*
 * Declares an empty marker interface with no members, implemented by RVLPanGestureEvent.
 */
package com.obmevan.obmevan.ext

interface Codable
