/*
 * Gives read and write access to a chat message's integer type code.
 */
package com.youth.weibang.chat.model;

/**
 * 聊天列表中的一条消息（个人、群、组织、活动、讨论组的聊天记录）
 */
public interface ChatMessageItem {
    int getMsgType();

    void setMsgType(int msgType);
}
