// Stand-in for Glide (com.bumptech.glide), minified name of DiskCacheStrategy. This stand-in keeps no disk
// cache, so every load reads its source.
package com.bumptech.glide.d.b;

public enum b_2 {
    ALL, NONE, SOURCE, RESULT
}
