/*
 * Keeps a time-ordered list of shorthand entries for one notice and fills it from
 * getNoticeShorthands results, which the host passes in through onEvent. Each request carries a
 * type and a create time. "top" and "bottom" replace the list, while "up" from a pull uses the
 * oldest time and "down" from reaching the end uses the newest, and those results are merged in.
 * Merging first drops any entry with the same message id, then sorts by create time. In edit mode
 * a long press offers two choices. Modify stores the entry in selected and opens an editor, and
 * saveImageNotice or changeText later send the new content. Delete sends a removal.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PTLiveAdapter;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 公告速记（图文直播）列表：按时间顺序显示，"top" 从头加载、"bottom" 加载最新，下拉加载更早、
 * 滑到底加载更新；编辑模式下长按可修改或删除
 */
public class NoticeShorthandPresenter {
    public interface OnScrollPositionListener {
        /** 1 显示“回到顶部”，2 显示“到底部” */
        void onScrollPosition(int kind);
    }

    private Activity activity;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private PTLiveAdapter adapter;
    private final List<GraphicLiveDef> items = new ArrayList<>();
    private String uid;
    private String orgId;
    private String noticeId;
    private boolean editMode;
    /**
     * The entry chosen for changes; it stays set after a request, and both save methods do nothing
     * while it is null.
     */
    private GraphicLiveDef selected;
    private OnScrollPositionListener scrollListener;

    public NoticeShorthandPresenter(Activity activity, PtrClassicFrameLayout refreshLayout, String uid, String orgId, String noticeId, boolean editMode) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.uid = uid;
        this.orgId = orgId;
        this.noticeId = noticeId;
        this.editMode = editMode;
        listView = (ListView) refreshLayout.findViewById(R.id.ptr_listview);
        adapter = new PTLiveAdapter(activity, items, !editMode);
        listView.setAdapter(adapter);
        adapter.setItemListener(new PTLiveAdapter.ItemActionListener() {
            @Override
            public void onItemLongPress(GraphicLiveDef item) {
                if (NoticeShorthandPresenter.this.editMode) {
                    showItemMenu(item);
                }
            }

            @Override
            public void onImageClick(String url) {
                ImagePreviewSampleActivity.startPreview(NoticeShorthandPresenter.this.activity, url);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // With no items the pull sends time 0.
                request("up", items.isEmpty() ? 0 : items.get(0).getCreateTime());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state != SCROLL_STATE_IDLE || items.isEmpty()) {
                    return;
                }
                // Reaching the last row asks the listener for kind 1 and loads entries newer than
                // the last one; reaching the first row only asks for kind 2.
                if (view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    notifyScroll(1);
                    request("down", items.get(items.size() - 1).getCreateTime());
                } else if (view.getFirstVisiblePosition() == 0) {
                    notifyScroll(2);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private void notifyScroll(int kind) {
        if (scrollListener != null) {
            scrollListener.onScrollPosition(kind);
        }
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.scrollListener = listener;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    private void request(String type, long ct) {
        OrgApi.getNoticeShorthands(uid, orgId, noticeId, ct, type, "");
    }

    public void reloadWithNotice(String noticeId) {
        this.noticeId = noticeId;
        // This sends the same request as reloadTop; both reload the list from the start.
        request("top", 0);
    }

    public void reloadTop(String noticeId) {
        this.noticeId = noticeId;
        request("top", 0);
    }

    public void loadBottom(String noticeId) {
        this.noticeId = noticeId;
        // Time 0 with "bottom" replaces the list, and the result then selects the last row.
        request("bottom", 0);
    }

    private void onShorthandsResult(int code, Object payload) {
        // Runs before the checks so that the pull header closes even on failure.
        refreshLayout.refreshComplete();
        if (code != 200 || payload == null) {
            return;
        }
        JSONObject result = JsonUtil.parseJsonObject(payload.toString());
        // The type is read back from the result's client_cmd_id, so the clearing and scrolling
        // below follow the request that produced it.
        String type = JsonUtil.getString(result, "client_cmd_id");
        List<GraphicLiveDef> list = GraphicLiveDef.parseArray(JsonUtil.getJsonArray(result, "data"));
        if (TextUtils.equals(type, "top") || TextUtils.equals(type, "bottom")) {
            // "top" and "bottom" replace the list, and every other type is merged in.
            items.clear();
        }
        if (list != null) {
            for (GraphicLiveDef def : list) {
                // Removing by message id first lets a changed entry replace its old copy instead
                // of showing twice.
                removeItem(def.getMsgId());
                items.add(def);
            }
        }
        Collections.sort(items, new Comparator<GraphicLiveDef>() {
            @Override
            public int compare(GraphicLiveDef a, GraphicLiveDef b) {
                // Ascending order puts the oldest entry at position 0, which is the time a pull
                // asks from.
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
        adapter.notifyDataSetChanged();
        if (TextUtils.equals(type, "top")) {
            listView.setSelection(0);
        } else if (TextUtils.equals(type, "bottom")) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private void removeItem(String msgId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(items.get(i).getMsgId(), msgId)) {
                items.remove(i);
            }
        }
    }

    private void showItemMenu(final GraphicLiveDef item) {
        List<ListMenuItem> menu = new ArrayList<>();
        menu.add(new ListMenuItem("修改", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                selected = item;
                // Picture entries open the image editor with request code 42 and change type 2;
                // every other type opens the text editor with code 41 and change type 0.
                boolean isPic = item.getMsgType() == MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode();
                Intent intent = new Intent(activity, isPic ? modifyOrgMoticeImageActivity.class : modifyOrgNoticeActivity.class);
                intent.putExtra("msgType", item.getMsgType());
                intent.putExtra("modify_text", item.getText());
                intent.putExtra("imageUrl", item.getOriginUrl());
                intent.putExtra("ImageChangeType", isPic ? 2 : 0);
                activity.startActivityForResult(intent, isPic ? 42 : 41);
            }
        }));
        menu.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                List<String> ids = new ArrayList<>();
                ids.add(item.getMsgId());
                // The list changes only when the removal result event arrives.
                OrgApi.removeNoticeShorthands(uid, orgId, noticeId, ids);
            }
        }));
        ListDialogs.showListDialog(activity, "功能", menu);
    }

    private GraphicLiveDef prepareSelected() {
        if (selected == null) {
            return null;
        }
        // Stamps the current uid, org id and notice id onto the entry, since setOrgId or
        // setNoticeId can change them after it was listed.
        selected.setMyUid(uid);
        selected.setOrgId(orgId);
        selected.setNoticeId(noticeId);
        return selected;
    }

    /** 修改所选图片条目；path 为空时只改文字说明 */
    public void saveImageNotice(String path, String desc, String descColor) {
        final GraphicLiveDef def = prepareSelected();
        if (def == null) {
            return;
        }
        def.setText(desc);
        def.setTextColor(descColor);
        def.setMsgType(MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
        // With an empty or null path, only the caption and its color are sent, under
        // "modify_image_only_text".
        if (TextUtils.isEmpty(path)) {
            OrgApi.modifyNoticeShorthand("modify_image_only_text", def);
            return;
        }
        // Otherwise the picture is compressed first and sent as Base64 with its file name; a
        // compression error is only logged, and nothing is sent.
        BitmapUtils.compressImage(activity, path, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                def.setMsgContent(FileUtils.toBase64(file));
                def.setFileName(file.getName());
                OrgApi.modifyNoticeShorthand("modify_image", def);
            }

            @Override
            public void onError(Throwable throwable) {
                Timber.w(throwable, "saveImageNotice");
            }
        });
    }

    /** 修改所选文字条目 */
    public void changeText(String text) {
        GraphicLiveDef def = prepareSelected();
        if (def == null) {
            return;
        }
        def.setText(text);
        // Sets the text type whatever type the entry had before.
        def.setMsgType(MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
        OrgApi.modifyNoticeShorthand("modify_text", def);
    }

    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API == event.getAction()) {
            onShorthandsResult(event.getCode(), event.getPayload());
        } else if (WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API == event.getAction()) {
            // A 200 result whose payload is not a List matches neither branch, so nothing changes
            // and no message shows.
            if (event.getCode() == 200 && event.getPayload() instanceof List) {
                // Each returned id is compared as a string with the message ids shown.
                for (Object id : (List<?>) event.getPayload()) {
                    removeItem(String.valueOf(id));
                }
                adapter.notifyDataSetChanged();
            } else if (event.getCode() != 200) {
                ToastUtils.showToastText(activity, "删除失败");
            }
        } else if (WbEvent.ActionType.WB_MODIFY_NOTICE_SHORTHAND_API == event.getAction()) {
            if (event.getCode() == 200) {
                // Redraws at once with the locally edited fields, then after 300 ms asks again
                // from just before the oldest entry's time, so the server's copies replace the
                // edited ones during the merge.
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request("down", items.isEmpty() ? 0 : items.get(0).getCreateTime() - 1);
                    }
                }, 300);
            } else {
                ToastUtils.showToastText(activity, "修改失败");
            }
        }
    }
}
