/*
 * A single stateless instance that can be passed wherever an onComplete lambda is expected.
 */
package com.xxx.mipan.fragment

/**
 * Completion callback that does nothing; results are handled in onNext.
 */
object VideoCategoryCompleteAction : () -> Unit {
    override fun invoke() {
    }
}
