/*
 * Shows one group's detail screen. It has a header with the avatar, a blurred background and the
 * group name, plus the member count, creation time, wallet and QR entries, and the user's own
 * settings: remark, hiding the conversation, and clearing or deleting chat history. onCreate
 * registers with EventBus and reads the group id and role, then initView wires the views and fills
 * them from the locally stored group record. Most actions only send a request; the visible result
 * is applied later in onEventMainThread when the matching WbEvent arrives. Text input returns
 * through onActivityResult into the pending valueCallback.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ConversationPrefs;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircleImageView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.HeadZoomScrollView;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.zqplayer.DimenUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 群详情（信息）
 */
public class GroupDetailActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so conversation
     * show/hide replies are handled only while this screen is the current one.
     */
    public static final String TAG = "GroupDetailActivity";

    /**
     * Holds what to do with the next text that an input screen returns. Each rename or remark
     * click replaces it, so only the most recent request receives the entered value in
     * onActivityResult.
     */
    private ValueCallback2 valueCallback;

    private String         groupId;
    /**
     * Random UUID of the latest avatar upload. Upload replies whose "tag" differs are ignored, so
     * starting a new upload makes replies from any earlier one stale.
     */
    private String         avatarUploadToken = "";

    /**
     * Both role flags are computed once in loadGroupFromIntent, before initView reads them. They
     * decide which listeners are attached and which sections are visible, and nothing in this
     * class recomputes them.
     */
    private boolean        isGroupOwner     = false;
    private boolean        isGroupMember    = false;
    private View           contentScrollView;
    private RelativeLayout headerLayout;
    private RelativeLayout headTvLayout;
    private TextView       headerTitleTv;
    /**
     * Current avatar URL. It comes from the stored group record, from a preset-avatar result, or
     * from the upload reply. It feeds both the round avatar and the blurred background.
     */
    private String         group_avatar     = "";
    /**
     * Replaced on every refreshGroupInfo and never left null there, so the click handlers that
     * read the group name or id after initView can rely on it.
     */
    private GroupListDef   groupInfoDef;
    private HeadZoomScrollView zoomScrollView;
    private CircleImageView tv_avatar;
    private TextView       group_name;
    private TextView       tv_user_count;
    private TextView       group_remark_tv;
    private TextView       group_fullname_creater_tv;
    private TextView       group_create_time_tv;
    private SimpleDraweeView iv_map;
    private FrameLayout      map_layout_parent;
    private LinearLayout ll_persionSet;
    private LinearLayout ll_clear_msg;
    private View qrcode_view;
    private View setting_view;
    private View group_setting_view;
    private View headinfo_layout;
    private TextView bt_join_group;
    private PrintButton bt_clear_msg;
    private PrintButton bt_delete_msg;
    private LinearLayout ll_add_user;
    private View v_line;
    private View mWalletLayout;

    /**
     * Receives the entered text under the key "string", as packed by onActivityResult.
     */
    private interface ValueCallback2 { void onValue(ContentValues value); }

    /**
     * 将icon和字体信息转换成IconDrawable对象
     */
    private IconDrawable createIconDrawable(int codeRes, int colorRes, int top) {

        IconDrawable iconDrawable = new IconDrawable.IconDrawableBuilder(this)
                .color(colorRes).sizeRes(R.dimen.text_size_17)
                .fontAsset("fonts/wb_icons_font.ttf")
                .icon(codeRes)
                .build();

        int defaultSize    = DensityUtils.dpToPx(17f, this);
        iconDrawable.setBounds(0, top, defaultSize, defaultSize);
        return iconDrawable;
    }

    /**
     * Passes the group id under the same extra key that loadGroupFromIntent reads back.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.GROUP_ID", groupId);
        activity.startActivity(intent);
    }

    /**
     * With a null intent, groupId keeps its previous value. The two GroupManager calls only start
     * requests, and their replies come back as WbEvents. The owner and member checks read local
     * data as it stands now, so they can be stale until the group info reply lands.
     */
    private void loadGroupFromIntent(Intent intent) {

        if (intent != null) {
            this.groupId = intent.getStringExtra("gbdjek.intent.action.GROUP_ID");
        }

        /* 刷新群信息 */
        GroupManager.getQunInfo(getMyUid(), this.groupId);
        GroupManager.getQunQrCodeOpenClose(getMyUid(), this.groupId);

        /* 是否是群主 */
        this.isGroupOwner = GroupManager.isGroupCreator(getMyUid(), this.groupId);

        /* 是否已经加入该群 */
        this.isGroupMember = GroupUserListDefRelational.isExistInGroup(getMyUid(), this.groupId);
    }

    /**
     * Only sends the change. Success or failure comes back as WB_CHANGE_GROUP_USER_REMARK, which
     * shows a toast. The label itself is updated right away by the caller.
     */
    private void updateRemark(String remark) {
        /* 修改备注 */
        ApiManager.changeGroupUserRemark(getMyUid(), this.groupId,remark);
    }

    /**
     * Must run after setContentView and loadGroupFromIntent, because it looks up views and reads
     * the role flags. It wires the listeners, shows or hides sections by role, then applies the
     * theme, header fading, data and divider state in that order.
     */
    private void initView() {

        setHeaderText("群详情");
        showHeaderBackBtn(true);

        contentScrollView = findViewById(R.id.group_detail_top_view);
        headerLayout = (RelativeLayout) findViewById(R.id.header_relativelayout);
        // The header and the status-bar strip start fully transparent. updateHeaderAlpha raises
        // their alpha as the page scrolls.
        headerLayout.getBackground().setAlpha(0);
        contentScrollView.getBackground().setAlpha(0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentScrollView.getLayoutParams();
        // The strip is given exactly the status bar height, so its fading background sits under
        // the transparent status bar that initSystemBarTint sets up.
        params.height = getStatusBarHeight();
        contentScrollView.setLayoutParams(params);
        headTvLayout = (RelativeLayout) findViewById(R.id.group_info_setting_fullname_view);

        iv_map = (SimpleDraweeView) findViewById(R.id.group_detail_head_bg_iv);
        map_layout_parent = (FrameLayout) findViewById(R.id.group_detail_head_bg_layout);
        zoomScrollView = (HeadZoomScrollView) findViewById(R.id.group_detail_scollview);
        tv_avatar = (CircleImageView) findViewById(R.id.group_info_avatar_iv);
        group_fullname_creater_tv = (TextView) findViewById(R.id.group_info_org_name_tv);
        tv_user_count = (TextView) findViewById(R.id.group_info_user_count_tv);
        group_create_time_tv = (TextView) findViewById(R.id.group_info_create_time_tv);
        bt_join_group = (TextView) findViewById(R.id.group_detail_apply_btn);
        group_name = (TextView) findViewById(R.id.group_info_creater_tv);
        qrcode_view = findViewById(R.id.group_info_func_layout);
        setting_view = findViewById(R.id.group_info_create_qrcode_layout);
        group_setting_view = findViewById(R.id.group_info_setting_layout);
        headinfo_layout = findViewById(R.id.group_info_relation_layout);
        headerTitleTv = (TextView) findViewById(R.id.header_title);
        ll_persionSet = (LinearLayout) findViewById(R.id.group_detail_persion_set);
        group_remark_tv = (TextView) findViewById(R.id.group_info_remark_name);
        hide_Conversation_tv = (TextView) findViewById(R.id.group_info_hide_Conversation_tv);
        ll_clear_msg = (LinearLayout) findViewById(R.id.group_info_clear_msg);
        bt_clear_msg = (PrintButton) findViewById(R.id.group_info_clear_msg_quest_ptn);
        bt_delete_msg = (PrintButton) findViewById(R.id.group_info_delete_msg_quest_ptn);
        ll_add_user = (LinearLayout) findViewById(R.id.group_info_add_user_layout);
        mWalletLayout = findViewById(R.id.group_info_wallet_layout);
        v_line = findViewById(R.id.v_line);

        // Opens the wallet for this group. The account type is passed as the GROUP ordinal and the
        // id comes from groupInfoDef, which refreshGroupInfo has already filled.
        mWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupDetailActivity.this, WalletActivity.class);
                intent.putExtra("account_type", AccountInfoDef.AccountType.GROUP.ordinal());
                intent.putExtra("opt_id", groupInfoDef.getGroupId());
                startActivity(intent);
            }
        });

        setting_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchQrCode();
            }
        });

        findViewById(R.id.group_info_user_count_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberManage();
            }
        });

        ll_add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMainActivity.start(GroupDetailActivity.this, groupId, 2);
            }
        });

        // Renaming and changing the avatar are wired only for the group owner. For other users
        // these views stay inert.
        if (isGroupOwner) {

            group_fullname_creater_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new name is shown at once as plain text, without the pen icon. A
                    // WB_RENAME_GROUP success then re-requests the group info, and
                    // refreshGroupInfo restores the icon.
                    valueCallback = new ValueCallback2() {
                        @Override
                        public void onValue(ContentValues contentValues) {
                            String newName = contentValues.getAsString("string");

                            GroupManager.renameGroup(getMyUid(), groupId, newName);
                            group_fullname_creater_tv.setText(newName);
                        }
                    };
                    AppNavigator.openInput(GroupDetailActivity.this, "群名称", groupInfoDef.getGroupName(), "请输入群名称（20字以内）", 20, 20);
                }
            });

            tv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAvatarPicker();
                }
            });
        }

        findViewById(R.id.group_info_delete_msg_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteMsg();
            }
        });

        // The label offers the opposite of the current state. If the group id is in the
        // hidden-session set, it offers showing; otherwise it offers hiding.
        if (SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(groupId)) {
            hide_Conversation_tv.setText("会话页面显示");
        }else {
            hide_Conversation_tv.setText("会话页面隐藏");
        }

        findViewById(R.id.group_info_hide_Conversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleConversation();

            }
        });


        //编辑群内备注
        findViewById(R.id.group_info_setting_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark label is set optimistically once the input screen returns, before the
                // server confirms the change.
                valueCallback = new ValueCallback2() {
                    @Override
                    public void onValue(ContentValues contentValues) {
                        String remark = contentValues.getAsString("string");
                        updateRemark(remark);
                        group_remark_tv.setText(remark);
                    }
                };


                // Prefills the input with the remark currently stored for this user in this group.
                AppNavigator.openInput(GroupDetailActivity.this, "修改备注名",
                        GroupManager.getGroupRemark(getMyUid(), groupId),
                        "",
                        50, 0);
            }
        });

        findViewById(R.id.group_info_disbang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDisband();
            }
        });

        ll_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearMsg();
            }
        });

        bt_join_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isGroupMember) {
                    String defaultReason = "我是" + ChatApiHelper.getNickname(getMyUid());
                    DialogUtil.showInputDialogWithHint(GroupDetailActivity.this, "申请理由", defaultReason, "确定", "取消", "", 0, true, new DialogUtil.TagInputListener() {
                        @Override
                        public void onClick(String content) {
                            // Only sends the application. The result arrives as
                            // WB_APPLY_JOIN_QUN_API.
                            GroupManager.applyJoinQun(getMyUid(), groupId, content);
                        }
                    }, null);
                } else {

                    if (!(isGroupOwner)) {
                        DialogUtil.showNormalTextDialog(GroupDetailActivity.this, "温馨提示", "确认退出该群", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On success, WB_QUIT_GROUP shows a toast and closes this screen.
                                GroupManager.quitGroup(getMyUid(), groupId);
                            }
                        });

                    }
                }


            }
        });

        // Informational only. The dialog explains that clearing removes the messages for every
        // member, and it has no action listener.
        bt_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned text = SkinResources.buildColoredHtml("清空聊天记录：", "#FF0000",
                        "在群聊天记录中彻底删除所有消息，所有人的群聊天记录中消息都将消失", "#404040");
                DialogUtil.showConfirmNoTitleDialog(GroupDetailActivity.this, text, "确定", true, true,null);
            }
        });

        // Informational only. The dialog explains that deleting affects only this user's own
        // history, and it has no action listener.
        bt_delete_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned text = SkinResources.buildColoredHtml("删除聊天记录：", "#FF0000",
                        "仅在我的群聊天记录中删除所有消息，不影响其他人的群聊天记录", "#404040");
                DialogUtil.showConfirmNoTitleDialog(GroupDetailActivity.this, text, "确定", true, true,null);
            }
        });

        // Visibility by role. A non-member sees only the apply button. A plain member loses the QR
        // creation, group settings and add-user entries but gets personal settings and a quit
        // button. The owner keeps the layout defaults.
        if (!isGroupMember) {

            headinfo_layout.setVisibility(View.GONE);
            group_setting_view.setVisibility(View.GONE);
            qrcode_view.setVisibility(View.GONE);
            bt_join_group.setVisibility(View.VISIBLE);
            ll_persionSet.setVisibility(View.GONE);
            bt_join_group.setText("申请加入该群");
        } else {
            if (!isGroupOwner) {
                setting_view.setVisibility(View.GONE);
                group_setting_view.setVisibility(View.GONE);
                bt_join_group.setVisibility(View.VISIBLE);
                ll_add_user.setVisibility(View.GONE);
                ll_persionSet.setVisibility(View.VISIBLE);
                bt_join_group.setText("退出该群");
            }
        }

        // Theme colours are set first. updateHeaderAlpha needs the header views found above, and
        // the divider check needs the wallet visibility that refreshGroupInfo sets.
        applyThemeColor();

        updateHeaderAlpha();

        refreshGroupInfo();

        updateDividerVisibility();

    }

    /**
     * Runs on a successful SWG_HIDE_CONVERSATION reply. It stores the group as hidden through
     * ConversationPrefs.hideConversation, and the label then offers showing it again.
     */
    private void showConversation(String hideTo) {
        ConversationPrefs.hideConversation(getApplicationContext(), hideTo);
        hide_Conversation_tv.setText("会话页面显示");
    }

    /**
     * Hides the divider only when the add-user, QR and wallet entries are all gone. It never makes
     * the divider visible again, so once hidden it stays hidden even if the wallet entry appears
     * later.
     */
    private void updateDividerVisibility() {
        if (ll_add_user.getVisibility() == View.GONE
                && setting_view.getVisibility() == View.GONE
                && mWalletLayout.getVisibility() == View.GONE) {

            v_line.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a successful SWG_SHOW_CONVERSATION reply. It stores the group as shown through
     * ConversationPrefs.showConversation, and the label then offers hiding it again.
     */
    private void hideConversation(String showTo) {
        ConversationPrefs.showConversation(getApplicationContext(), showTo);
        hide_Conversation_tv.setText("会话页面隐藏");
    }

    /**
     * Checks the network first, because both choices end in an upload or a server save. With no
     * network it shows a toast and opens no menu.
     */
    private void showAvatarPicker() {

        if (!NetworkUtils.isNetworkAvailable(GroupDetailActivity.this)) {
            ToastUtils.showToastText(GroupDetailActivity.this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.pickSingleMedia(GroupDetailActivity.this);
            }
        }));
        menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Passes the current avatar and a default drawable. A chosen preset URL is then
                // saved by the avatar_url branch of onActivityResult.
                AppNavigator.openAvatarSelect(GroupDetailActivity.this, group_avatar, R.drawable.org_avatar_24, SelectAvatarActivity.USAGE_GROUP);
            }
        }));

        ListDialogs.showListDialog(GroupDetailActivity.this, "修改头像", menuItems);
    }

    private void uploadAvatar(final String avatarPath) {
        // Compression runs first and the upload follows only if an output file exists. On error or
        // a missing file nothing is sent and no message is shown.
        BitmapUtils.compressImage(GroupDetailActivity.this, avatarPath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File outputFile) {
                if (outputFile != null && outputFile.exists()) {
                    // A fresh token is stored before the request, so the WB_UPLOAD_RES_API handler
                    // can match the reply's "tag" to this upload.
                    String token = UUID.randomUUID().toString();
                    avatarUploadToken = token;
                    OrgApi.requestApi(getMyUid(), token, 1, "qunAvatar", outputFile.getName(), FileUtils.toBase64(outputFile), avatarPath, "", null);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Requires three confirmations, with escalating colours. The middle dialog swaps the button
     * labels and passes its listener in the second slot, so the user must press a differently
     * placed button. Only the last dialog sends the clear request.
     */
    private void confirmClearMsg() {

        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "温馨提示", "确认清空群【" + groupInfoDef.getGroupName() + "】的消息记录？", "确定", "取消",
                Color.parseColor("#404040"),
                Color.parseColor("#0166ff"),
                Color.parseColor("#0a46a0"), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "群聊天消息清空后将不可恢复，确认清空？", "取消", "确定",
                        Color.parseColor("#ff7f00"),
                        Color.parseColor("#ff7f00"),
                        Color.parseColor("#b5610d"),
                        true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "最后一次确认清空群【" + groupInfoDef.getGroupName() + "】的聊天记录？", "确定", "取消",
                                Color.parseColor("#fe0000"),
                                Color.parseColor("#fe0000"),
                                Color.parseColor("#b11111"),
                                true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success, WB_CLEAR_GROUP_ALL_MSG_API deletes the local history
                                // and asks message views to refresh.
                                GroupManager.clearGroupAllMsg(getMyUid(), groupId);
                            }
                        }, null);
                    }
                });
            }
        }, null);

    }



    /**
     * The prompt text depends on the current hidden state. The state is checked again when the
     * user confirms, and the matching request is sent. The label and stored preference change only
     * when the reply event arrives.
     */
    private void toggleConversation() {
        String hideText;
        if (!SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(groupId)) {
            hideText = "首页会话页面不再显示此群消息";
        }else {
            hideText = "此群消息将在首页会话页面中显示";
        }
        DialogUtil.showNormalTextDialog(GroupDetailActivity.this, "温馨提示",
                hideText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(groupId)) {
                    SwaggerApiCalls.showConversation("",getMyUid(),groupId);
                }else {
                    SwaggerApiCalls.hideConversation("",getMyUid(),groupId);
                }


            }
        });
    }
    /**
     * Set in initView and relabelled whenever the hidden state changes.
     */
    private  TextView hide_Conversation_tv;
    /**
     * Uses the id of the latest local group message as the boundary for deletion. With no local
     * history it shows a toast and sends nothing. The result is reported as
     * WB_DELETE_NORMAL_MSG_ALL.
     */
    private void confirmDeleteMsg() {

        DialogUtil.showNormalTextDialog(GroupDetailActivity.this, "温馨提示", "将删除该群的所有聊天记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GroupChatHistoryListDef groupChatHistoryListDef = ApiManager.findLastGroupChat(groupId);
                if (groupChatHistoryListDef != null) {
                    MsgApiHelper.deleteNormalMsgAll(getMyUid(), groupId, "qun", groupChatHistoryListDef.getMsgId());
                } else {
                    ToastUtils.showToastText(GroupDetailActivity.this, "当前无聊天记录");
                }

            }
        });
    }

    /* 处理内容头部颜色和滚动事件 */
    private void updateHeaderAlpha() {
        // Background alpha follows scrollY one to one up to 255. For example, a scroll of 120
        // gives alpha 120, and 256 or more is clamped to fully opaque.
        if (zoomScrollView.getScrollY() < 256) {
            headerLayout.getBackground().setAlpha(zoomScrollView.getScrollY());
            contentScrollView.getBackground().setAlpha(zoomScrollView.getScrollY());
        } else {
            contentScrollView.getBackground().setAlpha(255);
            headerLayout.getBackground().setAlpha(255);
        }
        // The title stays invisible up to a scroll of 106, then fades in linearly over 150 pixels.
        // For example, at scroll 181 the alpha is 1 - 75/150 = 0.5, and from 256 on it is 1.
        float alpha = 1f;
        if (zoomScrollView.getScrollY() < 256 && zoomScrollView.getScrollY() > 106) {
            alpha = (1f - ((256 - zoomScrollView.getScrollY()) / 150f));
            headerTitleTv.setAlpha(alpha);

        } else if (zoomScrollView.getScrollY() < 256) {
            headerTitleTv.setAlpha(0f);
        } else {
            headerTitleTv.setAlpha(alpha);
        }

        // The same mapping is registered for later scrolls. The lines above apply it once so the
        // starting position is already correct.
        zoomScrollView.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < 256) {
                    headerLayout.getBackground().setAlpha(scrollY);
                    contentScrollView.getBackground().setAlpha(scrollY);
                } else {
                    contentScrollView.getBackground().setAlpha(255);
                    headerLayout.getBackground().setAlpha(255);

                }
                float alpha = 1f;
                if (scrollY < 256 && scrollY > 106) {
                    alpha = (1f - ((256 - scrollY) / 150f));
                } else if (scrollY < 256) {
                    headerTitleTv.setAlpha(0f);
                    return;
                }
                headerTitleTv.setAlpha(alpha);
            }
        });
    }
    /* 应用主题颜色 */
    private void applyThemeColor() {
        // Each background is cast to GradientDrawable, so these four views must have shape
        // drawables as backgrounds. All four get the main colour of the current app theme.
        GradientDrawable leftFirstDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_first_v).getBackground();
        leftFirstDrawable.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
        GradientDrawable leftDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_two_v).getBackground();
        leftDrawable.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
        leftDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_three_v).getBackground();
        leftDrawable.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
        leftDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_four_v).getBackground();
        leftDrawable.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
    }
    //按头像和群名称的测量高度设置头部缩放区域的高度
    private void adjustHeadHeight() {
        // Posted so it runs after layout, when the measured heights are real rather than zero.
        tv_avatar.post(new Runnable() {
            @Override
            public void run() {
                int avatarHeight = tv_avatar.getMeasuredHeight();
                int fullnameTvHeight = group_fullname_creater_tv.getMeasuredHeight();
                final int HeaderMarginBottom = 90;
                // Header height is the avatar height plus the name height plus 90dp. For example,
                // 200px plus 60px plus 180px (90dp at density 2) gives 440px.
                final int headerHeight = avatarHeight + fullnameTvHeight + DimenUtils.dpToPx(GroupDetailActivity.this, HeaderMarginBottom);

                Timber.i("setHeadTvParms >>> defaultheight = %s", headerHeight);
                ViewGroup.LayoutParams params = zoomScrollView.getZoomView().getLayoutParams();
                params.height = headerHeight;
                zoomScrollView.getZoomView().setLayoutParams(params);
                zoomScrollView.setZoomViewHeight(headerHeight);
                // While zooming, the header info block is moved to scrollOffset minus the header
                // height, so it follows the zoom.
                zoomScrollView.setOnZoomListener(new HeadZoomScrollView.OnZoomListener() {
                    @Override
                    public void onZoom(int offset, int scrollOffset) {
                        View titleRl = findViewById(R.id.group_info_headinfo_layout);
                        titleRl.setY(scrollOffset - headerHeight);
                    }
                });
            }
        });
    }

    private void fetchQrCode() {
        // The reply arrives as WB_GET_QUN_QR_CODE_API and opens one of the two QR screens.
        GroupManager.getQunQrCode(getMyUid(), groupId);
    }

    /**
     * Uses the same three-step confirmation as clearing messages. Only the last dialog sends the
     * disband request, whose outcome arrives as WB_DELETE_GROUP.
     */
    private void confirmDisband() {

        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "温馨提示", "您确定要解散【" + groupInfoDef.getGroupName() + "】群吗？", "确定", "取消",
                Color.parseColor("#404040"),
                Color.parseColor("#0166ff"),
                Color.parseColor("#0a46a0"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "群解散后将不可恢复，确认解散？", "取消", "确定",
                        Color.parseColor("#ff7f00"),
                        Color.parseColor("#ff7f00"),
                        Color.parseColor("#b5610d"),
                        true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "最后一次确认解散【" + groupInfoDef.getGroupName() + "】群？", "确定", "取消",
                                Color.parseColor("#fe0000"),
                                Color.parseColor("#fe0000"),
                                Color.parseColor("#b11111"),
                                true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupManager.deleteGroup(getMyUid(), groupId);
                            }
                        }, null);

                    }
                });
            }
        }, null);

    }

    private void refreshGroupInfo() {
        // Reads the locally stored group record. When none exists, an empty record stands in, so
        // the getters below and the click handlers never see a null groupInfoDef.
        groupInfoDef = GroupListDef.getDbGroupDef(groupId);
        if (groupInfoDef == null) {
            groupInfoDef = new GroupListDef();
        }

        if (groupInfoDef.isHasWallet()) {
            mWalletLayout.setVisibility(View.VISIBLE);
        } else {
            mWalletLayout.setVisibility(View.GONE);
        }

        group_fullname_creater_tv.setText(groupInfoDef.getGroupName());
        group_name.setText(groupInfoDef.getCreateUserName());
        tv_user_count.setText(getMemberCount() + "人");
        group_remark_tv.setText(GroupManager.getGroupRemark(getMyUid(), groupId));
        group_avatar = groupInfoDef.getAvatarUrl();

        // Glide shows the default group picture if the URL is empty or fails to load.
        Glide.with(this).load(group_avatar).error(R.drawable.wb3_group_pic).into(tv_avatar);

        loadAvatar();


        // The creation time is written only when it is positive. Otherwise the label keeps
        // whatever text it already had.
        if (groupInfoDef.getCreateTime() != null && groupInfoDef.getCreateTime() > 0) {
            group_create_time_tv.setText(TimeUtils.formatDateTimeWithPattern(groupInfoDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }

        if (isGroupOwner) {
            String text = group_fullname_creater_tv.getText().toString();
            // A trailing space gives the pen icon a character to replace. For a name "ABC" the
            // builder holds "ABC " and the ImageSpan covers index 3 to 4.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text + " ");

            final IconDrawable done = createIconDrawable(R.string.wb_pen, R.color.white, 0);
            int mheight = DensityUtils.dpToPx(24f,GroupDetailActivity.this);
            done.setBounds(0, 0, mheight, mheight);

            ssb.setSpan(new ImageSpan(done), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //利用SpannableStringBuilder显示字符串
            group_fullname_creater_tv.setText(ssb);
        }
        // Re-measured on every refresh, because the name length can change the header height.
        adjustHeadHeight();

        updateDividerVisibility();
    }

    private void loadAvatar() {
        // Loads a blurred copy of the avatar as the header background. Both an empty URL and a
        // failed load fall back to the blurred default picture.
        if (!TextUtils.isEmpty(group_avatar)) {
            FrescoImageLoader.loadBlurImage(this, iv_map, group_avatar, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    FrescoImageLoader.loadBlurResourceImage(GroupDetailActivity.this, iv_map, R.drawable.wb3_group_pic);
                }

                @Override
                public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo, @javax.annotation.Nullable Animatable animatable) {
                    handleFinalImage(id, imageInfo, animatable);
                }

                // Only forwards to the base listener's onFinalImageSet.
                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            });
        } else {
            FrescoImageLoader.loadBlurResourceImage(this, iv_map, R.drawable.wb3_group_pic);
        }
    }


    private int getMemberCount() {
        // Reads the count from GroupManager for this group id and does not use groupInfoDef.
        return GroupManager.getGroupUserCount(groupId);
    }

    public void openMemberManage() {
        GroupManageMemberActivity.start(this, this.groupId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // Makes the status bar transparent on KITKAT and later. The status-bar strip sized in
        // initView then shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.gyf.barlibrary.ImmersionBar.with(this).statusBarColor(R.color.transparent).init();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches check data for null instead of checking resultCode, so a cancelled screen
        // with no data leaves everything unchanged.
        switch (requestCode) {
            case 27: {
                List<ContentValues> selectResult = MatisseResultParser.parseResult(data);
                Timber.i("onSelectImgResult >>> images = %s", selectResult);
                if (selectResult != null) {
                    // An empty selection returns early. Otherwise only the first picked item's
                    // path is uploaded.
                    if (selectResult.size() <= 0) return;
                    tmpAvatarPath = selectResult.get(0).getAsString("path");
                    uploadAvatar(tmpAvatarPath);
                }
            }

            break;
            case 258: {
                // The entered text is delivered only when a callback is pending and data exists,
                // and it is wrapped under the key "string".
                if (data != null && this.valueCallback != null) {
                    String value = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", value);
                    this.valueCallback.onValue(values);
                }
            }
            break;

            case 4104:
                if (data != null) {
                    // A preset avatar needs no upload. It is shown at once and saved, with the
                    // same URL passed for all three URL arguments.
                    group_avatar = data.getStringExtra("avatar_url");

                    Glide.with(this).load(group_avatar).error(R.drawable.wb3_group_pic).into(tv_avatar);
                    loadAvatar();
                    /* 保存 */
                    GroupManager.uploadQunAvatar(getMyUid(), this.groupId, group_avatar, group_avatar, group_avatar);
                }
                break;

            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before loadGroupFromIntent, because that method fires requests whose
        // replies arrive as events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_detail);

        loadGroupFromIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String tmpAvatarPath = "";

    /**
     * Each action has its own branch that returns, so every event is handled by at most one
     * branch. Code 200 is treated as success throughout.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_DELETE_GROUP == event.getAction()) {

            String hint = "";
            switch (event.getCode()) {
                // On success the group no longer exists, so the screen closes after the toast.
                case 200:
                    hint = "解散群成功";
                    ToastUtils.showToastText(GroupDetailActivity.this, hint);
                    finishActivity();
                    break;
                // This code shows the dedicated wallet message from resources and keeps the screen
                // open.
                case 6877:
                    hint = getResources().getString(R.string.wallet_disband_group_desc);
                    ToastUtils.showToastText(GroupDetailActivity.this, hint);
                    break;
                default:
                    if (WbEvent.ActionType.WB_DELETE_GROUP == event.getAction()) {
                        hint = "解散群失败";
                    } else if (WbEvent.ActionType.WB_KICK_GROUP_USER == event.getAction()) {
                        hint = "移除群失败";
                    }
                    ToastUtils.showToastText(GroupDetailActivity.this, hint);
                    break;
            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_QUN_QR_CODE_API == event.getAction()) {

            if (event.getCode() == 200) {
                // Only the current activity opens a QR screen, so a background instance that
                // receives the same event does nothing.
                if (AppContext.currentActivity != this) return;
                if (event.getPayload() != null) {
                    QRCodeDef qrCodeDef = (QRCodeDef) event.getPayload();
                    // An empty QR code opens the group code screen; otherwise the existing code is
                    // shown in OrgQRCodeActivity.
                    if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
                        GroupDetailCodeActivity.start(this, groupId, qrCodeDef);
                    }else {
                        OrgQRCodeActivity.start(this, groupId, qrCodeDef, true, true, 1);
                    }
                }
            } else {
                ToastUtils.showToastText(GroupDetailActivity.this, event.getKey());
            }

            return;
        }

        if (WbEvent.ActionType.WB_KICK_GROUP_USER == event.getAction() ||
                WbEvent.ActionType.WB_UPLOAD_QUN_AVATAR_API == event.getAction()
                || WbEvent.ActionType.WB_RENAME_GROUP == event.getAction()) {

            // A success here does not update views directly. It re-requests the group info, whose
            // reply runs refreshGroupInfo.
            if (event.getCode() == 200) {
                GroupManager.getQunInfo(getMyUid(), this.groupId);

            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_QUN_INFO_API == event.getAction()) {
            if (event.getCode() == 200) {
                // Success reloads everything from the local group record, including the wallet
                // entry, name, avatar and header height.
                refreshGroupInfo();
            }

            return;
        }

        if (WbEvent.ActionType.WB_APPLY_JOIN_QUN_API == event.getAction()) {

            if (event.getCode() == 200) {

                ToastUtils.showToastText(GroupDetailActivity.this, "发送申请成功");

            } else {
                ToastUtils.showToastObjectWithFallback(GroupDetailActivity.this, event.getKey(), "发送申请失败");
            }

            return;
        }

        if (WbEvent.ActionType.WB_QUIT_GROUP == event.getAction()) {

            if (event.getCode() == 200) {
                ToastUtils.showToastWithDuration(GroupDetailActivity.this, "已退出该群", Toast.LENGTH_LONG);
                finishActivity();
            } else {
                ToastUtils.showToastObjectWithFallback(GroupDetailActivity.this, event.getKey(), "退出群失败");
            }

            return;
        }

        if (WbEvent.ActionType.SWG_HIDE_CONVERSATION == event.getAction()) {

            // Ignored unless this screen's key is the current one, so only the screen that sent
            // the request reacts.
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) return;
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    // The payload is the id passed to ConversationPrefs. A success without a
                    // payload is ignored silently.
                    String hideTo = (String) event.getPayload();
                    showConversation(hideTo);
                }else {
                    return;
                }
            } else {
                // Failure shows the event's key text with an empty fallback.
                ToastUtils.showToastObjectWithFallback(GroupDetailActivity.this, event.getKey(), "");
            }

            return;
        }


        if (WbEvent.ActionType.SWG_SHOW_CONVERSATION == event.getAction()) {

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) return;
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    String showTo = (String) event.getPayload();
                    hideConversation(showTo);
                }else {
                    return;
                }
            } else {
                ToastUtils.showToastObjectWithFallback(GroupDetailActivity.this, event.getKey(), "");
            }

            return;
        }


        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {

            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    JSONObject jsonObject = (JSONObject) event.getPayload();
                    // Only the reply to this screen's own avatar upload is applied.
                    if (!TextUtils.equals(avatarUploadToken, JsonUtil.getString(jsonObject, "tag"))) return;
                    // The b_url is shown in both avatar views. All three URLs are then saved to
                    // the group, and WB_UPLOAD_QUN_AVATAR_API later triggers a group info refresh.
                    group_avatar = JsonUtil.getString(jsonObject, "b_url");
                    String mUrl = JsonUtil.getString(jsonObject, "m_url");
                    String oUrl = JsonUtil.getString(jsonObject, "o_url");

                    Glide.with(this).load(group_avatar).error(R.drawable.wb3_group_pic).into(tv_avatar);
                    loadAvatar();
                    /* 保存 */
                    GroupManager.uploadQunAvatar(getMyUid(), this.groupId, group_avatar, mUrl, oUrl);
                }

            }

            return;
        }

        if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
            String hint = "";
            switch (event.getCode()) {
                // Every code other than 200 counts as failure and gets the same toast.
                case 200:
                    hint = "删除聊天记录成功";
                    break;
                default:
                    hint = "删除聊天记录失败";
                    break;
            }

            ToastUtils.showToastText(GroupDetailActivity.this, hint);
            return;
        }

        if (WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK == event.getAction()) {
            String hint = "";
            switch (event.getCode()) {
                // The remark label was already changed optimistically, so a failure toast is the
                // only sign that the label no longer matches the server.
                case 200:
                    hint = "修改备注名成功";
                    break;
                default:
                    hint = "修改备注名失败";
                    break;
            }

            ToastUtils.showToastText(GroupDetailActivity.this, hint);
            return;
        }

        if (WbEvent.ActionType.WB_CLEAR_GROUP_ALL_MSG_API == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    // On success the local history for this group is deleted, and a refresh event
                    // is posted so message views redraw. Failures are ignored silently.
                    GroupChatHistoryListDef.deleteAll(groupId);
                    WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);
                    break;
                default:
                    break;
            }
            return;
        }

    }

}
