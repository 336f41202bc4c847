// Stand-in for Glide (com.bumptech.glide): starts requests for a model (load / a), or for a model read by a loader.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public <T> d_2<T> load(T model) {
        return new d_2<>(context, model, null);
    }

    public <T> d_2<T> a(T model) {
        return load(model);
    }

    public <T, Y> ModelRequest<T> a(ModelLoader<T, Y> loader, Class<Y> dataClass) {
        return new ModelRequest<>(context, loader);
    }

    /** A request whose model is read by a loader: a(modelClass) gives its builder. */
    public static class ModelRequest<T> {
        private final Context context;
        private final ModelLoader<T, ?> loader;

        ModelRequest(Context context, ModelLoader<T, ?> loader) {
            this.context = context;
            this.loader = loader;
        }

        public d_2<T> a(Class<T> modelClass) {
            return new d_2<>(context, null, loader);
        }
    }
}
