/*
 * The view's playback states, mapped by name onto PlayerTypes.PlayState.
 */
package com.youth.weibang.zqplayer.player.common;

/**
 * 播放器状态
 */
public enum PlayState {
    INIT, LOAD, PLAY, PAUSE, STOP, ERROR
}
