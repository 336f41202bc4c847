/*
 * Shows the picture-and-text shorthand feed of one notice in an organization and, in edit mode,
 * lets the user post text, links, emoji and pictures to it. onCreate registers with EventBus,
 * reads the org and notice ids from the intent, caches the user's org name, remark, nickname and
 * level, and then builds the header and a NoticeShorthandPresenter that loads and scrolls the
 * list. Text is posted straight through OrgApi. Pictures go from the picker (request 27) to the
 * image editor (request 42), are compressed, and are then uploaded as base64. Send results come
 * back as WbEvent on the main thread: they re-enable the input and reload the bottom of the feed,
 * and every other event is passed on to the presenter.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PTLiveActivity extends BaseActivity {
    private static final String TAG = PTLiveActivity.class.getSimpleName();
    private List<GraphicLiveDef> graphicLives;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Created in initHeader, so every method that uses it must run after onCreate has finished its
     * setup.
     */
    private NoticeShorthandPresenter liveController;

    /**
     * Replaced by the intent extras in loadIntentData, and getStringExtra can set these to null
     * when an extra is absent.
     */
    private String orgId = "";
    private String noticeId = "";


    // 是否是编辑模式
    private boolean editMode = false;

    // 输入框相关
    private EditText inputEditText;
    /**
     * Assigned only in initInputViews, which runs only in edit mode, so it stays null in view
     * mode.
     */
    private TextView sendButton;
    private View emojiPanel;
    private PrintView emojiOpenButton;
    private ViewPager emojiViewPager;
    protected InputMethodManager inputMethodManager;
    /**
     * One indicator dot for each emoji page, rebuilt by initEmojiPanel.
     */
    private ArrayList<View> indicatorViews;
    private EmojiSpanHelper textFormatter;

    /**
     * These four identity values are fetched once in loadIntentData and sent unchanged with every
     * text and picture post.
     */
    private String orgTitle = "";
    private String userNickname = "";
    private String myUserName = "";
    private int orgUserLevel = 0;

    private int pendingCount = 0;
    // 发送成功标记
    private boolean noticeSent = false;


    /**
     * Selects only the dot at selectedIndex and clears all the others. A call made before the dots
     * exist, or with an index past the end, does nothing. For example, page 2 of 3 leaves dots 0
     * and 1 unselected and selects dot 2.
     */
    private void selectIndicator(int selectedIndex) {

        if (indicatorViews == null) {
            return;
        }

        if (selectedIndex >= indicatorViews.size()) {
            return;
        }

        for (View v : indicatorViews) {
            v.setSelected(false);
        }

        indicatorViews.get(selectedIndex).setSelected(true);
    }

    /**
     * Reached only from initInputViews, after inputEditText is assigned, because the listeners
     * below are attached to that field.
     */
    private void initEmojiPanel(final Context context) {
        emojiPanel = findViewById(R.id.pt_live_emoji_panel);
        textFormatter = EmojiSpanHelper.getInstance(getApplicationContext());
        // Tapping or focusing the text field closes the emoji panel, so the field goes back to
        // keyboard input.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // emoji button
        emojiOpenButton = (PrintView) findViewById(R.id.emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles the panel. Opening it also hides the soft keyboard, and
                // closing it leaves the keyboard as it is.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The page count this adapter reports sets how many indicator dots are built further down.
        final EmojiPagerAdapter adapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(String emojiTag, int emojiId) {
                // The emoji's tag text is inserted with an ImageSpan over it. The field shows the
                // picture, but toString, and so sendText, sees the tag text.
                SpannableString spannableString = new SpannableString(emojiTag);
                Drawable emojiDrawable = getResources().getDrawable(emojiId);
                // The emoji is drawn as a square 20 dp on each side, converted to pixels for this
                // screen.
                int size = DensityUtils.dip2px(20.0F, context);
                emojiDrawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan, 0, emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is inserted at the start of the selection, which is the cursor
                // position, and any selected text is left in place.
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
            }

            @Override
            public void onDeleteClick() {
                // The delete button fires a synthetic DEL key-down, so the field removes text the
                // same way the keyboard's backspace does.
                sendBackspace(inputEditText);
            }
        });
        emojiViewPager.setAdapter(adapter);


        ViewGroup indicatorLayout = (ViewGroup) findViewById(
                R.id.chat_emoji_panel_indicator_layout);
        // Old dots are removed from both the layout and the list first, so running setup again
        // does not duplicate them.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorViews != null) {
            indicatorViews.clear();
        }
        int count = adapter.getCount();
        indicatorViews = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            // Horizontal padding is 4 px per whole unit of screen density, and the fraction is
            // dropped. A density of 2.75 becomes 2, which gives 8 px on each side.
            imageView.setPadding(Float.valueOf(getScreenDensity()).intValue() * 4, 0, Float.valueOf(getScreenDensity()).intValue() * 4, 0);
            imageView.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            indicatorViews.add(imageView);
            indicatorLayout.addView(imageView);
        }
        // Starts with the first page's dot selected, to match the pager's initial page.
        selectIndicator(0);
    }

    /**
     * 处理传入的数据
     */
    private void loadIntentData(Intent intent) {
        // With a null intent, the defaults stay: view mode, with empty org and notice ids.
        if (intent != null) {
            editMode = intent.getBooleanExtra("is_edit", false);
            orgId = intent.getStringExtra("org_id");
            noticeId = intent.getStringExtra("notice_id");
        }
        graphicLives = new ArrayList<>();
        orgTitle = ApiManager.getOrgNameOrUnknown(orgId);
        userNickname = ApiManager.getUserRemarkInOrg(getMyUid(), orgId);
        myUserName = ApiManager.getUserNickname(getMyUid());
        OrgUserListDefRelational orgUserDef = ApiManager.getOrgUserOrNew(getMyUid(), orgId);
        // If the org user record comes back null, the level stays 0.
        if (orgUserDef != null) {
            orgUserLevel = orgUserDef.getOrgUserLevel();
        }
    }


    /**
     * Compresses the picture and, on success, base64-encodes the compressed file and posts it with
     * its description and color. onStart and onError do nothing, so a failed compression posts
     * nothing and shows no message. The send result arrives later as a
     * WB_SEND_NOTICE_PIC_SHORTHAND_API event.
     */
    private void sendPictureFile(final String picPath, final String description, final String descriptionColor) {

        BitmapUtils.compressImage(this, picPath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(File file) {
                // A null or missing file posts nothing.
                if (file != null && file.exists()) {
                    String fileData = FileUtils.toBase64(file);
                    OrgApi.sendNoticePicShorthand(getMyUid(), orgId, noticeId, fileData, file.getName(), description, descriptionColor, orgTitle
                            , myUserName, userNickname, orgUserLevel);
                }
            }
        });
    }

    /**
     * Only the first picked image is opened for editing. Request code 42 routes the editor's
     * result to the matching case in onActivityResult.
     */
    private void openImageEditor(List<ContentValues> images) {
        if (images == null || images.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, modifyOrgMoticeImageActivity.class);
        intent.putExtra("imageUrl", images.get(0).get("path").toString());
        startActivityForResult(intent, 42);
    }

    /**
     * Reads editMode, orgId and noticeId, so it must run after loadIntentData. The second header
     * button starts out as a jump to the bottom of the list.
     */
    private void initHeader() {
        setHeaderText(editMode ? "编辑图文速记" : "图文速记");
        showHeaderBackBtn(true);
        //向下滑动
        setsecondImageView(R.string.wb_arrow_down, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.loadBottom(noticeId);
            }
        });
        // Only edit mode wires up the input views. In view mode the input bar is hidden, and its
        // fields stay null.
        if (editMode) {
            initInputViews();
        } else {
            hideInputLayout();
        }
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        liveController = new NoticeShorthandPresenter(this, refreshLayout, getMyUid(), orgId, noticeId, editMode);
        liveController.reloadWithNotice(noticeId);
        liveController.setOnScrollPositionListener(new NoticeShorthandPresenter.OnScrollPositionListener() {
            @Override
            public void onScrollPosition(int kind) {
                // Scroll kind 1 swaps in the jump-to-top button and kind 2 the jump-to-bottom
                // button. Any other value leaves the header unchanged.
                if (kind == 1) {
                    showTopButton();
                } else if (kind == 2) {
                    showBottomButton();
                }

            }
        });
    }

    /**
     * Only the first image is sent. The network is checked before anything else, and a failed
     * check leaves the text field untouched.
     */
    private void sendPhotos(List<ContentValues> images) {
        Timber.i("sendPhoto >>> images = %s", images);
        if (images == null || images.size() <= 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        // Clears any typed text before the picture is uploaded.
        clearInput();
        ContentValues values = images.get(0);
        String picPath = values.getAsString("path");
        String description = values.getAsString("desc");
        String descriptionColor = values.getAsString("descColor");
        sendPictureFile(picPath, description, descriptionColor);
    }

    /**
     * This button and the one in showBottomButton swap with each other. Each click jumps the list,
     * then puts the opposite-direction button in its place.
     */
    private void showTopButton() {
        setsecondImageView(R.string.wb_title_top, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.reloadTop(noticeId);
                showBottomButton();
            }
        });
    }

    private void showBottomButton() {
        setsecondImageView(R.string.wb_title_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.loadBottom(noticeId);
                showTopButton();
            }
        });
    }

    private void openPhotoPicker() {
        AppNavigator.pickImages(this, true);
    }

    private void hideInputLayout() {
        findViewById(R.id.pt_live_input_layout).setVisibility(View.GONE);
    }

    private void initInputViews() {
        // Hides the call, voice, video and file controls of this shared input bar, which this
        // screen does not use.
        findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);
        findViewById(R.id.session_voice_msg_view).setVisibility(View.GONE);
        findViewById(R.id.emoji_video_btn).setVisibility(View.GONE);
        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        inputEditText = (EditText) findViewById(R.id.session_detail_edit_text);
        initEmojiPanel(this);
        findViewById(R.id.emoji_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUrlDialog();
            }
        });
        findViewById(R.id.session_send_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network before opening the picker, so a picture is never chosen only
                // to fail at upload.
                if (!NetworkUtils.isNetworkAvailable(PTLiveActivity.this)) {
                    ToastUtils.showToastText(PTLiveActivity.this, "请检查您的网络连接");
                    return;
                }
                openPhotoPicker();
            }
        });
        sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText();
            }
        });
    }

    /**
     * Appends a link marker of the form "[#label::url#]" to the current text. A blank url is
     * rejected with a toast, and an empty label falls back to the url itself. For example, label
     * "Doc" and url "x" append "[#Doc::x#]".
     */
    private void showUrlDialog() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String text, String url) {
                String realText;
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.showToastText(getApplicationContext(),"链接不能为空");
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    realText = url;
                } else {
                    realText = text;
                }
                String formatted = inputEditText.getText().toString()
                        + "[#" + realText + "::" + url + "#]";
                Timber.i("input text = %s", formatted);
                // The whole field is replaced with the text run through formatAtMentions, so the
                // cursor is moved back to the end afterwards.
                inputEditText.setText(
                        EmojiSpanHelper.getInstance(getApplicationContext()).formatAtMentions(formatted));
                Timber.i("input text = %s", inputEditText.getText().toString());
                Editable curEditable = inputEditText.getText();
                Selection.setSelection(curEditable, curEditable.length());
            }
        });
    }

    /**
     * The emoji button's selected state follows the panel: it is set only when the panel goes from
     * hidden to visible.
     */
    private void showEmojiPanel() {
        if (emojiPanel != null) {
            if (emojiPanel.getVisibility() != View.VISIBLE) {
                emojiOpenButton.setSelected(true);
            }
        }
        emojiPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The button is deselected only when the panel was visible, and then the panel is hidden.
     */
    private void hideEmojiPanel() {
        if (emojiPanel != null) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiOpenButton.setSelected(false);
            }
        }
        emojiPanel.setVisibility(View.GONE);
    }

    /**
     * Checks the network and rejects empty text. It then disables the send button until the
     * send-result event re-enables it, which blocks a second send while one is in flight. Emoji
     * are sent as their tag text.
     */
    private void sendText() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        String inputText = inputEditText.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showToastText(this, "内容不能为空");
            return;
        }
        sendButton.setEnabled(false);
        OrgApi.sendNoticeTextShorthand(getMyUid(), orgId, noticeId, inputText, "", orgTitle
                , myUserName, userNickname, orgUserLevel);
    }

    /**
     * Checks for null, because view mode never assigns the text field.
     */
    private void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    public void hideKeyboard() {
        if (inputEditText != null) {
            AppNavigator.hideSoftInput(this, inputEditText.getWindowToken());
        }
    }

    /**
     * Sends only the key-down event, which is enough for the field to delete one step backward.
     */
    public void sendBackspace(EditText editText) {
        KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 27 is a Matisse picker result. Its first image goes on to the image editor.
            case 27: {
                openImageEditor(MatisseResultParser.parseResult(data));
                return;
            }
            // ImageChangeType 0, which is also the default when the extra is missing, sends a new
            // picture. Type 1 saves the edited image with its description and color. Type 2 saves
            // only the description and color, with an empty path. Any other type is ignored.
            case 42: {
                Timber.i("onActivityResult >>> images = %s", "ptlive");
                if (data == null) {
                    return;
                }
                int type = data.getIntExtra("ImageChangeType", 0);
                ArrayList<ContentValues> values = data.getParcelableArrayListExtra("modify_image");
                ContentValues value = values.get(0);
                if (type == 0) {
                    sendPhotos(values);
                    return;
                }
                if (type == 1) {
                    String filePath = value.getAsString("path");
                    String description = value.getAsString("desc");
                    String descriptionColor = value.getAsString("descColor");
                    liveController.saveImageNotice(filePath, description, descriptionColor);
                    return;
                }
                if (type == 2) {
                    liveController.saveImageNotice("", value.getAsString("desc"), value.getAsString("descColor"));
                    return;
                }

                return;
            }
            // Request 41 handles only the text-shorthand message type, which is also the default.
            // A non-zero ImageChangeType means the item was changed to an image and is saved as
            // one. Otherwise, non-empty modify_text replaces the text, and empty text is ignored.
            case 41:
                if (data == null) {
                    return;
                }
                int msgType = data.getIntExtra("msgType", MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
                Timber.i("onActivityResult msgType>>>  = %s", msgType);
                if (msgType == MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
                    String text = data.getStringExtra("modify_text");
                    int type = data.getIntExtra("ImageChangeType", 0);
                    Timber.i("onActivityResult type>>>  = %s", type);
                    if (type != 0) {
                        ArrayList<ContentValues> values = data.getParcelableArrayListExtra("modify_image");
                        ContentValues value = values.get(0);
                        String filePath = value.getAsString("path");
                        String description = value.getAsString("desc");
                        String descriptionColor = value.getAsString("descColor");
                        liveController.saveImageNotice(filePath, description, descriptionColor);
                        return;
                    }
                    if (!TextUtils.isEmpty(text)) {
                        liveController.changeText(text);
                    }
                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.pt_live_ativity);
        loadIntentData(getIntent());
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so events stop arriving once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Send results for both text and picture are handled here; the send button is only created in
     * edit mode, so the input views are touched only when they exist.
     */
    public void onEventMainThread(WbEvent event) {
        // The send button is re-enabled and the keyboard and emoji panel are closed whether the
        // send succeeded or failed.
        if ((WbEvent.ActionType.WB_SEND_NOTICE_TEXT_SHORTHAND_API == event.getAction() || WbEvent.ActionType.WB_SEND_NOTICE_PIC_SHORTHAND_API == event.getAction())) {
            if (sendButton != null) {
                sendButton.setEnabled(true);
            }
            hideKeyboard();
            if (emojiPanel != null) {
                hideEmojiPanel();
            }
            // Any code other than 200 shows a failure toast and returns, keeping the typed text
            // and leaving the list as it was.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "发送失败");
                return;
            }
            noticeSent = true;
            // On success, loads the bottom of the feed so the new post shows, then clears the
            // input.
            liveController.loadBottom(noticeId);
            if (inputEditText != null) {
                inputEditText.setText("");
            }
        } else {
            // Every other event goes to the presenter, which owns the list data.
            liveController.onEvent(event);
        }
    }

}
