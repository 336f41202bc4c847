package com.youth.weibang.share.weixin;

public class WeixinUtil {
}
