package com.youth.weibang.util;

/**
 * ConversationUtil 的另一个名字
 */
public class ConversationPrefs extends ConversationUtil {
}
