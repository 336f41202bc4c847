package com.youth.weibang.util;

public class ConversationUtil {
}
