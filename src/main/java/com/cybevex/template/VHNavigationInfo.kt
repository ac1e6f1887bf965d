/*
 * Declares the empty interface VHNavigationInfo, which has no members.
 */
package com.cybevex.template

interface VHNavigationInfo {
}
