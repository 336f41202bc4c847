/*
 * Plain holder for one emoji: its name, characters, asset image path, loaded bitmap and index.
 */
package com.youth.weibang.zqplayer.model;

import android.graphics.Bitmap;

/**
 * 表情：character/text 为表情文字，assetPath 为 assets 中的图片
 */
public class Emoji {
    public String name;
    public String character;
    public String text;
    public String assetPath;
    public Bitmap bitmap;
    public int index;
}
