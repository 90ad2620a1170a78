/*
 * RxJava filter that ignores the OssClient and lets it through only while XUploadActivity reports
 * an upload in progress, checked per emission.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.oss.OssClient
import io.reactivex.functions.Predicate

class ClientWhileUploadingPredicate(private val activity: XUploadActivity) : Predicate<OssClient> {
    override fun test(t: OssClient): Boolean = activity.isUploading()
}
