// Stand-in for Glide (com.bumptech.glide): decodes a source (a stream, a file) into a resource.
package com.bumptech.glide.load;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Z decode(T source, int width, int height) throws IOException;
}
