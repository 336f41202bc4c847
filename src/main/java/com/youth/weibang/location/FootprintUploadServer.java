package com.youth.weibang.location;

public class FootprintUploadServer {
}
