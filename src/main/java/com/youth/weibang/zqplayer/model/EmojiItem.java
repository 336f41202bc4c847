package com.youth.weibang.zqplayer.model;

/**
 * 表情面板中的一项：path 为 assets 中的图片
 */
public class EmojiItem {
    public String name;
    public String character;
    /**
     * Passed to AssetManager.open, so it is relative to the assets root.
     */
    public String path;
    public int index;
}
