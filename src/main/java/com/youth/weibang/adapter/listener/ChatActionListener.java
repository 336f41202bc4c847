/*
 * Lists the callbacks a chat message row raises: clicks on a send error, the avatar, an image or a
 * QR code, long clicks, and the forward, delete and clear actions. Each callback takes the message
 * as an Object.
 */
package com.youth.weibang.adapter.listener;

import android.view.View;

/**
 * 聊天消息条目的操作，由聊天页实现（参数为 ChatMessage）
 */
public interface ChatActionListener {

    void onSendErrorClick(Object msg);

    void onAvatarClick(Object msg);

    void onAvatarLongClick(Object msg);

    void onForwardMsg(Object msg);

    void onDeleteMsg(Object msg);

    void onDeleteMsgBtnClick(Object msg);

    void onClearMsg(Object msg);

    void onClearMsgBtnClick(Object msg);

    void onImageClicked(Object msg, View view);

    void onQrCodeClicked(Object msg, View view);

    void onItemLongClick(Object msg, View view);
}
