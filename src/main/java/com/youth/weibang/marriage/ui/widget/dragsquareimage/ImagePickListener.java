/*
 * Callback for a tapped grid cell, giving its path, position and whether it is occupied.
 */
package com.youth.weibang.marriage.ui.widget.dragsquareimage;

/**
 * 点击图片格：status 为格子位置，isModify 为该格已有图片
 */
public interface ImagePickListener {
    void onPickImage(String imagePath, int status, boolean isModify);
}
