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

    private static StandinServer server;

    private StandinHelper() {
    }

    public static synchronized StandinServer server() throws Exception {
        if (server == null && System.getProperty("standin.running") == null) {
            Properties properties = new Properties();
            try (InputStream in = new java.io.FileInputStream("src/main/assets/server.properties")) {
                properties.load(in);
            }
            int port = Integer.parseInt(properties.getProperty("address").split(":")[1]);
            File dir = new File("target/standin");
            dir.mkdirs();
            server = new StandinServer(port, 0, dir);
            server.start();
            System.setProperty("standin.running", "1");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's network replies come from other threads). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
