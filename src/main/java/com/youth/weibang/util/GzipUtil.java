/*
 * Round-trips text through gzip. compressToBytes encodes the string as UTF-8 and gzips it, and
 * decompress inflates the bytes and decodes them as UTF-8, so the output of one is the expected
 * input of the other.
 */
package com.youth.weibang.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩与解压(UTF-8 文本)
 */
public class GzipUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] compressToBytes(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(UTF8));
        // Closing the gzip stream flushes the remaining deflate data and the gzip trailer into
        // out; reading out before this would give truncated data.
        gzip.close();
        return out.toByteArray();
    }

    public static String decompress(byte[] bytes) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the gzip data.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), UTF8);
    }
}
