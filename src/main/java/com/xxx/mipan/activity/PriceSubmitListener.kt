/*
 * Sends a price entered through a ProgressListener callback to the server for one album, then
 * shows the result in the owning MyAlbumsActivity. A zero price is rejected locally. Otherwise the
 * activity's loading dialog is shown and the request's subscription is registered with the
 * activity. A success response writes the new price into the shared AlbumInfo and redraws the
 * album list.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.R
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.mipan.callback.ProgressListener
import com.xxx.mipan.view.ToastUtil
import io.reactivex.rxkotlin.subscribeBy

class PriceSubmitListener(private val activity: MyAlbumsActivity, private val album: AlbumInfo) : ProgressListener {

    /**
     * Nothing is started before onProgress, so cancelling the price prompt needs no cleanup.
     */
    override fun onCancel() {}

    override fun onProgress(price: Double) {
        // Zero counts as no price: no request is sent and the loading dialog never opens.
        if (0.0 == price) {
            ToastUtil.showToast(activity.applicationContext,activity.getString(R.string.set_price_empty))
            return
        }
        activity.loadingDialog.show()
        // The price goes out through Double.toString, so 12.0 is sent as "12.0". onNext never
        // closes the dialog; only onComplete or onError dismiss it.
        activity.addDisposable(
                RetrofitManager.setAlbumPrice(activity.applicationContext, album.album_id, price.toString())
                        .subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                    ToastUtil.showToast(activity.applicationContext,activity.getString(R.string.set_price_failed))
                                    activity.loadingDialog.dismiss()
                                },
                                onComplete = {
                                    activity.loadingDialog.dismiss()
                                },
                                onNext = {
                                    if (it.code != 0) {
                                        ToastUtil.showToast(activity.applicationContext,it.message)
                                    } else {
                                        ToastUtil.showToast(activity.applicationContext,activity.getString(R.string.set_price_success))
                                        // The AlbumInfo is changed in place, so any list holding
                                        // this instance shows the new price after
                                        // notifyDataSetChanged.
                                        album.price = price.toString()
                                        activity.myAlbumsAdapter.notifyDataSetChanged()
                                    }
                                }
                        )
        )
    }

}
