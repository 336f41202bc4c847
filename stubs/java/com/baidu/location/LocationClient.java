// Stand-in for Baidu location SDK: LocationClient. No position source on this machine: start() and requestLocation() report a failed fix (TypeNetWorkException) unless a test has set a position with setTestLocation, which is then reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    /**
     * The context is ignored in this stub.
     */
    public LocationClient(Context context) {
    }

    public static void setTestLocation(BDLocation location) { testLocation = location; }

    public void registerLocationListener(BDLocationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption o) { option = o; }
    public LocationClientOption getLocOption() { return option; }
    public boolean isStarted() { return started; }
    public BDLocation getLastKnownLocation() { return last; }

    /**
     * The option, including its scan span, is never read, so each start() or requestLocation()
     * gives a single report, even where a scan span asks for periodic fixes.
     */
    public void start() {
        if (started) return;
        started = true;
        report();
    }

    public void stop() { started = false; }

    public int requestLocation() {
        if (!started) return 6;
        report();
        return 0;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation loc;
                if (testLocation != null) {
                    loc = new BDLocation(testLocation);
                } else {
                    loc = new BDLocation();
                    loc.setLocType(BDLocation.TypeNetWorkException);
                }
                last = loc;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }
}
