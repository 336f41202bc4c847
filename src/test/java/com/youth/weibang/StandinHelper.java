package com.youth.weibang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youth.weibang.standin.StandinServer;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

/** Starts the stand-in server once per run, at the address in assets/server.properties. */
public final class StandinHelper {

    private StandinHelper() {
    }

    /**
     * Starts the stand-in once per run. Each Robolectric sandbox loads its own copy of the classes, so the
     * running server is kept in the system properties and reached by reflection from the other sandboxes.
     */
    public static synchronized Object server() throws Exception {
        // The lock is this sandbox's copy of the class, so it orders callers within one sandbox
        // only. The stored server belongs to another class loader, so it is kept as Object.
        Object server = System.getProperties().get("standin.server");
        if (server == null) {
            Properties properties = new Properties();
            try (InputStream in = new java.io.FileInputStream("src/main/assets/server.properties")) {
                properties.load(in);
            }
            // The port is the text after the first ':' of "address"; a value without one throws
            // here.
            int port = Integer.parseInt(properties.getProperty("address").split(":")[1]);
            File dir = new File("target/standin");
            // An existing directory is fine, so the result is not checked.
            dir.mkdirs();
            // Robolectric puts Conscrypt first; the JDK's TLS, which the stand-in serves with, sets up its EC groups once, without it.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            if (conscrypt != null) java.security.Security.removeProvider(conscrypt.getName());
            try {
                javax.net.ssl.SSLContext jdk = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
                jdk.init(null, null, null);
                // Creating an engine makes the JDK set up its TLS state now, while Conscrypt is
                // out of the list.
                jdk.createSSLEngine();
            } finally {
                // Put back at position 1 in finally, so later code sees Conscrypt first again even
                // if the JDK setup throws.
                if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
            }
            StandinServer started = new StandinServer(port, 0, dir);
            started.start();
            // Trust is set up before the server is published, so no sandbox gets a server that its
            // clients would reject.
            trust(started.certFile());
            // The assignment also sets the local that is returned below.
            System.getProperties().put("standin.server", server = started);
        }
        return server;
    }

    /**
     * A device trusts the real server's certificate through its CA store; here the JVM's own HTTPS (image loaders) and every
     * default trust (the app's clients before it has synced the server's certificate) trust the stand-in's.
     */
    private static void trust(File pem) throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (InputStream in = new java.io.FileInputStream(pem)) {
            store.setCertificateEntry("standin", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        File file = new File(pem.getParentFile(), "truststore.p12");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            // This password must match trustStorePassword set below.
            store.store(out, "standin".toCharArray());
        }
        // These properties reach only default trust set up after this point; the socket factory
        // below covers HttpsURLConnection either way.
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** The SMS code the stand-in last sent to this phone, or null. */
    public static String smsCode(String phone) throws Exception {
        return ask("smsCode", phone);
    }

    /** The nickname the stand-in holds for this phone, or null. */
    public static String nickname(String phone) throws Exception {
        return ask("nickname", phone);
    }

    /** One of the stand-in's per-user accessors, by name (the server lives in another sandbox's class loader). */
    private static String ask(String accessor, String phone) throws Exception {
        Object server = server();
        // Looked up on the server's own class, because a cast to this sandbox's StandinServer
        // would fail.
        return (String) server.getClass().getMethod(accessor, String.class).invoke(server, phone);
    }

    /** A call made straight to the stand-in as the user with this phone (for what another job's screens make); the reply as JSON text. */
    public static String asUser(String phone, String route, String body) throws Exception {
        Object server = server();
        return (String) server.getClass().getMethod("asUser", String.class, String.class, String.class).invoke(server, phone, route, body);
    }

    /** The QR code the stand-in made for this phone's user ("" before one is made), or null. */
    public static String qrCode(String phone) throws Exception {
        return ask("qrCode", phone);
    }

    /** The names of the tags the stand-in holds for this phone's user, each with its comments' texts, or null. */
    public static String userTags(String phone) throws Exception {
        return ask("userTags", phone);
    }

    /** Runs the main looper (and its clock) until the condition holds (the app's network replies come from other threads). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            // The check comes only after the condition has failed, so a condition that holds at
            // the deadline still passes. The timeout is measured in wall-clock time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper clock 20 ms ahead and runs whatever falls due; the sleep
            // gives the network threads real time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
