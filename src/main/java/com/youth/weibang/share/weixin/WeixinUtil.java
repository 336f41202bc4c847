package com.youth.weibang.share.weixin;

/**
 * BitmapUtils(微信分享图片处理)的另一个名字
 */
public class WeixinUtil extends BitmapUtils {
}
