package com.youth.weibang.library.print;

public class a_2 {
}
