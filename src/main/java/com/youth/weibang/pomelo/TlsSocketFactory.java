/*
 * Builds a TLS socket factory for the Apache HTTP client that trusts one CA certificate read from
 * a stream. loadCertificateStore parses the X.509 certificate into a fresh in-memory key store.
 * The constructor turns that store into trust managers for its own SSLContext.
 * createTrustedFactory ties these steps together and attaches a hostname verifier, and both
 * createSocket overrides open sockets through that context.
 */
package com.youth.weibang.pomelo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import timber.log.Timber;

/**
 * SSL socket factory
 */
@SuppressWarnings("deprecation")
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Created when the field is initialized, before the constructor body runs; it must be
     * initialized in the constructor before any createSocket call can use it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    private KeyManager[] keyManagers;

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Trust managers use the platform's default algorithm and are built from the same store
        // that was handed to the superclass.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        TrustManager[] trustManagers= tmf.getTrustManagers();
        if (keyManagers != null || trustManagers != null) {
            Timber.i("WBSSLSocketFactory >>> ");
            // A fresh SecureRandom seeds the context, and the createSocket overrides depend on
            // this init having run.
            sslContext.init(keyManagers, trustManagers, new SecureRandom());
        }
    }

    /**
     * Returns a key store whose only entry goes under the alias ca; failures are printed rather
     * than thrown, and null is returned only when the key store type itself cannot be obtained.
     */
    public static KeyStore loadCertificateStore(InputStream caCertificateInputStream) {
        Certificate ca = null;
        BufferedInputStream bis = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The buffered wrapper is closed in finally, which also closes the caller's stream, so
            // the stream cannot be reused afterwards.
            bis = new BufferedInputStream(caCertificateInputStream);
            ca = cf.generateCertificate(bis);
        } catch (CertificateException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store, which must happen
            // before any entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return keyStore;
    }

    /**
     * Never returns null: any throwable while building the custom factory falls back to Apache's
     * default socket factory, which uses the platform's usual trust settings.
     */
    public static SSLSocketFactory createTrustedFactory(InputStream caCertificateInputStream) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = new TlsSocketFactory(TlsSocketFactory.loadCertificateStore(caCertificateInputStream));

            X509HostnameVerifier hostnameVerifier = new X509HostnameVerifier() {
                @Override
                public void verify(String host, SSLSocket ssl) throws IOException {
                    // Socket checks are delegated to Apache's browser-compatible verifier, which
                    // compares the host against the peer certificate's names.
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
                }

                @Override
                public void verify(String host, X509Certificate cert) {
                }

                @Override
                public void verify(String host, String[] cns, String[] subjectAlts) {
                }

                @Override
                public boolean verify(String host, SSLSession ssl) {
                    // Session checks use the same browser-compatible verifier and return its
                    // result.
                    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
                }
            };
            sslSocketFactory.setHostnameVerifier(hostnameVerifier);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            Timber.i("getSocketFactory >>> catch Throwable");
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
        }

        return sslSocketFactory;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Sockets come from this class's context rather than the superclass's, so the
        // constructor's trust managers govern the handshake.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s through the same context; autoClose
        // decides whether closing the TLS socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }


}
