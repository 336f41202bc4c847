// Stand-in for Glide (com.bumptech.glide), minified name of RequestListener: hears a load fail or finish;
// returning true means the listener has handled the result itself.
package com.bumptech.glide.g;

import com.bumptech.glide.g.b.j;

public interface f<T, R> {
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
