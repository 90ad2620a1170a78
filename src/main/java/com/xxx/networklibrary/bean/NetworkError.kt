package com.xxx.networklibrary.bean

/** Posted on EventBus when the server answers a non-zero code the whole app handles (3: session invalid). */
class NetworkError(val errorCode: Int)
