package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * The server address shipped in assets/server.properties. It stands where the code's own address
 * is blank or fixed; without the setting the code keeps its own value.
 */
public final class ServerSetting {

    private static String address;

    private ServerSetting() {
    }

    public static String url(Context context, String scheme, String path, String fallback) {
        // Read once and cached. A missing or unreadable file caches an empty address, so later
        // calls do not retry the file.
        if (address == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("server.properties")) {
                properties.load(in);
            } catch (IOException e) {
                Timber.w("server.properties: %s", e.getMessage());
            }
            address = properties.getProperty("address", "");
        }
        return TextUtils.isEmpty(address) ? fallback : scheme + "://" + address + "/" + path;
    }
}
