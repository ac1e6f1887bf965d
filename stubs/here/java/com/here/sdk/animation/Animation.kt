// Stand-in for the HERE SDK (not served by any registry): easing and animation callbacks.
package com.here.sdk.animation

enum class EasingFunction {
    LINEAR, IN_SINE, OUT_SINE, IN_OUT_SINE, IN_QUAD, OUT_QUAD, IN_OUT_QUAD, IN_CUBIC, OUT_CUBIC, IN_OUT_CUBIC
}

data class Easing(val function: EasingFunction)

enum class AnimationState { STARTED, CANCELLED, COMPLETED }

fun interface AnimationListener {
    fun onAnimationStateChanged(state: AnimationState)
}
