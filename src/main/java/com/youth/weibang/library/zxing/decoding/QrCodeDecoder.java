package com.youth.weibang.library.zxing.decoding;

public class QrCodeDecoder {
}
