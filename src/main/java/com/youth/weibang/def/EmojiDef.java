/*
 * Pairs an emoji name with a resource id string. Both default to the empty string, and the factory
 * method sets both in one call.
 */
package com.youth.weibang.def;

/**
 * 说明：表情对象
 */
public class EmojiDef {
    private String  name = "";
    private String  resId = "";

    public static EmojiDef newDef(String name, String resId) {
        EmojiDef def = new EmojiDef();
        def.setName(name);
        def.setResId(resId);

        return def;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
