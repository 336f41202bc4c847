// Stand-in for Glide (com.bumptech.glide): opens the data (e.g. a stream) of a model (e.g. a Uri).
package com.bumptech.glide.load.model;

import java.io.IOException;

public interface ModelLoader<T, Y> {
    Y open(T model) throws IOException;
}
