package com.youth.weibang.def;

public class MsgPageInfoDef {
    public enum PageType {
    }
}
