/*
 * Bridges a DraggableSquareView grid of photo slots to the host activity. The view reports slot
 * taps through onPickImage, and the controller records the tapped slot and whether it already
 * holds a photo. It then previews the photo, opens the picker, or shows a pick/delete menu. The
 * picker result comes back through onActivityResult: the first picked file is marked on the
 * current slot, compressed, and then uploaded for the current user under a key built from the
 * slot. currentIndex and isModify are set by onPickImage and read by every later step, so
 * onPickImage must run before a pick result, setImage or a menu action.
 */
package com.youth.weibang.marriage.ui.widget.dragsquareimage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.widget.ListDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DraggableSquareController implements ImagePickListener {

    /**
     * Launches the picker, preview and dialogs; picker results must be forwarded from this
     * activity to onActivityResult.
     */
    private Activity activity;
    private boolean editable;
    /**
     * Slot from the last onPickImage call; setImage, the status update, the upload key and
     * deletion all target this slot.
     */
    private int currentIndex;
    private boolean isModify;
    /**
     * Also serves as the busy flag: uploadPhoto sets it true and isBusy reports it, and only
     * setBusy(false) from a caller turns it off again.
     */
    private boolean menuShowing = false;

    private final DraggableSquareView squareView;

    public DraggableSquareController(@NonNull Activity activity, @NonNull DraggableSquareView squareView, boolean editable) {
        this.activity = activity;
        this.squareView = squareView;
        this.editable = editable;
        //刷新一下尺寸
        squareView.post(new Runnable() {
            @Override
            public void run() {
                squareView.requestLayout();
            }
        });
        // Registering as the listener is what routes slot taps into onPickImage.
        squareView.setListener(DraggableSquareController.this);
    }

    /**
     * 处理结果返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not examined, so any intent that returns under request code 27 is handed
        // to the parser.
        switch (requestCode) {
            // 选择图片的请求码
            case 27: {
                List<ContentValues> images = MatisseResultParser.parseResults(intent);
                onPhotoPicked(images);
                break;
            }
        }
    }

    /**
     * 获得当前所有图片集合
     *
     * @return key为图片位置，value为图片地址
     */
    public SparseArray<String> getImageUrls() {
        return squareView.getImageUrls();
    }

    /**
     * Unlike setImage, this targets an explicit slot and leaves currentIndex and isModify
     * unchanged.
     */
    public void replaceImage(int sourcePosition, final String imageUrl) {
        squareView.setImage(sourcePosition, imageUrl, true);
    }

    public void setImage(String imageUrl) {
        Timber.i("setImage >>> imageUrl = %s, imageStatus = %s", imageUrl, currentIndex);
        // Uses the slot and the isModify flag recorded by the last onPickImage.
        squareView.setImage(currentIndex,imageUrl, isModify);
    }

    @Override
    public void onPickImage(String imagePath, int status, boolean isModify) {
        Timber.i("onPickImage >>> imagePath = %s, status = %s, isModify = %s", imagePath, status, isModify);
        this.currentIndex = status;
        this.isModify = isModify;
        if (editable) {
            if (isModify) {
                showImageMenu();
            } else {
                AppNavigator.pickImages(activity, false);
            }
        } else {
            previewImage(imagePath);
        }
    }

    /**
     * 设置忙碌状态，上传图片时置为true
     */
    public void setBusy(boolean busy) {
        menuShowing = busy;
    }

    public void addImages(String... paths) {
        if (paths == null || paths.length <= 0) {
            return;
        }
        // Caps the loop at the view's image set size; for example, 12 paths with a set size of 9
        // give 9 iterations.
        int count = paths.length > squareView.getImageSetSize() ? squareView.getImageSetSize() : paths.length;
        for (int i = 0; i < count; i++) {
            squareView.setImage(currentIndex, paths[i], false);
        }
        //如果图片数量超过限制数量，就按照限制数量来填充

    }

    /**
     * 是否处于忙碌状态
     *
     * @return true表示忙碌中
     */
    public boolean isBusy() {
        return menuShowing;
    }

    private void onPhotoPicked(List<ContentValues> images) {
        Timber.i("photoPickedWithUriResult >>> images = %s", images);
        // Only the first entry is used, and only when its path is non-empty and the file on disk
        // has a positive size; otherwise the pick is dropped silently.
        if (images != null && images.size() > 0) {
            ContentValues imgInfo = images.get(0);
            String path = imgInfo.getAsString("path");
            String desc = imgInfo.getAsString("desc");
            String descColor = imgInfo.getAsString("descColor");
            long fileSize = FileUtil.getFileSize(path);

            if (!TextUtils.isEmpty(path) && fileSize > 0) {
                //更新图片状态
                squareView.setImageStatus(currentIndex, 0);
                // Compression is asynchronous, and the upload starts from its onSuccess callback.
                compressImage(path);
            }
        }
    }

    private void previewImage(String imageUrl) {
        List<String> urls = new ArrayList<>();
        int currentPosition = 0;
        SparseArray<String> imageMap = squareView.getImageUrls();
        // Reads keys 0 to size-1, so the preview list assumes slots are keyed contiguously from 0.
        // currentPosition stays 0 when nothing matches imageUrl, and when several slots match, the
        // last one wins.
        if (imageMap != null && imageMap.size() > 0) {
            int size = imageMap.size();
            for (int i = 0; i < size; i++) {
                String groupImage = imageMap.get(i);
                urls.add(groupImage);
                if (TextUtils.equals(groupImage, imageUrl)) {
                    currentPosition = i;
                }
            }
        }
        ImagePreviewSampleActivity.startPreview(activity, urls, currentPosition);
    }
    private void uploadPhoto(String imgPath, File file) {
        // When the compressed file is null or absent, the upload is skipped and the busy flag is
        // left as it was.
        if (file == null || !file.exists()) {
            return;
        }
        // Set before the request so that isBusy reports true while the upload is in flight.
        setBusy(true);
        OrgApi.requestApi(getCurrentUserId(), getImageKey(), 1, "marriagePhoto", file.getName(), FileUtils.getFileMd5(file), imgPath, "marriagePhoto", null);
    }
    private String getImageKey() {
        // Keys are one-based: slot 0 uploads as "image1" and slot 2 as "image3".
        return "image" + (currentIndex + 1);
    }
    private void compressImage(String path) {
        Timber.i("compress >>> imgPath = %s", path);
        // onStart and onError are empty, so a failed compression produces no upload and no
        // message, and the slot keeps the status set in onPhotoPicked.
        BitmapUtils.compressImage(activity, path, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                uploadPhoto(path, file);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private String getCurrentUserId() {
        return SyncManager.getUid();
    }


    private void showImageMenu() {
        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.pickImages(activity, false);
            }
        }));
        SparseArray<String> imageUrls = squareView.getImageUrls();
        // Delete is offered only when more than one image is present, so the last remaining photo
        // cannot be removed from this menu.
        if (imageUrls != null && imageUrls.size() > 1) {
            menuItems.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    //清除当前锁操作的图片
                    squareView.removeImage(currentIndex);
                }
            }));
        }

        ListDialogs.showListDialog(activity, "功能", menuItems);
    }
}
