package com.youth.weibang.popup;

public class TipPopup {
}
