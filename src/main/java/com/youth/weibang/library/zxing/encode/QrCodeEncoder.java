package com.youth.weibang.library.zxing.encode;

/**
 * The QR encoder (library.zxing.QrCodeEncoder) under the package name some callers import.
 */
public class QrCodeEncoder extends com.youth.weibang.library.zxing.QrCodeEncoder {
}
