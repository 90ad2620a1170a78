package com.xxx.networklibrary.response

/** getDownloadUrl's bare answer; no field of it is read. */
class AiFaBuInfo
