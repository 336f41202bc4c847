package com.youth.weibang.library.print;

public class FontUtil {
}
