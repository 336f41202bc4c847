/*
 * Persists a Weibo OAuth access token in a SharedPreferences file so it survives restarts.
 * saveToken writes the uid, access token and expiry time under three keys, and readToken rebuilds
 * a token object from those same keys, so both methods must keep the same file name and keys.
 */
package com.youth.weibang.share.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    /**
     * Returns null only when context is null. Otherwise it always returns a token, holding empty
     * strings and expiry 0 for any key that was never saved.
     */
    public static Oauth2AccessToken readToken(Context context) {
        if (context == null) {
            return null;
        }

        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void saveToken(Context context, Oauth2AccessToken token){
        if(context == null || token == null){
            return ;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously and blocks until the values are stored.
        editor.commit();
    }
}
