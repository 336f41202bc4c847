/*
 * Reads a text file from the app's packaged assets and returns its contents as one UTF-8 decoded
 * string, or an empty string when no file name is given.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetText(Context context, String fileName) {

        if (TextUtils.isEmpty(fileName)) return "";

        StringBuilder sb = new StringBuilder();

        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader bufReader = null;

        String line;
        try {
            is = context.getResources().getAssets().open(fileName);
            isReader = new InputStreamReader(is, "UTF-8");
            bufReader = new BufferedReader(isReader);

            // readLine drops line terminators and nothing is appended between lines, so a file
            // holding "a\nb" comes back as "ab".
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // On any failure, such as a missing asset, the error is only printed and whatever text
            // was read so far is returned.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A failure while closing one stream skips the closes after it.
            try {
                if (isReader != null)
                    isReader.close();
                if (is != null)
                    is.close();
                if (bufReader != null)
                    bufReader.close();
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }

        return sb.toString();
    }


}
