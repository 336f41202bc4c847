package com.youth.weibang.alipay;

public class PayResult {
}
