/*
 * Builds emoji definition lists from two string-array resources. loadAllEmojis returns one
 * definition per colon-separated pair. loadEmojis builds the same list, then removes each name
 * listed in the input filter array through removeEmojiByName.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;

import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {

    public static List<EmojiDef> loadEmojis(Context context) {

        List<EmojiDef> emojiDefs = new ArrayList<>();
        String[] emojiAllArr = context.getResources().getStringArray(R.array.emoji_all_pair);
        if (emojiAllArr != null && emojiAllArr.length > 0) {
            for (String s : emojiAllArr) {
                // Each entry must contain a colon, since parts[1] is read unconditionally; the
                // second part is passed first to newDef.
                String[] parts = s.split(":");
                emojiDefs.add(EmojiDef.newDef(parts[1], parts[0]));
            }
        }

        String[] emojiFilterArr = context.getResources().getStringArray(R.array.emoji_input_filter);
        if (emojiFilterArr != null && emojiFilterArr.length > 0) {
            for (String s : emojiFilterArr) {
                removeEmojiByName(emojiDefs, s);
            }
        }

        return emojiDefs;
    }

    /**
     * 根据名称删除指定的表情
     */
    public static void removeEmojiByName(List<EmojiDef> emojiDefs, String name) {
        if (emojiDefs == null || emojiDefs.size() <= 0){
            return;
        }

        // Scans from the end and stops at the first match, so with duplicate names only the last
        // occurrence is removed. TextUtils.equals lets a null name match a null name.
        for (int i = emojiDefs.size() - 1; i >= 0; i--) {
            EmojiDef emojiDef = emojiDefs.get(i);
            if (TextUtils.equals(emojiDef.getName(), name)) {
                emojiDefs.remove(i);
                break;
            }
        }
    }

    public static List<EmojiDef> loadAllEmojis(Context context) {

        List<EmojiDef> emojiDefs = new ArrayList<>();
        String[] emojiAllArr = context.getResources().getStringArray(R.array.emoji_all_pair);
        if (emojiAllArr != null && emojiAllArr.length > 0) {
            for (String s : emojiAllArr) {
                String[] parts = s.split(":");
                emojiDefs.add(EmojiDef.newDef(parts[1], parts[0]));
            }
        }

        return emojiDefs;
    }
}
