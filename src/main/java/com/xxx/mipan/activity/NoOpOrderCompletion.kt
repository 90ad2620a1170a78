package com.xxx.mipan.activity

object NoOpOrderCompletion : () -> Unit {
    override fun invoke() {
    }
}
