// Stand-in for Glide (com.bumptech.glide): the real-named Target, the same thing as the minified g.b.j.
package com.bumptech.glide.request.target;

import com.bumptech.glide.g.b.j;

public interface Target<R> extends j<R> {
}
