package com.youth.weibang.def;

public class MapAttentionOfflineGpsInfoDef {
    public enum ClientLocationType {
    }
}
