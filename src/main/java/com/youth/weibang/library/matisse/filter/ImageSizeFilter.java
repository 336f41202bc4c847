package com.youth.weibang.library.matisse.filter;

public class ImageSizeFilter {
}
