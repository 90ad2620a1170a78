/*
 * Singleton no-argument function object whose invoke body is empty, so calling it does nothing.
 */
package com.xxx.mipan.fragment

object LoadMoreCompleteAction : () -> Unit {
    override fun invoke() {
    }
}
