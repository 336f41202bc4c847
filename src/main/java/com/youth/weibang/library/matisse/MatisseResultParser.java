package com.youth.weibang.library.matisse;

public class MatisseResultParser {
}
