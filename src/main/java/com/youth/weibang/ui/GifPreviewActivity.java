/*
 * Shows one animated image from an ImgPreviewDef passed in the launching Intent and, when the
 * preview came from a chat message, offers a long-press menu. start() puts the def under the extra
 * key, and loadPreview reads it back in onCreate into previewDef. showMenu, collect and forward
 * all read previewDef. collect and forward use previewType 1 to 4 to choose which chat-history
 * store to query, look up the stored message by msgId and msgType, and hand it to a collect call
 * or to the forward screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 类描述：表情预览
 */
public class GifPreviewActivity extends BaseActivity {
    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = "GifPreviewActivity";

    private SimpleDraweeView previewView;
    /**
     * Set in loadPreview and never null after it, because an empty ImgPreviewDef is used when the
     * Intent carries none.
     */
    private ImgPreviewDef previewDef;

    private void loadPreview() {
        if (getIntent() != null) {
            // The key must match the one start() writes.
            previewDef = getIntent().getParcelableExtra("gbdjek.intent.action.IMG_PREVIEW_DEF");
        }

        // With an empty def the URL and msgId are empty, so the viewer gets an empty address and
        // no long-press menu is attached.
        if (previewDef == null) previewDef = new ImgPreviewDef();

        setHeaderText("表情");
        showHeaderBackBtn(true);

        previewView = (SimpleDraweeView) findViewById(R.id.gif_preview_iv);

        String gifUrl = previewDef.getUri();
        // The uri is preferred and the url is the fallback; for example, an empty uri with a set
        // url loads the url.
        if (TextUtils.isEmpty(gifUrl)) gifUrl = previewDef.getUrl();

        Timber.i("gifUrl = %s", gifUrl);

        FrescoImageLoader.loadGifImage(this, previewView, gifUrl, true);

        // The menu is attached only for previews that came from a message, because forward and
        // collect look the message up by msgId.
        if (!TextUtils.isEmpty(previewDef.getMsgId())) {
            previewView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    // Returning true consumes the long press so no other long-click handling runs.
                    return true;
                }
            });
        }
    }

    /**
     * scaleInTransition runs right after startActivity so it applies to this launch.
     */
    public static void start(Activity context, ImgPreviewDef previewDef) {
        Intent intent = new Intent(context, GifPreviewActivity.class);
        intent.putExtra("gbdjek.intent.action.IMG_PREVIEW_DEF", previewDef);
        context.startActivity(intent);
        ActivityHelper.scaleInTransition(context);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        // loadPreview must run after setContentView, since it looks up gif_preview_iv in that
        // layout.
        loadPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showMenu() {

        // Items appear in the order they are added: forward first, then the optional
        // add-to-stickers item, then collect.
        List<ListMenuItem> items = new ArrayList<>();
        items.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forward();
            }
        }));

        // The check uses getUrl rather than getUri, so the offer is skipped only when that remote
        // address is already stored in GifDef.
        if (!GifDef.isExist(previewDef.getUrl())) {
            items.add(new ListMenuItem("添加到表情", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SwaggerApiCalls.collectImage("", getMyUid(), previewDef.getUrl());
                }
            }));
        }

        items.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                collect();
            }
        }));

        ListDialogs.showListDialog(this, "功能", items);
    }

    /**
     * Each previewType reads its own history table; any value other than 1 to 4 does nothing and
     * shows no message.
     */
    private void collect() {

        // 收藏 (具体消息类型, 具体消息内容)
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personChatHistoryListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(personChatHistoryListDef));
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef listDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(listDef));
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef listDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(listDef));
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef listDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(listDef));
        }
    }

    /**
     * Rebuilds an ImgPreviewDef from the stored message so the forward screen gets its source
     * page, group name and sender name. Only person chats (type 1) also pass the enter id, name
     * and type.
     */
    private void forward() {

        ImgPreviewDef imgPreviewDef = null;

        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef chatHistoryListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(chatHistoryListDef, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef chatHistoryListDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(chatHistoryListDef);
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef chatHistoryListDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(chatHistoryListDef);
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(chatHistoryListDef);
        }


        // For an unknown previewType imgPreviewDef stays null, and no forward screen opens.
        if (imgPreviewDef != null) {
            SelectContactActivity.startForwardMessage(this, imgPreviewDef.getMsgId(), imgPreviewDef.getMsgType(),
                    imgPreviewDef.getSourcePage(), imgPreviewDef.getGroupName(), imgPreviewDef.getSenderName());
        }
    }
}
