/*
 * Builds the parameters for each remote API call and wraps them in an RxJava pipeline that a
 * caller subscribes to. Almost every method collects "key=value" strings in a list, usually
 * starting with the session token from getToken. It then passes the list to createParams and
 * flatMaps the result into a call-specific mapper or function object. Most chains end with
 * observeOn on the Android main thread. getDownloadToken, checkVersion, getUploadToken and
 * uploadCallback do not, so their subscribers get results on whatever thread the last step emits
 * on. The shared Retrofit instance comes from the private Instance object, which combines an
 * OkHttp client with an RxJava2 call adapter and a custom Gson converter.
 */
package com.xxx.networklibrary

import com.orhanobut.logger.Logger
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.xxx.common.utils.ChannelProvider
import com.xxx.common.util.CountryHelper
import com.xxx.common.util.DeviceUtil
import com.xxx.common.enums.CountryEnum
import com.xxx.networklibrary.converter.CustomGsonConverterFactory
import com.xxx.networklibrary.enums.CateType
import com.xxx.networklibrary.enums.VideoType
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 远程 API接口管理
 */
object RetrofitManager : BaseRetrofitManager() {

    /**
     * Sent as page_rows by every paged call: getHotList, getFollowList, getOrderRecord,
     * getMyAlbums, getUserAlbums, getSmallVideoList, getVideoList, getSellRecord,
     * getTransactionRecord and search. Changing it changes the page size for all of them at once.
     */
    const val PAGE_ROWS = 10

    /**
     * Delegates to Instance.getRetrofit, which builds a new OkHttpClient and a new Retrofit on
     * every call because nothing is cached. A caller that invokes this per request gets a separate
     * client each time.
     */
    fun getInstance(context: Context): Retrofit {
        return Instance.getRetrofit(context)
    }

    /**
     * 创建订单
     */
    fun createOrder(context: Context, albumId: String?, payType: String?, orderType: String): Observable<BaseResponse<OrderInfo>> {
        // Each parameter is a "key=value" string made by String.format with %s. A null argument
        // becomes the literal text null instead of being dropped. Only parameters guarded by ?.let
        // or a TextUtils.isEmpty check are left out when absent.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))
        // pay_type is added only when payType is non-null. With a null payType the list holds
        // token, album_id, type and possibly app_callback_url.
        payType?.let { params.add(String.format("pay_type=%s", payType)) }
        params.add(String.format("type=%s", orderType))
        // Order types "1", "2" and "4" share one callback value, while "3" and "6" each get their
        // own. Any other type, for example "5", adds no app_callback_url parameter at all.
        when (orderType) {
            "1" -> params.add(String.format("app_callback_url=%s", "exampleapp://open/payment"))
            "2" -> params.add(String.format("app_callback_url=%s", "exampleapp://open/payment"))
            "3" -> params.add(String.format("app_callback_url=%s", "exampleapp://open/vip"))
            "4" -> params.add(String.format("app_callback_url=%s", "exampleapp://open/payment"))
            "6" -> params.add(String.format("app_callback_url=%s", "exampleapp://open/recharge"))
        }

        // The name passed to CreateOrderMapper comes from payType, for example "7" gives
        // "googlepay". A null payType or one not listed, such as "6", gives an empty name.
        val payTypeName = payType?.let {
            when (payType) {
                "1" -> "alibuy"
                "2" -> "wechatbuy"
                "3" -> "ali"
                "4" -> "balancebuy"
                "5" -> "paypalbuy"
                "7" -> "googlepay"
                "8" -> "braintree"
                "9" -> "privateWechat"
                else -> ""
            }
        } ?: ""

        // flatMap hands the emission of createParams to CreateOrderMapper together with the
        // resolved payTypeName. The order result is then delivered on the Android main thread.
        return createParams(context, params)
            .flatMap(CreateOrderMapper(context, payTypeName))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 检查订单
     */
    fun checkOrder(context: Context, orderId: String?): Observable<BaseResponse<Any>> {
        // order_id is sent even when orderId is null, in which case it appears as order_id=null.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("order_id=%s", orderId))
        return createParams(context, params)
            .flatMap(CheckOrderMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取下载 OSS Token信息
     */
    fun getDownloadToken(context: Context): Observable<BaseResponse<OSSToken>> {
        // Unlike most calls here, this chain has no observeOn. A subscriber that updates views
        // must switch to the main thread itself.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(DownloadTokenMapper(context))
    }

    /**
     * 获取汇率
     */
    fun getRate(context: Context): Observable<BaseResponse<USDRateInfo>> {
        // Because the when is used as an expression, it must cover every CountryEnum constant.
        // Adding a country to the enum stops compilation here until it gets a branch.
        val currencyType =
            when (CountryHelper.getCountry(context)) {
                CountryEnum.CN -> {
                    "RMB"
                }
                CountryEnum.HK -> {
                    "HKD"
                }
                CountryEnum.TW -> {
                    "TWD"
                }
                // US and MO share the empty currency value, for which RateFilter drops the request.
                CountryEnum.US, CountryEnum.MO -> {
                    ""
                }
                CountryEnum.VN -> {
                    "VND"
                }
                CountryEnum.TH -> {
                    "THB"
                }
            }

        // For US or MO the list still receives currency_type with nothing after the equals sign,
        // since currencyType is the empty string at this point.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("currency_type=%s", currencyType))

        // RateFilter drops the request (no emission) when offline or for an empty currency.
        return createParams(context, params)
            .filter(RateFilter(context, currencyType))
            .flatMap(RateMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取热门相册
     */
    fun getHotList(context: Context, cateId: String?, page: String): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        // No token is added here, unlike the other list calls, so this request carries only paging
        // and an optional category.
        val params = ArrayList<String>()
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        // TextUtils.isEmpty is true for both null and "", so either value leaves cate_id out of
        // the request. For example, cateId "" yields just page and page_rows.
        if (!TextUtils.isEmpty(cateId)) {
            params.add(String.format("cate_id=%s", cateId))
        }

        return createParams(context, params)
            .flatMap(HotListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取关注列表
     */
    fun getFollowList(context: Context, page: String): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        // Token, page and page_rows, with page passed through as the caller's string without any
        // numeric check.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(FollowListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取订单记录
     */
    fun getOrderRecord(context: Context, status: String, page: String): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        // status and page are forwarded as given. The response is typed as a list of AlbumInfo,
        // the same element type as the album list calls.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("status=%s", status))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(OrderRecordMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取我的相册列表
     */
    fun getMyAlbums(context: Context, page: String): Observable<BaseResponse<ArrayList<AlbumInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(MyAlbumsMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户的相册列表
     */
    fun getUserAlbums(context: Context, uid: String, page: String): Observable<BaseResponse<UserAlbumsInfo>> {
        // uid selects whose albums are fetched. The result is a single UserAlbumsInfo rather than
        // a bare list.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("uid=%s", uid))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(GetUserAlbumsFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取小视频列表
     */
    fun getSmallVideoList(context: Context, cateId: String?, page: String): Observable<BaseResponse<ArrayList<VideoInfo>>> {

        // Builds the same parameters as getVideoList, including the optional cate_id. Only the
        // mapper that receives them differs.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        if (!TextUtils.isEmpty(cateId)) {
            params.add(String.format("cate_id=%s", cateId))
        }
        return createParams(context, params)
            .flatMap(SmallVideoListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取视频列表
     */
    fun getVideoList(context: Context, cateId: String?, page: String): Observable<BaseResponse<ArrayList<VideoInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        // Same empty-or-null rule as getHotList: cate_id is sent only for a non-empty cateId.
        if (!TextUtils.isEmpty(cateId)) {
            params.add(String.format("cate_id=%s", cateId))
        }
        return createParams(context, params)
            .flatMap(GetVideoListFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取视频播放信息
     */
    fun getVideoInfo(context: Context, id: String?, videoType: VideoType): Observable<BaseResponse<VideoInfo>> {
        // videoType is not sent as a parameter. It is handed to GetVideoInfoFunction, which
        // receives it alongside the context.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("id=%s", id))
        return createParams(context, params)
            .flatMap(GetVideoInfoFunction(context, videoType))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取VIP配置列表
     */
    fun getMemberList(context: Context): Observable<BaseResponse<ArrayList<VIPInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(MemberListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取Alipay用户信息
     */
    fun getAlipayUserInfo(context: Context): Observable<BaseResponse<AlipayUserInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(AlipayUserInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取轮播广告数据
     */
    fun getBannerList(context: Context): Observable<BaseResponse<ArrayList<BannerInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(BannerListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取余额信息
     */
    fun getAmountInfo(context: Context): Observable<BaseResponse<AmountInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(AmountInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取出售记录
     */
    fun getSellRecord(context: Context, status: String, page: String): Observable<BaseResponse<ArrayList<SellInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("status=%s", status))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(SellRecordMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(context: Context): Observable<BaseResponse<UserInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(GetUserInfoFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token is sent. pub_key is always added, as the text null if pubKey is null, while code is
     * added only when non-null.
     */
    fun register(context: Context, pubKey: String?, code: String?): Observable<BaseResponse<UserInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("pub_key=%s", pubKey))
        code?.let { params.add(String.format("code=%s", code)) }
        return createParams(context, params)
            .flatMap(RegisterFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sent without a token. LoginFunction sends the request; LoginConsumer stores the session
     * before the response reaches the subscriber.
     */
    fun login(context: Context, pubKey: String?): Observable<BaseResponse<UserInfo>> {
        // Only pub_key is sent. A null pubKey goes out as pub_key=null.
        val params = ArrayList<String>()
        params.add(String.format("pub_key=%s", pubKey))
        return createParams(context, params)
            .flatMap(LoginFunction(context))
            .doOnNext(LoginConsumer(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 提现
     */
    fun withdrawCash(context: Context, price: String): Observable<BaseResponse<String>> {
        // price is forwarded exactly as the caller formatted it; nothing here parses or validates
        // it.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("price=%s", price))
        return createParams(context, params)
            .flatMap(WithdrawCashFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 提现记录
     */
    fun getWithdrawCashRecords(context: Context): Observable<BaseResponse<ArrayList<WithdrawCashInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(GetWithdrawCashRecordsFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取相册类目
     */
    fun getAlbumCategoryList(context: Context, cate: CateType): Observable<BaseResponse<AlbumCategoryListInfo>> {
        // No token is sent and is_page is fixed at 2. The CateType is not a request parameter; it
        // is passed only to AlbumCategoryListMapper.
        val params = ArrayList<String>()
        params.add(String.format("is_page=%s", 2))
        return createParams(context, params)
            .flatMap(AlbumCategoryListMapper(context, cate))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(context: Context, file: File): Observable<BaseResponse<SetAvatarInfo>> {
        // The part is labelled image/png whatever the file really contains. OkHttp reads a
        // File-backed body when the request is written, so the file must still exist when the
        // upload actually runs.
        val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
        val body = requestFile.run { MultipartBody.Part.createFormData("file", file.name, this) }
        // This chain bypasses createParams and sends no token parameter from here.
        // subscribeOn(Schedulers.io()) moves the flatMap and upload off the subscribing thread.
        return Observable.just(file)
            .subscribeOn(Schedulers.io())
            .flatMap(UploadAvatarFunction(context, requestFile, body))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取相册图片列表
     */
    fun getAlbumPhotos(context: Context, albumId: String?, path: String): Observable<BaseResponse<UserPhotosInfo>> {
        // is_page is fixed at 2 here as well. path is not sent; it goes only to AlbumPhotosMapper.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))
        params.add(String.format("is_page=%s", 2))
        return createParams(context, params)
            .flatMap(AlbumPhotosMapper(context, path))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取支付方式开关配置
     */
    fun getPayTypeSwitchInfo(context: Context): Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>> {
        // Only the token is sent. The response lists PayTypeSwitchInfo entries.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(PayTypeSwitchInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 检查Braintree支付
     */
    fun checkBraintreePay(context: Context, number: String?, nonce: String?, orderId: String?): Observable<BaseResponse<Any>> {
        // Logged before the parameters are built, so the line appears even if the request fails
        // later. The nonce and number are payment credentials and stay out of the log.
        Logger.d("checkBraintreePay  orderId = $orderId")
        // Any null argument becomes the text null in its parameter, for example
        // braintree_nonce=null when nonce is missing.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("braintree_number=%s", number))
        params.add(String.format("braintree_nonce=%s", nonce))
        params.add(String.format("order_id=%s", orderId))

        return createParams(context, params)
            .flatMap(CheckBraintreePayMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 检查Google支付
     */
    fun checkGooglePay(context: Context, signature: String?, signatureData: String?, orderId: String?): Observable<BaseResponse<Any>> {
        // The keys signture and signture_data are sent exactly as spelled here. Renaming them
        // changes what the server receives.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("signture=%s", signature))
        params.add(String.format("signture_data=%s", signatureData))
        params.add(String.format("order_id=%s", orderId))

        return createParams(context, params)
            .flatMap(CheckGooglePayMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取检查升级版本
     */
    fun checkVersion(context: Context, appVersionCode: String): Observable<BaseResponse<VersionInfo>> {
        // This request carries no token: only OS release, app version code, the device number from
        // DeviceUtil and a fixed platform value of 2.
        val params = ArrayList<String>()
        params.add(String.format("os_version=%s", Build.VERSION.RELEASE))
        params.add(String.format("app_version_code=%s", appVersionCode))
        params.add(String.format("device_num=%s", DeviceUtil.getDeviceNum(context)))
        params.add(String.format("platform=%s", 2))

        // There is no observeOn, so results arrive on the thread the mapper emits on, not
        // necessarily the main thread.
        return createParams(context, params)
            .flatMap(CheckVersionMapper(context))
    }

    /**
     * 获取分享信息
     */
    fun getShareInfo(context: Context): Observable<BaseResponse<ShareInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(ShareInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Although paged like the list calls, the result is a single TransactionRecordInfo object
     * rather than an ArrayList.
     */
    fun getTransactionRecord(context: Context, status: String, page: String): Observable<BaseResponse<TransactionRecordInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("status=%s", status))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(GetTransactionRecordFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 流水详情
     */
    fun getTransactionDetailsInfo(context: Context, orderNo: String?): Observable<BaseResponse<TransactionDetailsInfo>> {
        // A null orderNo is sent as order_no=null.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("order_no=%s", orderNo))

        return createParams(context, params)
            .flatMap(GetTransactionDetailsInfoFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取充值金额列表
     */
    fun getRechargeAmountInfo(context: Context): Observable<BaseResponse<RechargeAmountListInfo>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        return createParams(context, params)
            .flatMap(RechargeAmountInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 设置Alipay用户信息
     */
    fun setAlipayUserInfo(context: Context, alipayId: String, alipayName: String, idCard: String): Observable<BaseResponse<AlipayUserInfo>> {
        // All three arguments are non-null types, so none of these parameters can carry the text
        // null. id_code is added before the alipay fields.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("id_code=%s", idCard))
        params.add(String.format("alipay_id=%s", alipayId))
        params.add(String.format("alipay_name=%s", alipayName))

        return createParams(context, params)
            .flatMap(SetAlipayUserInfoFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 编辑用户信息
     */
    fun editUserInfo(context: Context, nickName: String, sex: String, avatarUrl: String?): Observable<BaseResponse<String>> {
        // nickname and sex are always sent. avatar_url is added only when avatarUrl is non-null,
        // so passing null leaves the avatar out of the request.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("nickname=%s", nickName))
        params.add(String.format("sex=%s", sex))
        avatarUrl?.let { params.add(String.format("avatar_url=%s", avatarUrl)) }

        return createParams(context, params)
            .flatMap(EditUserInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 设置相册图片收费金额
     */
    fun setAlbumPrice(context: Context, albumId: String?, price: String): Observable<BaseResponse<String>> {
        // album_id may carry the text null, because albumId is nullable; price is non-null.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))
        params.add(String.format("price=%s", price))

        return createParams(context, params)
            .flatMap(SetAlbumPriceFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 关注、取关
     */
    fun setFollowStatus(context: Context, followUid: String?, follow: String): Observable<BaseResponse<String>> {
        // The caller's follow string is sent as action unchanged, so one method covers both
        // directions, depending on that value.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("follow_uid=%s", followUid))
        params.add(String.format("action=%s", follow))

        return createParams(context, params)
            .flatMap(SetFollowStatusFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 删除相册
     */
    fun deleteAlbum(context: Context, albumId: String?): Observable<BaseResponse<String>> {
        // A null albumId still produces a request, with album_id=null.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))

        return createParams(context, params)
            .flatMap(DeleteAlbumMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取上传OSS Token信息
     */
    fun getUploadToken(context: Context, albumId: String): Observable<BaseResponse<OSSToken>> {
        // getUploadToken and uploadCallback are the only calls that add a nonce from getNonce,
        // placed first in the list, and they skip createParams.
        val params = ArrayList<String>()
        params.add(String.format("nonce=%s", getNonce()))
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))

        // The list becomes an array and passes through two map steps and then a flatMap.
        // Observable.just sets no scheduler, so the two map steps run on the subscribing thread,
        // and without observeOn results stay on the thread of the final request function.
        return params
            .toTypedArray()
            .let {
                return@let Observable.just(it)
                    .map(UploadTokenPayloadFunction)
                    .map(UploadTokenParamsFunction(context))
                    .flatMap(UploadTokenRequestFunction(context))
            }
    }

    /**
     * 上传完成回调
     */
    fun uploadCallback(
        context: Context, albumId: String?, secretKey: String?,
        objectName: String?, sort: String?, mPhotoUrl: String?,
        vPhotoUrl: String?, width: String?, height: String?
    ): Observable<BaseResponse<String>> {
        // Every argument is nullable, and each null becomes its key followed by the text null. For
        // example, a missing width gives width=null.
        val params = ArrayList<String>()
        params.add(String.format("nonce=%s", getNonce()))
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))
        params.add(String.format("secret_key=%s", secretKey))
        params.add(String.format("object=%s", objectName))
        params.add(String.format("sort=%s", sort))
        params.add(String.format("m_photo_url=%s", mPhotoUrl))
        params.add(String.format("v_photo_url=%s", vPhotoUrl))
        params.add(String.format("width=%s", width))
        params.add(String.format("height=%s", height))

        // Same three-stage shape as getUploadToken: a payload function, a params function built
        // with the context, then a request function. No scheduler is set, so the same threading
        // applies.
        return params
            .toTypedArray()
            .let {
                return@let Observable.just(it)
                    .map(UploadCallbackPayloadFunction)
                    .map(UploadCallbackParamsFunction(context))
                    .flatMap(UploadCallbackRequestFunction(context))
            }
    }

    /**
     * 创建相册
     */
    fun createAlbum(
        context: Context, title: String, nums: String,
        cateId: String?, free: Boolean, price: String?,
        freeNum: String?, isIndex: String
    ): Observable<BaseResponse<CreateAlbumInfo>> {
        // title, nums and isindex are always sent. cate_id is sent only when non-empty, and price
        // and freenum depend on free.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("title=%s", title))
        params.add(String.format("nums=%s", nums))
        if (!TextUtils.isEmpty(cateId)) {
            params.add(String.format("cate_id=%s", cateId))
        }
        // When free is true neither price nor freenum is sent. When it is false both are sent even
        // if null. For example, free=false, price="5", freeNum=null gives price=5 and
        // freenum=null.
        if (!free) {
            params.add(String.format("price=%s", price))
            params.add(String.format("freenum=%s", freeNum))
        }
        params.add(String.format("isindex=%s", isIndex))

        return createParams(context, params)
            .flatMap(CreateAlbumMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取相册信息
     */
    fun getAlbumInfo(context: Context, albumId: String?): Observable<BaseResponse<AlbumInfo>> {
        // album_id carries the text null when albumId is null.
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("album_id=%s", albumId))

        return createParams(context, params)
            .flatMap(AlbumInfoMapper(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * is_page is "1" here, while getAlbumCategoryList and getAlbumPhotos send 2. search is
     * forwarded as typed, without trimming.
     */
    fun search(context: Context, search: String, page: String): Observable<BaseResponse<ArrayList<SearchItemInfo>>> {
        val params = ArrayList<String>()
        params.add(String.format("token=%s", getToken(context)))
        params.add(String.format("search=%s", search))
        params.add(String.format("is_page=%s", "1"))
        params.add(String.format("page=%s", page))
        params.add(String.format("page_rows=%s", PAGE_ROWS))

        return createParams(context, params)
            .flatMap(SearchFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Private holder for the Retrofit construction. Its only function runs again every time
     * getInstance is called.
     */
    private object Instance {
        internal fun getRetrofit(context: Context): Retrofit {
            // HeaderInterceptor is added to every request from this client. Connection failures
            // are retried, and connect, read and write each time out after 15 seconds.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor(context))
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()

            val retrofitBuilder = Retrofit.Builder()
            // The default base URL depends only on ChannelProvider.isPrimaryChannel for the given
            // context.
            val baseUrl =
                if (ChannelProvider.isPrimaryChannel(context)) {
                    "https://api.primary.example"
                } else {
                    "https://api.secondary.example"
                }
            // A value set in the system property replaces the channel default, which is used only
            // when the property is unset. Retrofit.Builder.baseUrl throws IllegalArgumentException
            // for a malformed URL. The RxJava2 adapter lets service methods return Observables,
            // and CustomGsonConverterFactory handles body conversion.
            return retrofitBuilder.baseUrl(System.getProperty("mipan.server.url", baseUrl)).client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build()
        }
    }
}
