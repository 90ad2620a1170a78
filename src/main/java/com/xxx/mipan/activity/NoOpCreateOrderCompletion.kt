/*
 * Completion callback that does nothing; one shared instance serves every caller.
 */
package com.xxx.mipan.activity

object NoOpCreateOrderCompletion : () -> Unit {
    override fun invoke() {
    }
}
