package com.youth.weibang.def;

public class FileInfoDef {
}
