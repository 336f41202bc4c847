/*
 * Encodes a bitmap to PNG bytes in memory and can recycle the bitmap once it is encoded.
 */
package com.youth.weibang.share.weixin;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap处理
 *
 */
public class BitmapUtils {
	/**
	 * 输出bitmap的PNG格式的byte[]
	 * @param bitmap
	 * @param needRecycle
	 * @return
	 */
	public static byte[] compressToPng(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling happens after compress, so a caller passing true must not draw or reuse
			// the bitmap afterwards.
			bitmap.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		}
		catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result;
	}
}
