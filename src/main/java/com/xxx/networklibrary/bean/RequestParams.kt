package com.xxx.networklibrary.bean

/** The body of every main-API call: the encrypted "k=v&..." payload, sent as {"data": ...}. */
class RequestParams(val data: String)
