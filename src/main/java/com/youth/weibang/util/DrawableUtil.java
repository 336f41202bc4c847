/*
 * Looks up a drawable resource id by name in the app's own package, returning 0 when the context
 * is null, the name is empty, or no drawable has that name.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Drawable
 */

public class DrawableUtil {

    /**
     * 根据名称获取资源id
     * @param context
     * @param imgName
     * @return
     */
    public static int getDrawableId(Context context, String imgName){
        if(context == null){
            return 0;
        }
        if(TextUtils.isEmpty(imgName)){
            return 0;
        }
        int drawableId = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
        if (drawableId > 0) {
            return drawableId;
        }
        return 0;
    }
}
