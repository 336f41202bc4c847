/*
 * Holds three precompiled regular expressions as shared static constants for reuse elsewhere.
 */
package com.youth.weibang.common;

import java.util.regex.Pattern;

public class PatternConstants {

    public static final Pattern PATTERN_FIRST = Pattern.compile("");

    public static final Pattern PATTERN_SECOND = Pattern.compile("");

    public static final Pattern PATTERN_THIRD = Pattern.compile("");

}
