// Stand-in for Glide (com.bumptech.glide): turns a decoded resource into the one that is shown.
package com.bumptech.glide.load.resource.transcode;

public interface ResourceTranscoder<Z, R> {
    R transcode(Z toTranscode);
}
