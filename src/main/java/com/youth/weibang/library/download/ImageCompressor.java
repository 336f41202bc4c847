package com.youth.weibang.library.download;

public class ImageCompressor {
}
