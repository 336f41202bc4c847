/*
 * Builds a new chat group from a name and an avatar, then opens member selection for it. The
 * avatar starts as a random one fetched from the server and can be replaced by a preset or a
 * gallery photo. Results come back two ways: onActivityResult for the name input, preset pick and
 * gallery pick, and onEventMainThread for network replies. avatarUrl is the shared state: the
 * random-avatar reply, the preset pick and the upload reply all write it, and the create-group
 * success reads it to set the new group's avatar. EventBus is registered in onCreate before the
 * first request, so that request's reply has a receiver.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 类描述：创建群组
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private RelativeLayout avatarLayout;
    private TextView nameView;
    private LinearLayout nameLayout;

    /**
     * Starts empty; if the group is created before any avatar arrives, the avatar upload call is
     * given empty strings.
     */
    private String avatarUrl = "";
    /**
     * Holds the path of the last gallery pick.
     */
    private String localAvatarPath = "";
    /**
     * Written only from a successful WB_CREATE_GROUP payload; while it is null or empty, member
     * selection is not opened.
     */
    private String groupId;

    private void requestGroupInfo() {
        // The reply arrives as WB_GET_QUN_RANDOM_AVATAR_API and sets avatarUrl.
        GroupManager.getGroupDefaultRandomAvatar(getMyUid());
    }

    /**
     * Compresses the picked image and then uploads it; the WB_UPLOAD_RES_API reply sets avatarUrl.
     * A compression error leaves the current avatar unchanged and shows no message.
     */
    private void uploadAvatar(final String path) {

        BitmapUtils.compressImage(GroupCreateActivity.this, path, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(File file) {
                // If the compressed file is missing, no upload is sent.
                if (file == null || !file.exists()) {
                    return;
                }

                // A fresh random UUID is passed as this request's id, so each upload gets its own.
                String uid = UUID.randomUUID().toString();

                // The file name and MIME type come from the compressed file.
                OrgApi.requestApi(getMyUid(), uid, 1, "qunAvatar", file.getName(), FileUtils.getMimeType(file), path, "", null);
            }
        });

    }

    private void initViews() {
        setHeaderText("创建群组");
        // The right header image is the OK icon for the current login theme, and its clicks go to
        // this activity's onClick.
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), this);
        showHeaderBackBtn(true);
        setHeaderRightVisible(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.activity_create_group_avatar_iv);
        avatarLayout = (RelativeLayout) findViewById(R.id.group_create_edit_avatar_layout);
        nameView = (TextView) findViewById(R.id.settings_item_desc_tv);
        nameLayout = (LinearLayout) findViewById(R.id.group_create_edit_name_layout);

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input screen prefilled with the current name, with 20 as the length
                // limit that the hint also states.
                AppNavigator.openInput(GroupCreateActivity.this, "群名称", nameView.getText().toString(), "请输入群名称（20字以内）", 20, 0);
            }
        });
    }

    private void showAvatarMenu() {
        // The network check runs before the menu opens, so both avatar choices are blocked while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> items = new ArrayList<>();
        items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.pickSingleMedia(GroupCreateActivity.this);
            }
        }));
        items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Passes the current avatarUrl and a default drawable; the 4104 case reads the
                // choice back from avatar_url.
                AppNavigator.openAvatarSelect(GroupCreateActivity.this, avatarUrl, R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_GROUP);
            }
        }));
        ListDialogs.showListDialog(this, "修改头像", items);
    }

    @Override
    public String getKey() {
        return "CreateGroupActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // Registration comes before requestGroupInfo, so the random-avatar reply is received here.
        EventBus.getDefault().register(this);
        requestGroupInfo();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityHelper.slideInFromLeftTransition(this);
    }

    private void createGroup() {
        // Only an empty name is rejected; a name of spaces still goes through, because isEmpty
        // checks only for length zero.
        if (TextUtils.isEmpty(nameView.getText().toString())) {
            ToastUtils.showToastText(this, "请输入您要创建的群名称");
            return;
        }
        // The waiting dialog is hidden when the WB_CREATE_GROUP reply arrives, whatever its code.
        showWaittingDialog();
        ApiManager.createGroup(nameView.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Name input result; null data, as on cancel, keeps the old name.
            case 258:

                if (data == null) {
                    return;
                }

                String name = data.getStringExtra("input_content");
                nameView.setText(name);
                break;

            case 4104:
                if (data != null) {
                    // avatarUrl is overwritten before the empty check, so a result without the
                    // extra clears it even though the image is not reloaded.
                    avatarUrl = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        FrescoImageLoader.loadQunAvatarSimple(this, avatarView, avatarUrl, true);
                    }
                }
                break;
            case 27:

                // Gallery result; a null or empty list is ignored, and only the first image's path
                // is used.
                List<ContentValues> images = MatisseResultParser.parseResult(data);

                Timber.i("onSelectImgResult >>> images = %s", images);

                if (images == null) {
                    return;
                }

                if (images.size() <= 0) {
                    return;
                }

                localAvatarPath = images.get(0).getAsString("path");

                uploadAvatar(localAvatarPath);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_iv: //创建按钮
                // The group is created first, then the keyboard is hidden.
                createGroup();

                ActivityHelper2.hideSoftKeyboard(this);//隐藏键盘
                break;
        }
    }

    private void closeActivity() {
        finish();
        ActivityHelper.slideInFromLeftTransition(this);
    }

    /**
     * Passes the new group id and type 2 to AddMainActivity, then finishes so Back does not return
     * to the create form.
     */
    private void openAddMembers() {
        Intent intent = new Intent(this, AddMainActivity.class);
        intent.putExtra("gbdjek.intent.action.contacts.ID", groupId);
        intent.putExtra("gbdjek.intent.action.contacts.TYPE", 2);
        startActivity(intent);
        finish();
        ActivityHelper.slideInFromRightTransition(this);
    }

    /**
     * EventBus
     */

    public void onEventMainThread(WbEvent event) {
        // Each branch matches one action type; any code not listed in a branch is ignored.
        if (WbEvent.ActionType.WB_CREATE_GROUP == event.getAction()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200:
                    ToastUtils.showToastText(this, "创建群组成功");

                    // The payload must be a String id; the chosen avatarUrl is then passed for all
                    // three avatar URLs of the new group.
                    if (event.getPayload() != null && event.getPayload() instanceof String) {
                        groupId = (String) event.getPayload();
                        GroupManager.uploadQunAvatar(getMyUid(), groupId, avatarUrl, avatarUrl, avatarUrl);
                    }

                    // If the payload was not a String, groupId stays null and this screen stays
                    // open after the success toast.
                    if (!TextUtils.isEmpty(groupId)) {
                        openAddMembers();
                    }

                    break;

                // Code 650 means the user's group limit is reached; the screen closes after the
                // message.
                case 650:
                    ToastUtils.showToastText(this, "创建群组失败，你创建的群组数量已达上限");
                    closeActivity();
                    break;

                case 1:
                    ToastUtils.showToastText(this, "创建群组失败");

                    closeActivity();
                    break;
            }
        }else if (WbEvent.ActionType.WB_GET_QUN_RANDOM_AVATAR_API == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        JSONObject jsonObject = (JSONObject) event.getPayload();
                        // The random avatar URL is read from b_url nested inside data.
                        jsonObject = JsonUtil.getJsonObject(jsonObject, "data");

                        avatarUrl = JsonUtil.getString(jsonObject, "b_url");
                        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, avatarUrl, true);
                    }
                    break;
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        JSONObject jsonObject = (JSONObject) event.getPayload();

                        // Here b_url is read from the top level of the reply, not from under data.
                        avatarUrl = JsonUtil.getString(jsonObject, "b_url");
                        FrescoImageLoader.loadQunAvatarSimple(this, avatarView, avatarUrl, true);
                    }
                    break;
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_QUN_AVATAR_API == event.getAction()) {
            switch (event.getCode()) {
                // A successful group avatar upload needs no action here.
                case 200:
                    break;
            }
        }
    }
}
