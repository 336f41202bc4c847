package com.youth.weibang.dialog;

public class CustomDialog {
}
