/*
 * Lets the user build and edit the option rows of a vote or score notice, one VoteItemView per
 * option, in a container below an add button. loadVoteDef and loadScoreDef set itemType before
 * creating any rows, because each row takes that type when it is constructed. They then copy saved
 * items into rows, or build blank rows when nothing is saved. saveVoteItems and saveScoreItems
 * read the rows in screen order into a new list on the NoticeParamDef, then check it and show a
 * toast at the first failure. Row events go to the OptionsListener, and labels and delete-button
 * visibility depend on countLimit and expandThreshold.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.VoteItemView;

import java.util.ArrayList;
import java.util.List;

public class NoticeOptionsView extends LinearLayout {

    private Context context;
    private LinearLayout optionsContainer;
    private View addButton;

    private OptionsListener listener;


    /**
     * Option type: 1 stores text content and 2 stores a picture resource with a description, as
     * the save and check branches show. Each row is given this value when created, and a save
     * reads the current value.
     */
    private int itemType = 1;
    /**
     * Counts rows as they are created and numbers the hints of rows built by rebuildItems,
     * setVoteItems and setScoreItems. Deleting a row does not lower it; refreshItemLabels numbers
     * rows by their position instead.
     */
    private int itemCount = 0;
    /**
     * Maximum characters per option, shown in the hint as "最多N字" and passed to each row's
     * setTextCountLimit.
     */
    private int countLimit = 500;
    /**
     * Delete buttons show only while the row count is above this value. Only rebuildItems changes
     * it.
     */
    private int expandThreshold = 2;

    /**
     * 选项视图监听
     */
    public interface OptionsListener {
        /**
         * 选项计数变化
         * @param count 计数
         */
        void onCountChanged(int count);

        /**
         * 选项删除通知
         * @param count 计数
         */
        void onItemRemoved(int count);

        /**
         * 选项事件通知
         * @param uuid 本地项ID
         */
        void onItemTextChanged(String uuid);

        /**
         * 选项重新上传通知
         * @param uuid 本地项ID
         */
        void onItemImageChanged(String uuid, String oldImageFullPath);
    }

    public NoticeOptionsView(Context context) {
        this(context, null);
    }

    public NoticeOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.notice_special_item_rootview, this, true);
        addButton = findViewById(R.id.notice_items_addview);
        optionsContainer = (LinearLayout) findViewById(R.id.notice_items_container);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raised for bookkeeping only; the new row's hint comes from refreshItemLabels
                // below.
                itemCount ++;

                // The row gets the itemType in force now, so changing the type later does not
                // change rows that already exist.
                VoteItemView optionItem = new VoteItemView(context, optionsContainer, itemType);
                optionsContainer.addView(optionItem);

                optionItem.setListener(new VoteItemView.VoteItemListener() {
                    @Override
                    public void onDelete(VoteItemView view) {
                        optionsContainer.removeView(view);
                        // Relabels the remaining rows so the numbers close the gap. Delete buttons
                        // also hide once the count is back at the threshold: with a threshold of
                        // 2, deleting one of 3 rows leaves 2, 2 > 2 is false, and neither row can
                        // then be deleted.
                        refreshItemLabels();
                        if (listener != null) {
                            listener.onItemRemoved(optionsContainer.getChildCount());
                        }
                    }

                    @Override
                    public void onImageClick(String uuid) {
                        if (listener != null) {
                            // An image click is passed to onItemTextChanged with the row's uuid.
                            listener.onItemTextChanged(uuid);
                        }
                    }

                    @Override
                    public void onReupload(String uuid, String oldImageFullPath) {
                        if (listener != null) {
                            listener.onItemImageChanged(uuid, oldImageFullPath);
                        }
                    }
                });

                // Gives the new row its "选项N" hint and the text limit, and recomputes delete
                // buttons for all rows. With a threshold of 2, adding a third row turns delete on
                // for all three.
                refreshItemLabels();

                if (listener != null) {
                    listener.onCountChanged(optionsContainer.getChildCount());
                }
            }
        });
    }

    /**
     * 刷新选项提示
     */
    private void refreshItemLabels() {
        // Each hint is numbered from the row's current index plus one, so numbering stays
        // contiguous after deletes.
        if (optionsContainer.getChildCount() > 0) {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);
                if (child != null) {
                    child.setHintStr("选项" + (i + 1) + "," + "最多" + countLimit + "字");
                    child.setTextCountLimit(countLimit);
                }

                // The same rule applies to every row: with threshold 2, a count of 3 shows every
                // delete button and a count of 2 hides them all.
                if (optionsContainer.getChildCount() > expandThreshold) {
                    child.setDelButtonVisible(true);
                } else {
                    child.setDelButtonVisible(false);
                }
            }
        }
    }

    /**
     * 重新加载选项布局
     * @param items 选项数
     */
    public void rebuildItems(int items) {
        // Returns without change if the container was not found in the inflated layout.
        if (optionsContainer == null) {
            return;
        }

        itemCount = 0;
        // Setting the threshold to the requested count means freshly built rows never show delete,
        // so the user cannot go below this many rows through the view.
        expandThreshold = items;
        optionsContainer.removeAllViews();

        for (int i = 0; i < items; i++) {
            itemCount++;

            VoteItemView optionItem = new VoteItemView(context, optionsContainer, itemType);
            optionItem.setHintStr("选项" + itemCount + "," + "最多" + countLimit + "字");
            optionItem.setTextCountLimit(countLimit);
            optionItem.setListener(new VoteItemView.VoteItemListener() {
                @Override
                public void onDelete(VoteItemView view) {
                    optionsContainer.removeView(view);
                    refreshItemLabels();
                    if (listener != null) {
                        listener.onItemRemoved(optionsContainer.getChildCount());
                    }
                }

                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onItemTextChanged(uuid);
                    }
                }

                @Override
                public void onReupload(String uuid, String oldImageFullPath) {
                    if (listener != null) {
                        listener.onItemImageChanged(uuid, oldImageFullPath);
                    }
                }
            });

            // Always false here, because expandThreshold equals items. rebuildItems(2) therefore
            // gives two rows without delete, and adding a third row turns delete on for all rows.
            if (items > expandThreshold) {
                optionItem.setDelButtonVisible(true);
            } else {
                optionItem.setDelButtonVisible(false);
            }

            optionsContainer.addView(optionItem);
        }
    }

    /**
     * 显示选项重新上传
     * @param uuid 本地项ID
     */
    public void removeItem(String uuid) {
        // Finds the first row whose UUID matches and calls showReupload on it; no row is removed.
        // It returns at once when the container is empty or the uuid is empty.
        if (optionsContainer.getChildCount() <= 0 || TextUtils.isEmpty(uuid)) {
            return;
        }

        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);
            if (child == null) {
                continue;
            }

            if (TextUtils.equals(child.getUUID(), uuid)) {
                child.showReupload();
                break;
            }
        }

    }


    /**
     * 设置选项布局的图片
     * @param uuid 本地选项的ID
     * @param fullPath 图片完整路径
     */
    public void setItemImage(String uuid, String fullPath) {
        // Puts the image at fullPath on the first row with a matching UUID. Unlike removeItem it
        // does not check for an empty uuid.
        if (optionsContainer.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);
            if (child == null) {
                continue;
            }

            if (TextUtils.equals(child.getUUID(), uuid)) {
                child.setImage(fullPath);
                break;
            }
        }
    }

    /**
     * 设置资源ID和文件名
     * @param uuid 本地ID
     * @param sid 资源ID
     * @param fileName 文件名
     */
    public void setItemResource(String uuid, String sid, String fileName) {
        // Stores the uploaded resource id and file name on the matching row. For type 2, the save
        // methods read these back as the item's resource id and picFileName, and the check fails
        // while the resource id is empty.
        if (optionsContainer.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);
            if (child == null) {
                continue;
            }

            if (TextUtils.equals(child.getUUID(), uuid)) {
                child.setSid(sid);
                child.setFileName(fileName);
                break;
            }
        }
    }

    /**
     * Marks the item whose picture failed to upload, so it offers a new upload.
     */
    public void onItemUploadFailed(String uuid) {
        // Same lookup as removeItem, without its guard; on an empty container the loop does not
        // run.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);
            if (child != null && TextUtils.equals(child.getUUID(), uuid)) {
                child.showReupload();
                break;
            }
        }
    }

    /**
     * 设置选项布局的投票项
     * @param voteItems 项目列表
     */
    public void setVoteItems(List<VoteItemDef> voteItems) {
        // A null or empty list returns before clearing, so the rows already shown stay as they
        // are.
        if (voteItems == null || voteItems.size() <= 0) {
            return;
        }

        itemCount = 0;
        optionsContainer.removeAllViews();

        for (VoteItemDef voteItem : voteItems) {
            itemCount++;

            // Rows take the current itemType, so the type must be set first, as loadVoteDef does.
            VoteItemView optionItem = new VoteItemView(context, optionsContainer, itemType);
            optionItem.setSid(voteItem.getResourceId());
            optionItem.setFileName(voteItem.getPicFileName());
            optionItem.setImageUrl(voteItem.getPicThumUrl());
            optionItem.setText(voteItem.getTextContent());
            optionItem.setPicDesc(voteItem.getPicDesc());
            // Keeping the server item id on the row lets saveVoteItems write the same id back, so
            // a saved item keeps its identity when edited.
            optionItem.setVoteItemId(voteItem.getVoteItemId());
            optionItem.setHintStr("选项" + itemCount + "," + "最多" + countLimit + "字");
            optionItem.setTextCountLimit(countLimit);
            optionItem.setListener(new VoteItemView.VoteItemListener() {
                @Override
                public void onDelete(VoteItemView view) {
                    optionsContainer.removeView(view);
                    refreshItemLabels();
                    if (listener != null) {
                        listener.onItemRemoved(optionsContainer.getChildCount());
                    }
                }

                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onItemTextChanged(uuid);
                    }
                }

                @Override
                public void onReupload(String uuid, String oldImageFullPath) {
                    if (listener != null) {
                        listener.onItemImageChanged(uuid, oldImageFullPath);
                    }
                }
            });

            // Uses a fixed 2 rather than expandThreshold. Later add or delete events use
            // expandThreshold through refreshItemLabels.
            if (voteItems.size() > 2) {
                optionItem.setDelButtonVisible(true);
            } else {
                optionItem.setDelButtonVisible(false);
            }

            optionsContainer.addView(optionItem);
        }
    }

    /**
     * 保存投票选项
     * @return true：保存成功 false：失败
     */
    public boolean saveVoteItems(NoticeParamDef noticeParamDef) {

        // Builds a fresh list from the rows. It replaces the previous list on the def even when
        // the checks below then fail.
        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {
            List<VoteItemDef> voteItemList = new ArrayList<>();
            int seq = 0;
            if (optionsContainer.getChildCount() > 0) {
               for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                   // The cast expects every child of the container to be a VoteItemView.
                   VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);

                   VoteItemDef def = new VoteItemDef();
                   // Sequence numbers start at 1 and follow screen order: three rows get 1, 2 and
                   // 3, whatever their earlier positions were.
                   def.setVoteItemSeq(++seq);

                   // Type 1 copies only the id and text, and type 2 copies only the id, resource
                   // id, file name and description. For any other type the item carries just its
                   // sequence number.
                   switch (itemType) {
                       case 1 :
                           def.setVoteItemId(child.getVoteItemId());
                           def.setTextContent(child.getText());
                           break;
                       case 2 :
                           def.setVoteItemId(child.getVoteItemId());
                           def.setResourceId(child.getSid());
                           def.setPicFileName(child.getFileName());
                           def.setPicDesc(child.getPicDesc());
                           break;
                   }
                   voteItemList.add(def);
               }
            }
            noticeParamDef.getVoteDef().setVoteType(itemType);
            noticeParamDef.getVoteDef().voteItemList = voteItemList;
        }

        // Fails with a toast when the def is missing or holds no rows. Otherwise each item is
        // checked in order and the first empty required field stops the save.
        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null
                && noticeParamDef.getVoteDef().voteItemList != null && noticeParamDef.getVoteDef().voteItemList.size() > 0) {
            if (itemType == 1) {
                for (VoteItemDef voteItemDef : noticeParamDef.getVoteDef().voteItemList) {
                    if (TextUtils.isEmpty(voteItemDef.getTextContent())) {
                        ToastUtils.showToastText(context, "投票选项内容不能为空");
                        return false;
                    }
                }
            } else if (itemType == 2) {
                for (VoteItemDef voteItemDef : noticeParamDef.getVoteDef().voteItemList) {
                    if (TextUtils.isEmpty(voteItemDef.getResourceId())) {
                        ToastUtils.showToastText(context, "投票选项图片资源不能为空");
                        return false;
                    }

                    if (TextUtils.isEmpty(voteItemDef.getPicDesc())) {
                        ToastUtils.showToastText(context, "投票选项图片描述不能为空");
                        return false;
                    }
                }
            }
        } else {
            ToastUtils.showToastText(context, "投票选项不能为空");
            return false;
        }

        return true;
    }

    /**
     * 加载选项信息
     * @param noticeParamDef 选项信息
     */
    public void loadVoteDef(NoticeParamDef noticeParamDef) {
        // The type is applied before the items because rows read itemType when they are created.
        // Without a vote def, the view shows the text type with two blank rows that cannot be
        // deleted.
        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {
            setItemType(noticeParamDef.getVoteDef().getVoteType());
            setVoteItems(noticeParamDef.getVoteDef().voteItemList);
        } else {
            setItemType(1);
            rebuildItems(2);
        }
    }

    /**
     * 设置评分选项布局的投票项
     * @param socreItems 项目列表
     */
    public void setScoreItems(List<ScoreItemDef> socreItems) {
        // Same as setVoteItems, but reads ScoreItemDef fields: resId becomes the row's sid and
        // scoreItemId is kept in the row's voteItemId.
        if (socreItems == null || socreItems.size() <= 0) {
            return;
        }

        itemCount = 0;
        optionsContainer.removeAllViews();

        for (ScoreItemDef scoreItem : socreItems) {
            itemCount++;

            VoteItemView optionItem = new VoteItemView(context, optionsContainer, itemType);
            optionItem.setSid(scoreItem.getResId());
            optionItem.setFileName(scoreItem.getPicFileName());
            optionItem.setImageUrl(scoreItem.getPicThumUrl());
            optionItem.setText(scoreItem.getTextContent());
            optionItem.setPicDesc(scoreItem.getPicDesc());
            optionItem.setVoteItemId(scoreItem.getScoreItemId());
            optionItem.setHintStr("选项" + itemCount + "," + "最多" + countLimit + "字");
            optionItem.setTextCountLimit(countLimit);
            optionItem.setListener(new VoteItemView.VoteItemListener() {
                @Override
                public void onDelete(VoteItemView view) {
                    optionsContainer.removeView(view);
                    refreshItemLabels();
                    if (listener != null) {
                        listener.onItemRemoved(optionsContainer.getChildCount());
                    }
                }

                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onItemTextChanged(uuid);
                    }
                }

                @Override
                public void onReupload(String uuid, String oldImageFullPath) {
                    if (listener != null) {
                        listener.onItemImageChanged(uuid, oldImageFullPath);
                    }
                }
            });

            // Like setVoteItems, uses a fixed 2 here rather than expandThreshold.
            if (socreItems.size() > 2) {
                optionItem.setDelButtonVisible(true);
            } else {
                optionItem.setDelButtonVisible(false);
            }

            optionsContainer.addView(optionItem);
        }
    }

    /**
     * 加载评分选项信息
     * @param noticeParamDef 选项信息
     */
    public void loadScoreDef(NoticeParamDef noticeParamDef) {
        // Without a score def, the view shows the text type with a single blank row.
        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {
            setItemType(noticeParamDef.getScoreDef().getScoreType());
            setScoreItems(noticeParamDef.getScoreDef().scoreItemList);
        } else {
            setItemType(1);
            rebuildItems(1);
        }
    }
    /**
     * 保存评分选项
     * @return true：保存成功 false：失败
     */
    public boolean saveScoreItems(NoticeParamDef noticeParamDef) {

        // Mirrors saveVoteItems, writing a new scoreItemList with scoreSeq from 1, and checking
        // resId and picDesc for type 2 or text for type 1.
        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {
            List<ScoreItemDef> scoreItemList = new ArrayList<>();
            int seq = 0;
            if (optionsContainer.getChildCount() > 0) {
                for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                    VoteItemView child = (VoteItemView) optionsContainer.getChildAt(i);

                    ScoreItemDef def = new ScoreItemDef();
                    def.setScoreSeq(++seq);

                    switch (itemType) {
                        case 1 :
                            def.setTextContent(child.getText());
                            def.setScoreItemId(child.getVoteItemId());
                            break;
                        case 2 :
                            def.setScoreItemId(child.getVoteItemId());
                            def.setResId(child.getSid());
                            def.setPicFileName(child.getFileName());
                            def.setPicDesc(child.getPicDesc());
                            break;
                    }
                    scoreItemList.add(def);
                }
            }
            // The type is written next to the list so loadScoreDef can restore the same layout
            // later.
            noticeParamDef.getScoreDef().setScoreType(itemType);
            noticeParamDef.getScoreDef().scoreItemList = scoreItemList;
        }

        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null
                && noticeParamDef.getScoreDef().scoreItemList != null && noticeParamDef.getScoreDef().scoreItemList.size() > 0) {
            if (itemType == 1) {
                for (ScoreItemDef scoreItemDef : noticeParamDef.getScoreDef().scoreItemList) {
                    if (TextUtils.isEmpty(scoreItemDef.getTextContent())) {
                        ToastUtils.showToastText(context, "评分选项内容不能为空");
                        return false;
                    }
                }
            } else if (itemType == 2) {
                for (ScoreItemDef scoreItemDef : noticeParamDef.getScoreDef().scoreItemList) {
                    if (TextUtils.isEmpty(scoreItemDef.getResId())) {
                        ToastUtils.showToastText(context, "评分选项图片资源不能为空");
                        return false;
                    }

                    if (TextUtils.isEmpty(scoreItemDef.getPicDesc())) {
                        ToastUtils.showToastText(context, "评分选项图片描述不能为空");
                        return false;
                    }
                }
            }
        } else {
            ToastUtils.showToastText(context, "评分选项不能为空");
            return false;
        }

        return true;
    }

    /**
     * 设置选项类型
     * @param itemType 选项类型
     */
    public void setItemType(int itemType) {
        // Affects only rows created afterwards, but saving and checking use the new value right
        // away.
        this.itemType = itemType;
    }

    /**
     * 设置选项事件监听
     * @param listener 事件回调
     */
    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选项文本计数限制
     * @param limit 限制字数
     */
    public void setTextCountLimit(int limit) {
        // Rows already shown take the new limit only at the next add or delete, when
        // refreshItemLabels runs; rows built later use it at once.
        this.countLimit = limit;
    }
}
