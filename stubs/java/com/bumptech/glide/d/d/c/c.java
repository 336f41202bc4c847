// Stand-in for Glide (com.bumptech.glide), minified name of FileToStreamDecoder: decodes a file through a
// stream decoder.
package com.bumptech.glide.d.d.c;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class c<Z> implements ResourceDecoder<File, Z> {
    private final ResourceDecoder<InputStream, Z> streamDecoder;

    public c(ResourceDecoder<InputStream, Z> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Z decode(File source, int width, int height) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            return streamDecoder.decode(in, width, height);
        } finally {
            in.close();
        }
    }
}
