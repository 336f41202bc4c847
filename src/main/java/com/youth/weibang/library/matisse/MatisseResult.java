package com.youth.weibang.library.matisse;

/**
 * MatisseResultParser under the name one screen uses.
 */
public class MatisseResult extends MatisseResultParser {
}
