/*
 * Checks whether a server's SSL certificate is identical to a certificate the app holds. One
 * method parses an X.509 certificate from the stream LoginHelper supplies. Another rebuilds an
 * X.509 certificate from the SslCertificate's saved-state bundle. isCertificateMatch compares
 * their encodings byte for byte. Parse errors are logged and turned into null or false, so a
 * failure at any step reads as no match.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

/**
 * 证书工具类
 */

public class CertificateUtil {

    public static Certificate getCertificateFromAsset (Context ctx) {
        // Stays null if parsing throws, and isCertificateMatch treats null as no match.
        Certificate caCert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = LoginHelper.getCertInputStream(ctx);
            caCert = cf.generateCertificate(new BufferedInputStream(caInput));
        } catch (CertificateException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return caCert;
    }

    public static Certificate getCertificate(SslCertificate sslCertificate) {

        if (sslCertificate == null)
            return null;
        // The encoded certificate is taken from the bundle that saveState builds; a missing
        // bundle, a missing byte array or unparsable bytes all yield null.
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        if (bundle != null) {
            byte bytes[] = bundle.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    Certificate cert = CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(bytes));
                    return cert;
                } catch (CertificateException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return null;
    }


    /**
     * 检查服务器证书
     *
     * @param ctx
     * @param sslCertificate
     */
    public static boolean isCertificateMatch(Context ctx, SslCertificate sslCertificate) {
        try {
            Certificate certificate = getCertificateFromAsset(ctx);
            Certificate webcertificate = getCertificate(sslCertificate);
            if (certificate != null && webcertificate != null) {
                // Exact equality of the encoded bytes; getEncoded can throw
                // CertificateEncodingException, which is a CertificateException, so it is caught
                // below and the result is false.
                return Arrays.equals(certificate.getEncoded(), webcertificate
                        .getEncoded());
            }
        } catch (CertificateException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

}
