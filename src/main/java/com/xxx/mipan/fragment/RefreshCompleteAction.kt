/*
 * Singleton no-argument function object with an empty invoke body, so calling it has no effect.
 */
package com.xxx.mipan.fragment

object RefreshCompleteAction : () -> Unit {
    override fun invoke() {
    }
}
