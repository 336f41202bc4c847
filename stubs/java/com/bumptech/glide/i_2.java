// Stand-in for Glide (com.bumptech.glide), minified name i_2: with/a/b(context) start a request; a(modelClass,
// context) gives a loader that opens a model's stream (file, content, resource or http(s) address).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.IOException;
import java.io.InputStream;

public class i_2 {
    i_2() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager a(Context context) {
        return with(context);
    }

    public static RequestManager b(Context context) {
        return with(context);
    }

    public static <T> ModelLoader<T, InputStream> a(Class<T> modelClass, final Context context) {
        return new ModelLoader<T, InputStream>() {
            @Override
            public InputStream open(T model) throws IOException {
                return d_2.open(context, model);
            }
        };
    }
}
