package com.youth.weibang.library.matisse.picker.filter;

public class PickerFilter {
}
