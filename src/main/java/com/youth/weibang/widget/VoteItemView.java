/*
 * An editable vote-option row shown in one of two modes: 1 is a text entry, and 2 is an image with
 * a description entry. init inflates the layout, shows the widgets for the mode and wires the
 * image, delete and re-upload clicks to a VoteItemListener, each of which reports this row or its
 * uuid. The row also holds values the owner sets and reads back: a local path, a remote URL, a
 * file name, a sid and a vote item id. The uuid is random per row unless setUUID replaces it, and
 * callbacks send its value at click time.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.UUID;

public class VoteItemView extends RelativeLayout {

    private Context      context            = null;

    /** 图片ImageView */
    private SimpleDraweeView imageView      = null;
    /** 图片描述EditText */
    private EditText     picDescEdit        = null;
    /** 文本EditText */
    private EditText     textEdit           = null;
    /** 删除按钮 */
    private PrintView    delButton          = null;
    /** 图片布局 */
    private View         imageLayout        = null;
    /**
     * Hidden until showReupload is called; a click hides it again before calling onReupload.
     */
    private TextView     reuploadTv         = null;
    private String       imagePath          = "";
    private String       imageUrl           = "";
    private String       fileName           = "";

    /** 父Layout */
    private ViewGroup    parentLayout       = null;
    /** 接口 */
    private VoteItemListener listener          = null;

    /** 类型: 1 文本, 2 图片 */
    private int          viewType           = 1;
    /** 当前View的UUID */
    private String       uuid               = "";
    private String       sid                = "";

    /** 投票项ID */
    private String       voteItemId         = "";

    /**
     * The limit is stored here and only applied to the entries when setTextCountLimit runs.
     */
    private int          textCountLimit     = 500;

    public interface VoteItemListener {

        /**
         * 当删除VoteItemView
         */
        void onDelete(VoteItemView sender);

        /**
         * 当重新传图片
         */
        void onReupload(String imagePath, String uuid);

        /**
         * 当图片点击
         */
        void onImageClick(String uuid);
    }

    public VoteItemView(Context context, ViewGroup parentLayout, int viewType) {
        super(context, null);
        this.parentLayout = parentLayout;
        this.viewType     = viewType;
        init(context, this.viewType);
    }

    /** 显示重新上传 */
    public void showReupload() {
        reuploadTv.setVisibility(VISIBLE);
    }

    /** 初始化 */
    public void init(Context context, int viewType) {
        this.context = context;
        // Each row gets a fresh random id.
        this.uuid = UUID.randomUUID().toString();
        LayoutInflater.from(context).inflate(R.layout.vote_item_view, this, true);
        imageLayout = findViewById(R.id.vote_item_view_image_layout);
        imageView   = (SimpleDraweeView) findViewById(R.id.vote_item_view_imageview);
        picDescEdit = (EditText) findViewById(R.id.vote_item_view_videotext_tv);
        textEdit    = (EditText) findViewById(R.id.vote_item_view_text_tv);
        delButton   = (PrintView) findViewById(R.id.vote_item_view_delbtn);
        reuploadTv  = (TextView) findViewById(R.id.vote_item_view_reuploadtv);

        // Any viewType other than 1 or 2 keeps the layout's own visibilities and adds no image
        // click handler.
        if (viewType == 1) {
            imageLayout.setVisibility(GONE);
            picDescEdit.setVisibility(GONE);
            textEdit.setVisibility(VISIBLE);
        } else if (viewType == 2) {
            imageLayout.setVisibility(VISIBLE);
            picDescEdit.setVisibility(VISIBLE);
            textEdit.setVisibility(GONE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reads the uuid field at click time, so a later setUUID changes what is
                        // reported.
                        listener.onImageClick(uuid);
                    }
                }
            });
        }

        // Placeholder image shown until setImage or setImageUrl loads a picture.
        FrescoImageLoader.loadResourceImageNoRadius(context, imageView, R.drawable.vote_add_pic_default);

        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The row does not remove itself; the listener receives this view so it can
                    // remove it.
                    listener.onDelete(VoteItemView.this);
                }
            }
        });


        reuploadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reuploadTv.setVisibility(GONE);
                if (listener != null) {
                    // Sends the stored raw path, or "" if setImage was never called.
                    listener.onReupload(imagePath, uuid);
                }
            }
        });
    }


    /**
     * 设置删除按钮是否可见
     */
    public void setDelButtonVisible(boolean visible) {
        delButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 获取文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 获取图片路径
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 获取图片Url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取图片描述文字
     */
    public String getPicDesc() {
        // Entry used in mode 2; in mode 1 it is hidden but can still be read.
        return picDescEdit.getText().toString();
    }

    /**
     * 获取 SID
     */
    public String getSid() {
        return sid;
    }

    /**
     * 获取文本
     */
    public String getText() {
        // Entry used in mode 1; getPicDesc is the mode-2 counterpart.
        return textEdit.getText().toString();
    }

    /**
     * 获取UUID
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * 获取投票项ID
     */
    public String getVoteItemId() {
        return voteItemId;
    }

    /**
     * 设置文件名
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置文本输入提示语
     */
    public void setHintStr(String hintStr) {
        // The hint goes to whichever entry the mode shows: the description for mode 2, and the
        // text entry for any other value.
        View edt = viewType == 2 ? picDescEdit : textEdit;
        ((EditText) edt).setHint(hintStr);
    }

    /**
     * 设置图片路径
     */
    public void setImage(String imagePath) {
        this.imagePath = imagePath;
        String imagePathLoad = imagePath;
        if (!imagePath.contains("file://")) {
            imagePathLoad = "file://" + Uri.decode(imagePath);
        }
        FrescoImageLoader.loadRatio169Image(context, imageView, imagePathLoad);
    }

    /**
     * 设置图片Url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        String imagePathLoad = imageUrl;
        // 加载图片
        FrescoImageLoader.loadRatio169Image(context, imageView, imagePathLoad);
    }

    /**
     * 设置接口
     */
    public void setListener(VoteItemListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图片描述文字
     */
    public void setPicDesc(String picDesc) {
        picDescEdit.setText(picDesc);
    }

    /**
     * 设置 SID
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 设置文本
     */
    public void setText(String text) {
        textEdit.setText(text);
    }

    /**
     * 设置文本输入数量限制, 默认500
     */
    public void setTextCountLimit(int textCountLimit) {
        this.textCountLimit = textCountLimit;
        // Each call replaces every filter on both entries with a single length filter.
        picDescEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.textCountLimit) });
        textEdit.setFilters(new InputFilter[]    { new InputFilter.LengthFilter(this.textCountLimit) });
    }

    /**
     * 设置UUID
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 设置投票项ID
     */
    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }

}
