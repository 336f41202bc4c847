package com.youth.weibang.library.zxing.encoder;

/**
 * The QR encoder (library.zxing.QrCodeEncoder) under the package name some callers import.
 */
public class QrCodeEncoder extends com.youth.weibang.library.zxing.QrCodeEncoder {
}
