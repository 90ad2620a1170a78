package com.xxx.networklibrary

import android.content.Context

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Each params item goes to getFollowList unchanged, and items come back as an ArrayList of AlbumInfo, the
 * same type the hot list uses.
 */
internal class FollowListMapper(private val context: Context)
    : Function<RequestParams, Observable<BaseResponse<ArrayList<AlbumInfo>>>> {

    override fun apply(params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        return RetrofitManager.getInstance(context).create(RetrofitMethods::class.java)
                .getFollowList(params)
    }
}
