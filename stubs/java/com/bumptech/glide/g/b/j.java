// Stand-in for Glide (com.bumptech.glide), minified name of Target: where a load's result goes.
package com.bumptech.glide.g.b;

public interface j<R> {
}
