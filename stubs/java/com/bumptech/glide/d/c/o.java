// Stand-in for Glide (com.bumptech.glide), minified name of StreamEncoder: the encoder of source data for the
// disk cache. This stand-in keeps no disk cache, so the request only carries it.
package com.bumptech.glide.d.c;

public class o {
}
