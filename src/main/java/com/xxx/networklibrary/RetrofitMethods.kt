/*
 * Declares the backend endpoints for Retrofit, which turns the interface into a client at runtime.
 * Each method maps to one relative path, resolved against the base URL of the Retrofit that
 * creates it. All but two of them POST a RequestParams body, written as JSON by the registered
 * request converter, and get back a BaseResponse whose content type varies per call. Each returned
 * Observable is cold: a subscription sends the request, and a second subscription sends it again.
 * HTTP failures arrive as errors, while server codes such as 3 arrive inside a normal item.
 */
package com.xxx.networklibrary

import com.xxx.networklibrary.bean.RequestParams
import com.xxx.networklibrary.response.AiFaBuInfo
import com.xxx.networklibrary.response.AlbumCategoryListInfo
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.AlipayUserInfo
import com.xxx.networklibrary.response.AmountInfo
import com.xxx.networklibrary.response.BannerInfo
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.CreateAlbumInfo
import com.xxx.networklibrary.response.OSSToken
import com.xxx.networklibrary.response.OrderInfo
import com.xxx.networklibrary.response.PayTypeSwitchInfo
import com.xxx.networklibrary.response.RechargeAmountListInfo
import com.xxx.networklibrary.response.SearchItemInfo
import com.xxx.networklibrary.response.SellInfo
import com.xxx.networklibrary.response.SetAvatarInfo
import com.xxx.networklibrary.response.ShareInfo
import com.xxx.networklibrary.response.TransactionDetailsInfo
import com.xxx.networklibrary.response.TransactionRecordInfo
import com.xxx.networklibrary.response.USDRateInfo
import com.xxx.networklibrary.response.UserAlbumsInfo
import com.xxx.networklibrary.response.UserInfo
import com.xxx.networklibrary.response.UserPhotosInfo
import com.xxx.networklibrary.response.VIPInfo
import com.xxx.networklibrary.response.VersionInfo
import com.xxx.networklibrary.response.VideoInfo
import com.xxx.networklibrary.response.WithdrawCashInfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The backend API: POST /<method>[/<selector>] with the encrypted parameters as JSON body.
 */
interface RetrofitMethods {
    /**
     * type becomes the last path segment, percent-encoded by Retrofit, so a slash in it does not
     * add a segment.
     */
    @POST("createOrder/{type}")
    fun createOrder(@Path("type") type: String, @Body params: RequestParams): Observable<BaseResponse<OrderInfo>>

    /**
     * Typed Any, so Gson builds content as plain maps, lists, strings or doubles; nothing typed
     * comes back beyond code and message.
     */
    @POST("checkOrder")
    fun checkOrder(@Body params: RequestParams): Observable<BaseResponse<Any>>

    /**
     * Returns the same OSSToken shape as getUploadToken.
     */
    @POST("getDownloadToken")
    fun getDownloadToken(@Body params: RequestParams): Observable<BaseResponse<OSSToken>>

    @POST("getRate")
    fun getRate(@Body params: RequestParams): Observable<BaseResponse<USDRateInfo>>

    /**
     * The four album list calls share one answer shape: a JSON array decoded into an ArrayList of
     * AlbumInfo.
     */
    @POST("getHotList")
    fun getHotList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>>

    @POST("getFollowList")
    fun getFollowList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>>

    @POST("getOrderRecord")
    fun getOrderRecord(@Body params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>>

    @POST("getMyAlbums")
    fun getMyAlbums(@Body params: RequestParams): Observable<BaseResponse<ArrayList<AlbumInfo>>>

    /**
     * Unlike the plain list calls, this one wraps the list together with the owner's UserInfo.
     */
    @POST("getUserAlbums")
    fun getUserAlbums(@Body params: RequestParams): Observable<BaseResponse<UserAlbumsInfo>>

    /**
     * Both video list calls decode to VideoInfo elements, the same type getVideoInfo returns
     * singly.
     */
    @POST("getSmallVideoList")
    fun getSmallVideoList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<VideoInfo>>>

    @POST("getVideoList")
    fun getVideoList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<VideoInfo>>>

    /**
     * With VideoType.SMALL_VIDEO.type as type, the request goes to getVideoInfo/small_video.
     */
    @POST("getVideoInfo/{type}")
    fun getVideoInfo(@Path("type") type: String, @Body params: RequestParams): Observable<BaseResponse<VideoInfo>>

    @POST("getMemberList")
    fun getMemberList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<VIPInfo>>>

    @POST("getAlipayUserInfo")
    fun getAlipayUserInfo(@Body params: RequestParams): Observable<BaseResponse<AlipayUserInfo>>

    @POST("getBannerList")
    fun getBannerList(@Body params: RequestParams): Observable<BaseResponse<ArrayList<BannerInfo>>>

    @POST("getAmountInfo")
    fun getAmountInfo(@Body params: RequestParams): Observable<BaseResponse<AmountInfo>>

    @POST("getSellRecord")
    fun getSellRecord(@Body params: RequestParams): Observable<BaseResponse<ArrayList<SellInfo>>>

    /**
     * getUserInfo, getUid and login all answer with UserInfo, which AccountManager.login(UserInfo)
     * can store.
     */
    @POST("getUserInfo")
    fun getUserInfo(@Body params: RequestParams): Observable<BaseResponse<UserInfo>>

    /** Registers a new account. */
    @POST("getUid")
    fun getUid(@Body params: RequestParams): Observable<BaseResponse<UserInfo>>

    @POST("login")
    fun login(@Body params: RequestParams): Observable<BaseResponse<UserInfo>>

    /**
     * For String content, Gson accepts a JSON string, number, boolean or null; an object or array
     * fails parsing and the Observable errors.
     */
    @POST("withdrawCash")
    fun withdrawCash(@Body params: RequestParams): Observable<BaseResponse<String>>

    @POST("getWithdrawCashRecords")
    fun getWithdrawCashRecords(@Body params: RequestParams): Observable<BaseResponse<ArrayList<WithdrawCashInfo>>>

    /**
     * With CateType.VIDEO_CATE_LIST.type, this posts to getAlbumCategoryList/video_cate_list.
     */
    @POST("getAlbumCategoryList/{type}")
    fun getAlbumCategoryList(@Path("type") type: String, @Body params: RequestParams): Observable<BaseResponse<AlbumCategoryListInfo>>

    @Multipart
    @POST("uploadAvatar")
    fun uploadAvatar(@Part("description") requestFile: RequestBody, @Part body: MultipartBody.Part): Observable<BaseResponse<SetAvatarInfo>>

    /**
     * path fills one segment only: a/b is sent as getAlbumPhotos/a%2Fb.
     */
    @POST("getAlbumPhotos/{path}")
    fun getAlbumPhotos(@Path("path") path: String, @Body params: RequestParams): Observable<BaseResponse<UserPhotosInfo>>

    @POST("getPayTypeSwitchInfo")
    fun getPayTypeSwitchInfo(@Body params: RequestParams): Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>>

    /**
     * Like checkOrder, both payment checks carry content typed Any.
     */
    @POST("checkBraintreePay")
    fun checkBraintreePay(@Body params: RequestParams): Observable<BaseResponse<Any>>

    @POST("checkGooglePay")
    fun checkGooglePay(@Body params: RequestParams): Observable<BaseResponse<Any>>

    @POST("checkVersion")
    fun checkVersion(@Body params: RequestParams): Observable<BaseResponse<VersionInfo>>

    @POST("getShareInfo")
    fun getShareInfo(@Body params: RequestParams): Observable<BaseResponse<ShareInfo>>

    @POST("getTransactionRecord")
    fun getTransactionRecord(@Body params: RequestParams): Observable<BaseResponse<TransactionRecordInfo>>

    @POST("getTransactionDetailsInfo")
    fun getTransactionDetailsInfo(@Body params: RequestParams): Observable<BaseResponse<TransactionDetailsInfo>>

    @POST("getRechargeAmountInfo")
    fun getRechargeAmountInfo(@Body params: RequestParams): Observable<BaseResponse<RechargeAmountListInfo>>

    @POST("setAlipayUserInfo")
    fun setAlipayUserInfo(@Body params: RequestParams): Observable<BaseResponse<AlipayUserInfo>>

    /**
     * editUserInfo, setFollowStatus and deleteAlbum follow the same String content rule as
     * withdrawCash.
     */
    @POST("editUserInfo")
    fun editUserInfo(@Body params: RequestParams): Observable<BaseResponse<String>>

    /** Sets the album price. */
    @POST("updateAlbumInfo")
    fun updateAlbumInfo(@Body params: RequestParams): Observable<BaseResponse<String>>

    @POST("setFollowStatus")
    fun setFollowStatus(@Body params: RequestParams): Observable<BaseResponse<String>>

    @POST("deleteAlbum")
    fun deleteAlbum(@Body params: RequestParams): Observable<BaseResponse<String>>

    /**
     * Answers with an OSSToken, whose nested Credentials hold the key id, secret and security
     * token.
     */
    @POST("getUploadToken")
    fun getUploadToken(@Body params: RequestParams): Observable<BaseResponse<OSSToken>>

    @POST("uploadCallback")
    fun uploadCallback(@Body params: RequestParams): Observable<BaseResponse<String>>

    /**
     * createAlbum's content is CreateAlbumInfo, not AlbumInfo; getAlbumInfo below returns the full
     * AlbumInfo.
     */
    @POST("createAlbum")
    fun createAlbum(@Body params: RequestParams): Observable<BaseResponse<CreateAlbumInfo>>

    @POST("getAlbumInfo")
    fun getAlbumInfo(@Body params: RequestParams): Observable<BaseResponse<AlbumInfo>>

    /**
     * Hits decode into SearchItemInfo, one type that carries both user and album fields.
     */
    @POST("search")
    fun search(@Body params: RequestParams): Observable<BaseResponse<ArrayList<SearchItemInfo>>>

    /** On the download host, answered as bare JSON. */
    @GET("getDownloadUrl")
    fun getDownloadUrl(): Observable<AiFaBuInfo>
}
