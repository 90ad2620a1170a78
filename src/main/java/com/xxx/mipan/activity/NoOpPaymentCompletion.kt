package com.xxx.mipan.activity

object NoOpPaymentCompletion : () -> Unit {
    override fun invoke() {
    }
}
