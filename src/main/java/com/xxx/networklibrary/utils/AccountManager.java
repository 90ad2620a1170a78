/*
 * Keeps the account in one private SharedPreferences file. login(UserInfo) writes the profile and
 * token, the getters read them back and logout removes them, while the two first-time flags
 * outlive logout. login(Context, String) records only the safety code, after a code 0 answer, and
 * never stores the returned UserInfo itself. All writes use apply, so a later read in the process
 * sees them at once while the disk write happens in the background.
 */
package com.xxx.networklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xxx.encryption.utils.SafeCodeUtil;
import com.xxx.networklibrary.RetrofitManager;
import com.xxx.networklibrary.response.BaseResponse;
import com.xxx.networklibrary.response.UserInfo;
import com.xxx.networklibrary.response.UserVipInfo;

import io.reactivex.Observable;

/**
 * The signed-in account. Every instance reads and writes the same SharedPreferences, so a fresh
 * instance sees what another one stored, also after a restart.
 */
public class AccountManager {
    private static final String PREFS = "account";
    private final SharedPreferences prefs;

    public AccountManager(Context context) {
        // Going through the application context, every instance shares one preferences file.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the session and profile of a login answer. Also used to refresh the profile from
     * getUserInfo, so values the answer lacks (the token) are kept.
     */
    public void login(UserInfo userInfo) {
        // Null fields are skipped, so a partial answer never erases stored values.
        if (userInfo == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        if (userInfo.getToken() != null) editor.putString("token", userInfo.getToken());
        if (userInfo.getUid() != null) editor.putString("uid", userInfo.getUid());
        if (userInfo.getNickname() != null) editor.putString("nickname", userInfo.getNickname());
        if (userInfo.getAvatar_url() != null) editor.putString("head_portrait_url", userInfo.getAvatar_url());
        // Stored as JSON text; getVip turns it back into a UserVipInfo.
        if (userInfo.getVip() != null) editor.putString("vip", new Gson().toJson(userInfo.getVip()));
        editor.apply();
    }

    /**
     * Logs in with a safety code: its public key identifies the account. On success the code is
     * kept, since its private key opens the account's photos.
     */
    public Observable<BaseResponse<UserInfo>> login(Context context, final String safetyCode) {
        String pubKey = SafeCodeUtil.decodeSafeCode(safetyCode, SafeCodeUtil.KeyType.PUBLIC_KEY);
        // This runs only when subscribed; a failed or non-zero answer leaves any earlier safety
        // code in place.
        return RetrofitManager.INSTANCE.login(context, pubKey).doOnNext(response -> {
            if (response.getCode() == 0) prefs.edit().putString("safety_code", safetyCode).apply();
        });
    }

    public void logout() {
        // The first_create_album and first_buy_album flags stay, so they outlast a logout.
        prefs.edit().remove("token").remove("uid").remove("nickname").remove("head_portrait_url")
                .remove("vip").remove("safety_code").apply();
    }

    public boolean isLogin() {
        // Null and empty tokens both mean logged out.
        return !TextUtils.isEmpty(getLoginToken());
    }

    public String getLoginToken() {
        return prefs.getString("token", null);
    }

    public String getUid() {
        return prefs.getString("uid", null);
    }

    public String getNickname() {
        return prefs.getString("nickname", null);
    }

    public String getHeadPortraitUrl() {
        return prefs.getString("head_portrait_url", null);
    }

    public UserVipInfo getVip() {
        String vip = prefs.getString("vip", null);
        return vip == null ? null : new Gson().fromJson(vip, UserVipInfo.class);
    }

    public String getSafetyCode() {
        return prefs.getString("safety_code", null);
    }

    public boolean isFirstCreateAlbum() {
        // True until setFirstCreateAlbum stores a value; the buy flag below behaves the same way.
        return prefs.getBoolean("first_create_album", true);
    }

    public void setFirstCreateAlbum(boolean first) {
        prefs.edit().putBoolean("first_create_album", first).apply();
    }

    public boolean isFirstBuyAlbum() {
        return prefs.getBoolean("first_buy_album", true);
    }

    public void setFirstBuyAlbum(boolean first) {
        prefs.edit().putBoolean("first_buy_album", first).apply();
    }
}
