package com.youth.weibang.engine;

public class DataManager {
}
