package com.xxx.networklibrary.bean

/** Posted on EventBus when the server answers code 3 (session invalid). */
class NetworkError(val errorCode: Int)
