// Stand-in for the HERE SDK (not served by any registry): thrown when an SDK object cannot be made.
package com.here.sdk.core.errors

class InstantiationErrorException(message: String) : Exception(message)
