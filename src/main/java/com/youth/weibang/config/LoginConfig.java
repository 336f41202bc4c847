package com.youth.weibang.config;

public class LoginConfig {
}
