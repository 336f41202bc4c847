/*
 * Lets the user pick a preset avatar for themself, an organization or a group, with the mode taken
 * from the "usage" extra. readIntent requests the matching default-avatar list and creates the
 * adapter, and then initViews binds the grid and shows the current avatar. The list arrives later
 * as a WbEvent and is pushed into the adapter. Tapping a grid item opens AvatarPreviewActivity
 * with the whole list, and its result sets selectedUrl and redraws the large avatar. The header OK
 * button returns selectedUrl under "avatar_url", and a successful WB_USER_AVATAR_UPDATE event
 * closes the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectAvatarActivity extends BaseActivity {

    private static final String KEY = "SelectAvatarActivity";

    /**
     * Values of the "usage" extra that readIntent and initViews compare usageType against. Any
     * other value makes both do nothing, so no request is sent and the label and large avatar are
     * left unset.
     */
    public static int USAGE_USER = 0;
    public static int USAGE_ORG = 1;
    public static int USAGE_GROUP = 2;

    /**
     * Defaults to USAGE_USER, which matches the getIntExtra fallback of 0 in readIntent.
     */
    private int usageType = 0;

    /**
     * Avatar the caller passed in. It is shown in the large image until a preset is chosen, and it
     * is the second choice in the preview click's fallback chain.
     */
    private String avatarUrl;

    /**
     * URL of the preset picked in AvatarPreviewActivity. It stays empty until onActivityResult
     * sets it, and the OK button refuses to finish while it is empty or null.
     */
    private String selectedUrl = "";

    private RoundedImageView avatarImageView;

    private TextView labelTextView;

    private GridView avatarGridView;
    private AvatarAdapter avatarAdapter;

    /**
     * Default avatars from the server event. Each ContentValues is read for "b_url" (grid image)
     * and "file_name", and the whole list is handed to the preview screen.
     */
    private ArrayList<ContentValues> avatarItems;

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before readIntent fires the avatar request so that the reply can be received;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.avatar_select_activity);

        // Must run before initViews, because readIntent creates avatarAdapter and initViews hands
        // it to the grid. In the reverse order the grid would get a null adapter.
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An avatar update with code 200 toasts and closes the screen, and code 1 only toasts. For any
     * of the three default-avatar replies, code 200 with a payload replaces avatarItems and
     * refreshes the grid; other codes do nothing.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_USER_AVATAR_UPDATE == event.getAction()) {
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showToastText(this, "更新头像失败");
                    break;
                case 200:
                    ToastUtils.showToastText(this, "更新头像成功");
                    finishActivity();
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_USER_DEFAULT_AVATARS_API == event.getAction() ||
                WbEvent.ActionType.WB_GET_ORG_DEFAULT_AVATARS_API == event.getAction() ||
                WbEvent.ActionType.WB_GET_QUN_DEFAULT_AVATARS_API == event.getAction()) {
            switch (event.getCode()) {
                case 1:

                    break;
                case 200:
                    if (event.getPayload() != null) {
                        // The payload is cast unchecked. The same list object becomes both the
                        // adapter data and what openAvatarPreview sends.
                        avatarItems = (ArrayList<ContentValues>) event.getPayload();

                        // Guards against a reply arriving while avatarAdapter is still null.
                        if (avatarAdapter != null) {
                            avatarAdapter.setItems(avatarItems);
                            avatarAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }


    private void initViews() {
        setHeaderText("选择预设头像");
        showHeaderBackBtn(true);
        initHeaderOkButton();

        avatarImageView = (RoundedImageView) findViewById(R.id.avatar_select_atatar_iv);
        labelTextView = (TextView) findViewById(R.id.avatar_select_textview);
        avatarGridView = (GridView) findViewById(R.id.avatar_select_gridview);

        avatarGridView.setAdapter(avatarAdapter);

        // Each usage type gets its own label and drawable. With no avatarUrl a type-specific
        // default drawable is loaded; otherwise the URL is loaded with a type-specific
        // placeholder.
        if (usageType == USAGE_USER) {
            labelTextView.setText("我的头像");

            if (TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(R.drawable.online_def_avatar)
                        .placeholder(R.drawable.online_def_avatar).centerCrop().into(avatarImageView);
            } else {
                Glide.with(this).load(avatarUrl)
                        .placeholder(R.drawable.online_def_avatar).centerCrop().into(avatarImageView);
            }
        } else if (usageType == USAGE_ORG) {
            labelTextView.setText("组织头像");

            if (TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(R.drawable.org_avatar_24)
                        .placeholder(R.drawable.wb3_gqt_pic).centerCrop().into(avatarImageView);
            } else {
                Glide.with(this).load(avatarUrl).placeholder(R.drawable.wb3_gqt_pic)
                        .centerCrop().into(avatarImageView);
            }
        } else if (usageType == USAGE_GROUP) {
            labelTextView.setText("群头像");

            if (TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(R.drawable.wb3_group_pic)
                        .placeholder(R.drawable.wb3_group_pic).centerCrop().into(avatarImageView);
            } else {
                Glide.with(this).load(avatarUrl)
                        .placeholder(R.drawable.wb3_group_pic).centerCrop().into(avatarImageView);
            }
        }


        // Opens DefaultAvatarPreviewActivity with exactly one source. It uses the picked preset's
        // "res_url" first, else the passed-in "avatar_url", else the bundled "res_name".
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAvatarActivity.this, DefaultAvatarPreviewActivity.class);

                if (!TextUtils.isEmpty(selectedUrl)) {
                    intent.putExtra("res_url", selectedUrl);
                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    intent.putExtra("avatar_url", avatarUrl);
                } else {
                    intent.putExtra("res_name", "org_def_avatar.png");
                }
                startActivity(intent);
            }
        });

    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            avatarUrl = intent.getStringExtra("avatar_url");
            usageType = intent.getIntExtra("usage", 0);

            // Each mode fires its own default-avatar request keyed by the current uid, and the
            // reply comes back through onEventMainThread.
            if (usageType == USAGE_USER) {
                ChatApiHelper.getUserDefaultAvatars(getMyUid());
            } else if (usageType == USAGE_ORG) {
                OrgApi.getOrgDefaultAvatars(getMyUid());
            } else if (usageType == USAGE_GROUP) {
                GroupManager.getGroupDefaultAvatarsUrl(getMyUid());
            }
        }

        // Runs even when the intent is null, so the list and adapter exist before initViews.
        avatarItems = new ArrayList<>();
        avatarAdapter = new AvatarAdapter();
    }

    /**
     * Grid adapter over the default-avatar ContentValues. It draws each item's "b_url" inside a
     * bordered frame and forwards taps to openAvatarPreview.
     */
    private class AvatarAdapter extends BaseAdapter {

        private List<ContentValues> items;

        private String selectedName = "";

        public void setItems(List<ContentValues> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // An unset list reports zero items, so getView, which indexes items without a null
            // check, is not called before setItems.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            if (convertView == null) {
                // Rows are recycled through the ViewHolder tag, so every bind below resets the
                // image, the border and both listeners.
                convertView = getLayoutInflater().inflate(R.layout.avatar_select_griditem, null);
                vh = new ViewHolder();
                vh.imageView = (RoundedImageView) convertView.findViewById(R.id.avatar_select_imageview);
                vh.frameLayout = (FrameLayout) convertView.findViewById(R.id.avatar_select_frame);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final ContentValues values = items.get(position);

            Glide.with(SelectAvatarActivity.this).load((String) values.get("b_url"))
                    .into(vh.imageView);

            // mutate() gives this frame its own drawable state, so changing the stroke does not
            // recolor other frames built from the same resource. The grey 1dp border is reapplied
            // on every bind, which clears a theme-colored highlight left on a recycled row.
            GradientDrawable frameBorder = (GradientDrawable) vh.frameLayout.getBackground().mutate();
            frameBorder.setStroke(DensityUtils.dpToPx(1.0F, SelectAvatarActivity.this), Color.parseColor("#888888"));

            final FrameLayout frameLayout = vh.frameLayout;

            // Colors the border with the theme while a finger is down and turns it grey again on
            // up or cancel. Returning false leaves the touch unconsumed, so the click listener
            // below still fires.
            vh.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        GradientDrawable frameBorder = (GradientDrawable) frameLayout.getBackground();
                        frameBorder.setStroke(DensityUtils.dpToPx(1.0F, SelectAvatarActivity.this),
                                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==
                            MotionEvent.ACTION_CANCEL) {
                        GradientDrawable frameBorder = (GradientDrawable) frameLayout.getBackground();
                        frameBorder.setStroke(DensityUtils.dpToPx(1.0F, SelectAvatarActivity.this),
                                Color.parseColor("#888888"));
                    }
                    return false;
                }
            });

            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview for the tapped file name, then rebinds the grid, which
                    // resets every border to grey.
                    selectedName = (String) values.get("file_name");
                    openAvatarPreview(selectedName);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            RoundedImageView imageView;
            FrameLayout frameLayout;
        }
    }

    private void openAvatarPreview(String filename) {
        Intent intent = new Intent(this, AvatarPreviewActivity.class);
        intent.putExtra("avatar_name", filename);
        intent.putExtra("all_avatar_ids", avatarItems);
        // Request code 0x1008 is the only one onActivityResult reacts to.
        startActivityForResult(intent, 0x1008);
    }

    /**
     * Reached only from the OK button once selectedUrl is non-empty.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("avatar_url", selectedUrl);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    private void initHeaderOkButton() {

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedUrl)) {
                    ToastUtils.showToastText(SelectAvatarActivity.this, "未选择头像");
                } else {
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the preview request is handled. A cancelled preview leaves the
        // previous selection and image in place.
        if (resultCode == RESULT_OK && requestCode == 0x1008) {
            if (data != null) {
                // The "select_id" file name chooses how the image is drawn, while "select_url" is
                // what the OK button later returns; a missing "select_url" leaves selectedUrl
                // null, so OK only toasts.
                String filename = data.getStringExtra("select_id");
                selectedUrl = data.getStringExtra("select_url");

                int resId = getResourceId(filename);
                Timber.i("onActivityResult id = %s", resId);

                // 判断是否是自带资源图片还是线上图片
                if (0 != resId) {
                    Glide.with(this).load(resId).placeholder(R.drawable.wb3_gqt_pic)
                            .centerCrop().into(avatarImageView);
                } else {
                    Glide.with(this).load(selectedUrl).placeholder(R.drawable.wb3_gqt_pic)
                            .centerCrop().into(avatarImageView);
                }
            }
        }
    }

}
