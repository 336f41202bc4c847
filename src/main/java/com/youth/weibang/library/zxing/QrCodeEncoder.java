package com.youth.weibang.library.zxing;

public class QrCodeEncoder {
}
