// Stand-in for Glide (com.bumptech.glide): the real-named RequestListener, the same thing as the minified g.f.
package com.bumptech.glide.request;

import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.f;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> extends f<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    @Override
    default boolean a(Exception e, T model, j<R> target, boolean isFirstResource) {
        return onException(e, model, (Target<R>) target, isFirstResource);
    }

    @Override
    default boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return onResourceReady(resource, model, (Target<R>) target, isFromMemoryCache, isFirstResource);
    }
}
