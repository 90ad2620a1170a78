/*
 * Singleton (Throwable) -> Unit function object that prints each throwable's stack trace to
 * standard error.
 */
package com.xxx.mipan.fragment

object PrintStackTraceAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
