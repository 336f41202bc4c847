package com.youth.weibang.wxpay;

public class DigestUtil {
}
