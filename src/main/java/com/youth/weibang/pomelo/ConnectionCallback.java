/*
 * Callback contract for connection events: connect, progress by attempt and total, disconnect.
 */
package com.youth.weibang.pomelo;

public interface ConnectionCallback {
    public void onConnect();
    public void onProgress(int attempt, int total);
    public void onDisconnect();
}
