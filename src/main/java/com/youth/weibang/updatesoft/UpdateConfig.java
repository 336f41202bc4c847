/*
 * Holds static paths for update downloads: a cache folder on external storage, its download
 * subfolder, and the APK file name.
 */
package com.youth.weibang.updatesoft;

import android.os.Environment;

public class UpdateConfig {

	private static String apiUrl = "http://api.update.example/";

	public static final String cacheDir = Environment
			.getExternalStorageDirectory() + "/gbdjek/youth_cache";

	public static final String downloadDir = cacheDir + "/download";

	public static String apkName = "gbdjek" + ".apk";
}
