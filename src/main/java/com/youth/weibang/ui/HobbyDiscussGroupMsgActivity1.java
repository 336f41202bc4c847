/*
 * Runs the chat screen for one hobby-label discussion group. The group id comes from the launching
 * intent. The group is looked up locally, or its details are requested, and loadData then builds a
 * paged LabelDiscussionChatPager whose chat list is shown in a bottom-stacked RecyclerView.
 * Pulling down raises pageIndex and loads older pages, first from the database and then from the
 * server. Text, pictures, video, voice and location are sent through LabelApi, and results come
 * back as WbEvents to onEventMainThread, which reloads the list, inserts the newest stored message
 * or shows a tip popup. Adapter item actions arrive through ChatActionListener and are cast to
 * ChatMessage before being forwarded.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.MultiTypeItemAdapter;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.LabelDiscussionChatPager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.popup.TipPopup;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.ValueUtil;
import com.youth.weibang.util.VibratorUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 某个兴趣组的讨论组的聊天窗口
 */
public class HobbyDiscussGroupMsgActivity1 extends BaseActivity
        implements View.OnClickListener, ChatActionListener
{

    /**
     * Also used as the screen key: the event handler compares AppContext.currentActivityKey with
     * TAG to decide whether this screen is in front before showing some tips.
     */
    public static final String TAG = "HobbyDiscussGroupMsgActivity1";

    /**
     * Returns TAG, the same value that several event branches compare against
     * AppContext.currentActivityKey.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Read from the intent in initData and empty if the intent has no such extra. It is used for
     * the local lookup, the header title, several send calls, the latest-message DB query, and the
     * comparison with the sender id in send events.
     */
    private String                      discussGroupId              = "";
    /**
     * Null until the group is found locally or a detail or sync event reloads it. loadData and
     * updateCityName replace null with an empty LabelDiscussionGroupDef, so later reads of its
     * fields do not hit null.
     */
    private LabelDiscussionGroupDef     discussGroup                = null;

    //ui相关
    private RecyclerView            recyclerView;           // 聊天内容
    private PtrClassicFrameLayout           refreshLayout;                  // 下拉刷新
    private EditText                        inputEditText;                  // 输入框
    private TextView                        sendButton;                     // 发送按钮
    private TextView cityNameView;  //城市名称
    private LableViewGroup labelGroup;              //标签
    private MultiTypeItemAdapter chatAdapter;                                   // 聊天内容适配器
    private LinearLayoutManager layoutManager;                          // RecyclerView的LayoutManager，用来确定列表的位置
    private PrintView                   emojiOpenButton;                // 打开emoji面板按钮
    private View                        emojiPanel;                     // emoji面板
    private ViewPager                   emojiViewPager;                 // emoji面板ViewPager
    private ArrayList<View>             indicatorViews;                 // emoji viewPager的指示点
    //数据相关
    private ArrayList<String>           selectLabelNames;

    /**
     * Created in loadData for the group's id, so it stays null until the group is known;
     * loadMoreMessages checks for that.
     */
    private LabelDiscussionChatPager    dataLoader;                     // 聊天内容加载器
    /**
     * Taken from dataLoader.getChats() in loadData. findMsgIndex, addItemSafely and previewImage
     * walk this list to locate, order and collect messages.
     */
    private List<LabelDiscussionGroupChatsDef> chatList;                           // 聊天内容数据集合

    /**
     * Starts at 0 and grows by one on each pull-down in loadMoreMessages. Nothing here resets it,
     * so a later loadData call requests the page reached so far.
     */
    private int                         pageIndex                   = 0;  // 当前的页码索引
    private int                         extraIndex                  = 0;

    /**
     * Item count captured just before older messages load. onRefreshComplete subtracts it from the
     * new count to find the item that was on top before the refresh.
     */
    private int                         refreshBeforeCount          = 0;  // 刷新之前的条目数量
    /**
     * Kept so that a tip arriving while the popup is still showing only replaces its text instead
     * of opening a second popup.
     */
    private TipPopup messageToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views with findViewById.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hobby_discuss_group_msg_layout);

        // Registering before initData means the group-detail request made there already has a
        // receiver when its event arrives.
        EventBus.getDefault().register(this);

        Timber.i("onCreate >>> ");
        // initData runs before initView. When the group is known locally, chatList already exists
        // when the adapter is built; otherwise the adapter starts without data and loadData
        // replaces it once the detail event arrives.
        initData();
        initView();
    }

    /**
     * 初始化其他的一些相关数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            discussGroupId = intent.getStringExtra("gbdjek.intent.action.TAG_DISCUSS_ID");
        }

        Timber.i("initData >>> mTagDiscussGroupId = %s", discussGroupId);
        // A local hit loads chats at once. A miss asks the server instead, and a
        // WB_GET_DISCUSSION_GROUP_DETAIL event with code 200 then calls loadData and
        // updateCityName.
        discussGroup = LabelApi.findDiscussionGroup(discussGroupId);
        if (discussGroup != null) {
            loadData();
        } else {
            LabelApi.fetchDiscussionGroupDetail(discussGroupId);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        showHeaderBackBtn(true);
        // The title is resolved from the group id alone, so it can be set even before the group
        // object is available.
        setHeaderText(LabelApi.getSessionTitleByTagGroupId(discussGroupId));
        // The detail button does nothing until discussGroup is known. It passes the parsed label
        // names and the group id to the detail screen.
        setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discussGroup != null) {
                    Intent intent = new Intent(HobbyDiscussGroupMsgActivity1.this, HobbyDiscussGroupDetailActivity.class);
                    intent.putExtra("select_label_names", selectLabelNames);
                    intent.putExtra("tag_discuss_id", discussGroupId);
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);

        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Whether a pull may start is decided entirely by PtrUtils.canPullDown for this
                // frame, content and header.
                return PtrUtils.canPullDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The Handler is created on the UI thread, so loadMoreMessages runs there about
                // 500 ms after the pull is released.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreMessages();
                    }
                }, 500);
            }
        });

        // 初始化聊天窗口
        recyclerView = (RecyclerView)findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // With stack-from-end, a short chat fills from the bottom, so the newest message sits next
        // to the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // When the group was not found in initData, chatList is still null here; loadData later
        // builds a new adapter on the loaded list.
        chatAdapter = new MultiTypeItemAdapter<>(this, 4, chatList);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN closes the emoji panel and keyboard. Returning false in every
                // case lets the RecyclerView still scroll and deliver item clicks.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                hideEmojiPanel();
                hideKeyboard();
                return false;
            }
        });

        initHeaderViews();
        initInputViews();
        initEmojiPanel();
    }

    /**
     * 初始化列表头部View
     */
    private void initHeaderViews() {
        cityNameView = (TextView) findViewById(R.id.hobby_discuss_msg_textview);
        labelGroup = (LableViewGroup) findViewById(R.id.hobby_discuss_msg_label_group);
        // updateCityName also rebuilds the labels from selectLabelNames, which only loadData
        // fills.
        updateCityName();
    }

    /**
     * 初始化输入View
     */
    private void initInputViews() {
        sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        // Starts disabled; the TextWatcher below enables it once the field holds text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.session_detail_edit_text);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                // Tapping the field closes the emoji panel and jumps to the last item so the
                // newest message stays visible as the keyboard opens.
                scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables sending, including text made only of spaces or emoji
                // spans.
                boolean isEmpty = TextUtils.isEmpty(inputEditText.getText().toString());
                sendButton.setEnabled(!isEmpty);
            }
        });

        // File sending and calling are hidden on this screen. The location button is shown and
        // opens ShareLocationActivity; location results are handled by sendTagGroupPos in
        // onActivityResult.
        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);
        findViewById(R.id.session_voice_msg_view).setOnClickListener(this);
        findViewById(R.id.session_send_picture_btn).setOnClickListener(this);
        findViewById(R.id.session_send_locate_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.session_send_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareLocationActivity.start(HobbyDiscussGroupMsgActivity1.this, "");
            }
        });

        emojiOpenButton = (PrintView) findViewById(R.id.emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the keyboard so the two do not stack. A second tap
                // only closes the panel and does not reopen the keyboard.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        findViewById(R.id.emoji_url_btn).setOnClickListener(this);
        findViewById(R.id.emoji_video_btn).setOnClickListener(this);

    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel() {
        emojiPanel = findViewById(R.id.hobby_discuss_msg_emoji_panel);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        final EmojiPagerAdapter chatEmojiAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(String key, int image) {
                // The emoji's key text is inserted at the cursor with an ImageSpan covering all of
                // it, so the field shows a 20 dp square image while its string still holds the
                // key.
                SpannableString spannableString = new SpannableString(key);
                Drawable d = getResources().getDrawable(image);
                int size = DensityUtils.dpToPx(20, HobbyDiscussGroupMsgActivity1.this);
                d.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
            }

            @Override
            public void onDeleteClick() {
                // Simulating a DEL key press makes the field remove whatever precedes the cursor,
                // just as the soft keyboard would.
                deleteLastChar(inputEditText);
            }
        });
        emojiViewPager.setAdapter(chatEmojiAdapter);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clearing both the layout and the list lets this method run again without leaving
        // duplicate dots.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorViews != null) {
            indicatorViews.clear();
        }
        int indicatorCount = chatEmojiAdapter.getCount();
        indicatorViews = new ArrayList<>(indicatorCount);
        for (int i = 0; i < indicatorCount; i++) {
            ImageView iv = new ImageView(this);
            // Density is truncated to an int before multiplying by 4. For example, density 2.75
            // gives 2 * 4 = 8 px on each side, and density 0.75 gives 0.
            int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            iv.setPadding(padding, 0, padding, 0);
            iv.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            indicatorViews.add(iv);
            indicatorLayout.addView(iv);
        }
        // The pager starts on page 0, so the first dot is marked without waiting for a page
        // change.
        selectIndicator(0);
    }
    /**
     * 改变指示器选中状态
     * @param index 选中的指示器下标
     */
    private void selectIndicator(int index) {
        // Calls with no indicators or an index past the last dot are ignored.
        if (indicatorViews == null || index >= indicatorViews.size()) {
            return;
        }
        for (View view : indicatorViews) {
            view.setSelected(false);
        }
        indicatorViews.get(index).setSelected(true);
    }


    /**
     * 显示emoji面板
     */
    private void showEmojiPanel() {
        if (emojiPanel != null) {
            // Acting only on a change of visibility keeps the button's selected state in step with
            // the panel and makes repeated calls harmless.
            if (emojiPanel.getVisibility() != View.VISIBLE) {
                emojiPanel.setVisibility(View.VISIBLE);
                emojiOpenButton.setSelected(true);
            }
        }
    }

    /**
     * 隐藏emoji面板
     */
    private void hideEmojiPanel() {
        if (emojiPanel != null) {
            // Same guard as showEmojiPanel: the button is deselected only when the panel actually
            // closes.
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
                emojiOpenButton.setSelected(false);
            }
        }
    }

    /**
     * Public helper used by the emoji panel's delete key.
     */
    public void deleteLastChar(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // An empty def keeps the reads below from failing; with it, no label names are parsed and
        // the city stays empty.
        if (discussGroup == null) {
            discussGroup = new LabelDiscussionGroupDef();
        }

        Timber.i("loadData >>> city_name = %s, tags = %s", discussGroup.getCityName(), discussGroup.getLabelNames());
        if (selectLabelNames == null) {
            selectLabelNames = new ArrayList<>();
        }

        // Cleared on every call, because a sync or detail event can run loadData again and must
        // not duplicate labels.
        selectLabelNames.clear();

        if (!StringUtils2.isBlank(discussGroup.getLabelNames())) {
            // Labels are stored comma separated. For example, "a,,b" splits into "a", "" and "b";
            // all three are kept here, and addLabels later skips the empty one.
            String[] tagNames = discussGroup.getLabelNames().split(",");
            if (tagNames != null && tagNames.length > 0) {
                for (int i = 0; i < tagNames.length; i++) {
                    selectLabelNames.add(tagNames[i]);
                }
            }
        }

        // Each call builds a fresh loader for the current group id, replacing any earlier one.
        dataLoader = new LabelDiscussionChatPager(10, discussGroup.getDiscussionGroupId());
        // The loader is reloaded before its list is read, so chatList reflects what the loader
        // already holds.
        dataLoader.reloadUpToCurrentPage();
        chatList = dataLoader.getChats();
        // 列表已建好（群组详情后到或重新加载）：让适配器显示新的chatList
        if (chatAdapter != null) {
            chatAdapter = new MultiTypeItemAdapter<>(this, 4, chatList);
            recyclerView.setAdapter(chatAdapter);
        }
        // 加载当前页
        dataLoader.loadPage(pageIndex);
    }

    /**
     * 更新城市名称
     */
    private void updateCityName() {
        if (discussGroup == null) {
            discussGroup = new LabelDiscussionGroupDef();
        }

        // A non-empty city gets a trailing colon: "X" becomes "X:". An empty or null city leaves
        // the view blank.
        cityNameView.setText(TextUtils.isEmpty(discussGroup.getCityName()) ? "" : discussGroup.getCityName() + ":");

        addLabels();
    }

    /**
     * 添加标签
     */
    private void addLabels() {
        Timber.i("addLabels in");
        // Existing label views are removed first, so calling this again after a reload shows only
        // the current names. The label row is hidden when there are none.
        labelGroup.removeAllViews();
        if (selectLabelNames != null && selectLabelNames.size() > 0) {
            Timber.i("addLabels mSelectLabelNameList size = %s", selectLabelNames.size());
            findViewById(R.id.hobby_discuss_msg_label_layout).setVisibility(View.VISIBLE);
            for (String labelName: selectLabelNames) {
                LabelView labelView = LabelView.createSmallTypedLabel(getApplicationContext(), LabelsDef.LabelType.HOBBY, labelName);
                // The view is built for every name, but only non-empty names are added to the
                // group.
                if (!TextUtils.isEmpty(labelName)) {
                    labelGroup.addView(labelView);
                }

            }
        } else {
            Timber.i("addLabels mSelectLabelNameList = null");
            findViewById(R.id.hobby_discuss_msg_label_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before any request code is examined.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Each request code routes to its sender: 27 is parsed as a multi-picture result list,
        // 1001 a single photo, 1004 a video, 1008 a voice clip and 30 a location. Any other code
        // is ignored.
        switch (requestCode) {
            case 27:
                List<ContentValues> values = MatisseResultParser.parseResult(data);
                sendPicturesBatch(values);
                break;
            case 1001:
                sendPhoto(data);
                break;
            case 1004:
                sendVideo(data);
                break;
            case 1008:
                sendVoice(data);
                break;
            case 30:
                sendTagGroupPos(data);
                break;
        }
    }

    /**
     * 从照相机等发送图片
     */
    private void sendPhoto(Intent data) {
        Timber.i("sendPhoto >>> data = %s", data);
        // When offline, the method shows a toast and returns before clearing the input, so typed
        // text survives.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();
        if (data != null) {
            String imgPath = data.getStringExtra("img_path");
            String imgDesc = data.getStringExtra("img_desc");
            String imgDescColor = data.getStringExtra("img_desc_color");

            // The photo is sent only when the group is known. Otherwise, or when data is null,
            // control falls through to the toast below.
            if (discussGroup != null) {
                LabelApi.sendLabelDiscussionGroupPic(discussGroup.getDiscussionGroupId(), imgPath, imgDesc, imgDescColor);
                return;
            }
        }
        ToastUtils.showToastText(this, "");
    }
    /**
     * 发送位置
     */
    public void sendTagGroupPos(Intent data) {
        Timber.i("sendTagGroupPosApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        if (data != null) {
            String cityId = data.getStringExtra("location_city_id");
            String cityName = data.getStringExtra("location_city_name");
            String address = data.getStringExtra("location_address");
            String title = data.getStringExtra("location_title");
            String imgUrl = data.getStringExtra("extra_img_url");
            // Missing coordinates default to 0 and a missing zoom to 18. The message is sent under
            // the current user's uid and the group id taken from the intent.
            PosMsgDef posMsgDef = PosMsgDef.newInsDef(
                    data.getDoubleExtra("location_lat", 0d),
                    data.getDoubleExtra("location_lng", 0d),
                    cityId,
                    cityName,
                    title,
                    address,
                    data.getIntExtra("location_zoom", 18),
                    imgUrl);
            //发送消息
            LabelApi.sendTagGroupPos(getMyUid(), discussGroupId, posMsgDef);
        } else {
            ToastUtils.showToastText(this, "发送位置出错");
        }
    }

    /**
     * 批量发送选中的图片
     */
    public void sendPicturesBatch(List<ContentValues> values) {
        Timber.i("sendPhoto >>> values = %s", values);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();
        // The first picture goes out at once and is removed from the caller's list. Each remaining
        // picture k (counting from 1) is posted k seconds later. For example, four pictures are
        // sent at 0 s, 1 s, 2 s and 3 s, in the order the picker returned them.
        if (values != null && values.size() > 0) {
            // 第一张立即发送
            ContentValues contentValues = values.get(0);
            sendPicture(contentValues);
            values.remove(contentValues);
            // 其余的每隔一秒依次发送，以保持顺序
            if (values != null && values.size() > 0) {
                int index = 0;
                for (final ContentValues cv: values) {
                    index ++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPicture(cv);
                        }
                    }, index * 1000);
                }
            }
       }
    }

    /**
     * 发送单张图片
     * @param cv ContentValues
     */
    private void sendPicture(ContentValues cv) {
        // Null entries are skipped. Each entry holds the keys path, desc and descColor, as written
        // by MatisseResultParser.
        if (cv == null) {
            return;
        }

        String imgPath = cv.getAsString("path");
        String imgDesc = cv.getAsString("desc");
        String imgDescColor = cv.getAsString("descColor");

        LabelApi.sendLabelDiscussionGroupPic(discussGroup.getDiscussionGroupId(), imgPath, imgDesc, imgDescColor);
    }

    /**
     * 发送视频
     */
    private void sendVideo(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();
        if (data != null) {
            String videoUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
            String videoDesc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String videoDescColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

            // An empty URL sends nothing, even though the input has already been cleared above.
            if (!TextUtils.isEmpty(videoUrl)) {
                LabelApi.sendVideoDiscussionGroupMsg(discussGroupId, videoUrl, videoDesc, videoDescColor);
            }
        }
    }

    /**
     * 从语音界面发送语音
     */
    private void sendVoice(Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();
        if (data != null) {
            String vpath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
            String vdesc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String vdescColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");

            // A missing length is sent as 0.
            int vlength = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

            LabelApi.sendAudioDiscussionGroupMsg(discussGroupId, vpath, vlength, vdesc, vdescColor);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a later press leaves the screen and marks
        // the session read.
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        } else {
            super.onBackPressed();
            clearSessionUnread();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.session_detail_send_btn_iv:
                // Empty text only shows a toast. The watcher normally keeps the button disabled in
                // that state.
                String inputText = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    sendText(inputText);
                    // The field is cleared only when online. Offline, sendText returns early with
                    // a toast, so the text stays for another try.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        inputEditText.setText("");
                    }
                } else {
                    ToastUtils.showToastText(this, "消息不能为空");
                }
                break;
            case R.id.session_voice_msg_view:
                startVoiceActivity();
                break;
            case R.id.session_send_picture_btn:
                showPicSendDialog();
                break;
            // The file button is hidden in initInputViews, so this case has nothing to do.
            case R.id.session_send_file_btn:
                break;
            case R.id.emoji_url_btn:
                sendWebUrl();
                break;
            case R.id.emoji_video_btn:
                startSendVideoActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 发送文字消息
     * @param text 发送的文字
     */
    private void sendText(String text) {
        Timber.i("sendText >>> msg = %s", text);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        // Text is sent with the id from discussGroup, so sending is refused until the group has
        // been loaded.
        if (discussGroup != null) {
            LabelApi.sendTextDiscussionGroupMsg(discussGroup.getDiscussionGroupId(), text);
            return;
        }
        ToastUtils.showToastText(this, "");
    }

    /**
     * 发送图片消息
     */
    private void sendPhotoMsg(ChatMessage chatDef) {
        // Resend path for a stored picture message: it reuses the message's own group id, path,
        // description and colour instead of reading an intent.
        Timber.i("sendPhoto >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();

        LabelApi.sendLabelDiscussionGroupPic(chatDef.getDiscussionGroupId(), chatDef.getImgPath(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * 发送视频的消息
     */
    private void sendVideoMsg(ChatMessage chatDef) {
        // Resend path for a stored video message, using its saved URL and description fields.
        Timber.i("sendVideo >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();

        LabelApi.sendVideoDiscussionGroupMsg(chatDef.getDiscussionGroupId(), chatDef.getVideoUrl(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * 发送音频的消息
     */
    private void sendVoiceMsg(ChatMessage chatDef) {
        // Resend path for a stored voice message, reusing its saved path and length.
        Timber.i("sendVoice >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        //确保能在发送前看到输入框消息内容已经被清空
        clearInput();

        LabelApi.sendAudioDiscussionGroupMsg(chatDef.getDiscussionGroupId(), chatDef.getVoicePath(), chatDef.getVoiceLength(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * 清空输入面板
     */
    private void clearInput() {
        // Null-checked because the send paths can call it even when the input views were never set
        // up.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to this finished screen. The shared
        // player is released with it.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the UI thread, so the branches below can
     * touch views directly. Each branch matches one WbEvent action, and codes other than those
     * tested are ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST == event.getAction()) {
            Timber.i("WB_GET_ORG_HISTORY_MSG >>> code = %s", event.getCode());
            // Codes 200 and 4 both reload the loader up to the current page and redraw the list.
            // Code 3 only shows an "all loaded" toast.
            switch (event.getCode()) {
                case 200:
                    // 获取成功，重新加载数据并刷新列表
                    dataLoader.reloadUpToCurrentPage();
                    notifyAdapter();

                    break;
                case 3:
                    // 加载完了
                    ToastUtils.showToastText(this, "已加载完所有消息");
                    break;
                case 4:
                    dataLoader.reloadUpToCurrentPage();
                    notifyAdapter();
                    break;
            }
            // 结束下拉
            onRefreshComplete();
            onRefreshDone();
        } else if (WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getAction()) {
            // Failed sends only show a toast. On success the payload, when it is a String, is the
            // id compared with this group below.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(HobbyDiscussGroupMsgActivity1.this, "发送消息失败");
                return;
            }

            String from = "";
            if (event.getPayload() instanceof String) {
                from = (String) event.getPayload();
            }

            // While this screen is in front, a message for another session only raises a tip with
            // that session's description. When the screen is not in front, nothing happens at all.
            if (AppContext.currentActivity == HobbyDiscussGroupMsgActivity1.this && !TextUtils.equals(discussGroupId, from)) {
                showTipToast(LabelApi.getSessionDescByUid(from));
                return;
            }

            if (AppContext.currentActivity != HobbyDiscussGroupMsgActivity1.this) {
                return;
            }

            // A message for this group is fetched from the DB, inserted or updated in the list,
            // and the view then jumps to the newest item.
            notifyDataAddItem();
            scrollToLatest();
        } else if (event.getAction() == WbEvent.ActionType.WB_EXIT_DISCUSSION_GROUP) {
            if (event.getCode() != 200) {
                return;
            }

            // 退出成功就清除会话未读
            clearSessionUnread();

            finish();
        } else if (WbEvent.ActionType.WB_SYNC_DISCUSSION_GROUP == event.getAction()
                || WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_DETAIL == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // Re-reads the group and reloads chats, which also rebuilds the adapter. loadData must
            // run before updateCityName, because it refills selectLabelNames, which addLabels
            // reads.
            discussGroup = LabelApi.findDiscussionGroup(discussGroupId);
            loadData();
            updateCityName();
        } else if (WbEvent.ActionType.WB_APP_MSG_ACTION == event.getAction()) {
            String desc = ValueUtil.toStringSafe(event.getPayload());

            // The payload is turned into a summary only when this screen's key is the current one.
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            String actionDesc = ApiManager.getActionChatSummary(desc);
            showTipToast(actionDesc);
        } else if (WbEvent.ActionType.WB_APP_MSG_NOTICE == event.getAction()) {
            String desc = ValueUtil.toStringSafe(event.getPayload());

            // This branch checks the current activity instance rather than the key string.
            if (AppContext.currentActivity != HobbyDiscussGroupMsgActivity1.this) {
                return;
            }

            String noticeDesc = ApiManager.getNoticeBoardSummary(desc);
            showTipToast(noticeDesc);
        } else if (WbEvent.ActionType.WB_APP_MSG_O2O == event.getAction()) {
            String desc = ValueUtil.toStringSafe(event.getPayload());

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            String lastDesc = ApiManager.getLastMessageDesc(desc);

            showTipToast(lastDesc);

        } else if (WbEvent.ActionType.WB_APP_MSG_ORG == event.getAction()) {
            if (TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            String desc = ValueUtil.toStringSafe(event.getPayload());

            String orgDesc = ApiManager.getLastOrgChatSummary(desc);

            showTipToast(orgDesc);

        } else if (WbEvent.ActionType.WB_APP_MSG_QUN == event.getAction()) {
            String groupId = ValueUtil.toStringSafe(event.getPayload());

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            // Groups whose id appears anywhere in the hidden-session preference string raise no
            // tip.
            String hideSessionList = SecurityPreferences.getHideSessionUids(getApplicationContext());
            if (hideSessionList.contains(groupId)) {
                return;
            }

            String groupDesc = ApiManager.getGroupChatSummary(groupId);

            showTipToast(groupDesc);
        }
    }

    /**
     * 刷新完成
     */
    private void onRefreshDone() {
    }

    /**
     * 当刷新完成后给列表一个偏移，这个偏移量就是顶部刷新View的高度。
     */
    private void onRefreshComplete() {
        // Does nothing unless a pull is in progress, so a second call after the DB path has
        // already finished the refresh is harmless.
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Keeps the old top message in place. For example, 10 items before and 20 after gives
            // position 20 - 10 = 10, the former first item, placed just below the header's height.
            scrollToPositionWithOffset(chatAdapter.getItemCount() - refreshBeforeCount, refreshLayout.getHeaderHeight());
        }
    }

    /**
     * 滚动到最新一条消息
     */
    public void scrollToLatest() {
        // Skipped on an empty or unbuilt list, where the last index would be -1.
        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }
    /**
     * 跳转到第几条数据位置
     */
    private void scrollToPosition(int pos) {
        Timber.i("setSelection >>> position = %s", pos);
        scrollToPositionWithOffset(pos, 0);
    }

    /**
     * 跳转到指定位置并带顶部偏移
     */
    private void scrollToPositionWithOffset(int pos, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s",pos, y);
        // The offset is measured from the list's top edge, so an offset of 0 puts the item flush
        // at the top.
        layoutManager.scrollToPositionWithOffset(pos, y);
    }

    /**
     * 发送消息成功后，把数据库中最新的一条消息添加或更新到列表
     */
    private void notifyDataAddItem() {
        Timber.i("notifyDataAddItem >>> ");
        // Reads the newest stored message for this group. A match by id or guid updates that row
        // in place; otherwise the message is inserted by time and the list jumps to the end.
        LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.getDbLastDef(discussGroupId);
        if (chatsDef != null) {
            int index = findMsgIndex(chatsDef.getMsgId(), chatsDef.getMsgGuid());
            if (index < 0) {
                // 列表中还没有这条消息，按时间插入并滚动到底部
                addItemSafely(chatsDef);
                scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                // 已存在则更新该条目
                chatAdapter.updateItem(chatsDef, index);
            }

        }
    }

    /**
     * 查找消息的下标，用msgId和msgGuid
     */
    private int findMsgIndex(String msgId, String msgGuid) {
        if (chatList != null && chatList.size() > 0) {
            for (int i = 0; i < chatList.size(); i++) {
                LabelDiscussionGroupChatsDef def = chatList.get(i);
                // A non-empty msgId or msgGuid that equals the row's value is a match, and empty
                // values never match. The first match wins, and -1 means no match or no list.
                if ((!TextUtils.isEmpty(msgId) && TextUtils.equals(def.getMsgId(), msgId))
                    || (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(def.getMsgGuid(), msgGuid))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void sendPosMsg(ChatMessage chatsMsg) {
        if (chatsMsg != null) {
            // Location data is reloaded from the DB by the message's guid and type, then sent
            // under the current user's uid.
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(chatsMsg.getMsgGuid(), chatsMsg.getMsgType());
            LabelApi.sendTagGroupPos(getMyUid(), discussGroupId, posMsgDef);
        }
    }

    /**
     * 重发消息
     */
    private void resendMessage(final ChatMessage chatsMsg) {
        if (chatsMsg == null) {
            return;
        }

        // The stored copy is deleted by guid first. The message type then picks which send path
        // rebuilds it, and types outside these cases are only deleted.
        LabelApi.deleteGroupChatMsg(chatsMsg.getMsgGuid());
        switch (MessageHub.MessageType.fromCode(chatsMsg.getMsgType())) {
            case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                // 文字消息重发
                String text = chatsMsg.getTextContent();
                sendText(text);
                break;
            case MSG_LABEL_DISCUSSION_GROUP_PIC:
                // 图片消息重发
                sendPhotoMsg(chatsMsg);
                break;
            case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                // 语音消息重发
                sendVoiceMsg(chatsMsg);
                break;
            case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                // 视频消息重发
                sendVideoMsg(chatsMsg);
                break;
            case MSG_SEND_TAG_GROUP_POS:
                // 位置消息重发
                sendPosMsg(chatsMsg);
                break;
        }
    }

    /**
     * 弹出重发确认框
     */
    public void showResendDialog(final ChatMessage chatsMsg) {
        // The message is resent only when the user confirms the dialog.
        DialogUtil.showNormalTextDialog(
                this,
                "",
                "         确认重发该消息?         ",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(chatsMsg);
                    }
                }
        );
    }

    /**下拉刷新时加载更早的消息*/
    private void loadMoreMessages() {
        // Captured before the next page loads, so onRefreshComplete can find the old top item.
        refreshBeforeCount = chatAdapter.getItemCount();

        // With no loader or no messages there is nothing older to page back from, so the pull just
        // ends.
        if (dataLoader != null && chatList.size() > 0) {
            // The page is advanced before loading. For example, a first pull moves from page 0 to
            // page 1, and that index is also used for the server request.
            int nextPageIndex = ++pageIndex;
            dataLoader.setCurrentPage(nextPageIndex);
            // 先从数据库缓存加载
            if (dataLoader.fetchFromDb()) {
                notifyAdapter();
                onRefreshComplete();
            }

            // 再向服务器请求该页数据
            Timber.i("refreshBegin >>> mPageIndex = %s", pageIndex);
            dataLoader.loadPage(pageIndex);
        } else {
            onRefreshComplete();
        }
    }

    private void notifyAdapter() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除会话未读
     */
    private void clearSessionUnread() {
        // Unread is cleared only once the group is known. This runs on pause, resume, back and
        // exit.
        if (discussGroup != null) {
            SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, discussGroup.getDiscussionGroupId());
        }
    }

    /**
     * 打开录音界面
     */
    private void startVoiceActivity() {
        // The recording screen receives this class's name and the filtered input text; its result
        // is handled through onActivityResult.
        AppNavigator.openRecording(this, HobbyDiscussGroupMsgActivity1.class.getCanonicalName(), getInputText());
    }

    /**
     * 打开视频发送界面
     */
    private void startSendVideoActivity() {
        Timber.i("StartSendVideoActivity >>> ");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // Refused offline with a toast. Otherwise the video screen receives the class name and the
        // current filtered text.
        AppNavigator.openVideoInput(this, HobbyDiscussGroupMsgActivity1.class.getCanonicalName(), getInputText());
    }
    /**
     * 获取处理后的输入框文本
     */
    private String getInputText() {
        // Returns an empty string when the input view does not exist yet.
        return inputEditText != null ? AppNavigator.filterSpecialPrefix(inputEditText.getText().toString()) : "";
    }
    /**
     * 添加Web链接
     */
    private void sendWebUrl() {
        Timber.i("sendWebUrl >>>");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        DialogUtil.showAddUrlDialog(HobbyDiscussGroupMsgActivity1.this, new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String title, String url) {
                // Blank URLs are rejected. An empty title falls back to the URL. The link is
                // appended as "[#T::U#]" for title T and URL U after any text already typed.
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.showToastText(getApplicationContext(), "链接不能为空");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    title = url;
                }
                String text = inputEditText.getText().toString() + "[#" + title + "::" + url + "#]";
                Timber.i("input text = %s", text);
                // The combined text is passed through EmojiSpanHelper before being set, and the
                // cursor is then moved to the end.
                inputEditText.setText(EmojiSpanHelper.getInstance(getApplicationContext()).formatAtMentions(text));
                Timber.i("input text = %s", inputEditText.getText().toString());

                Editable editText = inputEditText.getText();
                Selection.setSelection(editText, editText.length());
            }
        });
    }

    /**
     * 发送图片
     */
    private void showPicSendDialog() {
        Timber.i("showSendPicMsgDialog >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        // Refused offline. Otherwise the image picker opens with the current filtered text.
        AppNavigator.pickImagesWithLimit(this, getInputText());
    }

    /**
     * 活动被暂停的时候调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the keyboard, marks the session read and pauses playback.
        hideKeyboard();
        clearSessionUnread();
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        // Coming to the front cancels every pending notification and marks this session read.
        NotificationHelper.getInstance().cancelAll();
        clearSessionUnread();
    }
    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (inputEditText != null) {
            // The keyboard is closed through the input field's window token, so nothing happens
            // before the field exists.
            AppNavigator.hideSoftInput(this, inputEditText.getWindowToken());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; unhandled keys fall through to the default handling.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示tip的Toast
     */
    private void showTipToast(String msg) {
        // Empty messages are ignored, and so are tips while the app is not ready.
        if (!TextUtils.isEmpty(msg)) {
            if (!AppNavigator.isAppReady()) {
                return;
            }

            // A visible popup just changes its text. A new popup gets a 5000 ms config, is
            // attached to the content layout, and vibrates for 300 ms only when the user's
            // whether_vibration setting is on.
            if (messageToast != null && messageToast.isShowing()) {
                messageToast.updateText(msg);
            } else {
                messageToast = TipPopup.show(this
                        , msg
                        , new TipPopup.TipViewConfig(5000, R.color.app_msg_bg_color));
                messageToast.attachTo(R.id.hobby_discuss_content_layout);
                messageToast.show();

                boolean whetherVibration = UserConfigDef.isConfigValue(
                        getMyUid(),
                        "whether_vibration");
                if (whetherVibration) {
                    VibratorUtils.vibrate(getApplicationContext(), 300L);
                }

            }
        }
    }

    /**
     * 按消息时间把消息插入聊天列表
     */
    private void addItemSafely(LabelDiscussionGroupChatsDef chatsDef) {
        Timber.i("safetyAddItem >>> ");
        // Walks from the newest message backwards and inserts after the first one that is strictly
        // older. For example, with times [10,20,30], a new time 25 lands at index 2; a new time 5
        // goes to index 0; a new time 20 goes before the existing 20.
        if (chatList != null && chatList.size() > 0) {
            // 从后往前找到第一条比新消息早的消息，插到它后面
            for (int i = chatList.size() - 1; i >= 0; i --) {
                LabelDiscussionGroupChatsDef group = chatList.get(i);
                if (chatsDef.getMsgTime() > group.getMsgTime()) {
                    chatAdapter.addItem(chatsDef, i + 1);
                    break;
                } else if (i == 0) {
                    chatAdapter.addItem(chatsDef, 0);
                }
            }
        } else {
            // 列表为空，直接添加
            chatAdapter.addItem(chatsDef, 0);
        }
    }

    public void onMsgMarked(ChatMessage chatsMsg) {

    }

    @Override
    public void onAvatarLongClick(Object chatsMsg) {
        // Adapter callbacks pass plain Objects, so each one casts to ChatMessage and forwards to
        // the matching handler.
        onMsgCollected((ChatMessage) chatsMsg);
    }

    /**
     * 点击重发
     */
    public void onMsgRetry(ChatMessage chatsMsg) {
        // Null messages are ignored. Otherwise a resend dialog asks for confirmation.
        if (chatsMsg == null) {
            return;
        }
        showResendDialog(chatsMsg);
    }

    /**
     * 点击内容(图片)就预览
     */
    public void onMsgContentClick(ChatMessage chatsMsg, View view) {
        // A URL ending in .gif, in any letter case, opens the GIF preview; every other image opens
        // the gallery preview.
        if (chatsMsg == null) {
            return;
        } else if (chatsMsg.getImgUrl().toLowerCase().endsWith(".gif")) {
            // 当选中的消息为GIF图片时点击预览
            openGifPreview(chatsMsg);
        } else {
            previewImage(chatsMsg, view);
        }
    }

    @Override
    public void onImageClicked(Object chatsMsg, View view) {
        onMsgContentClick((ChatMessage) chatsMsg, view);
    }

    /**
     * GIF图片预览
     * @param chatsMsg 消息实体
     */
    private void openGifPreview(ChatMessage chatsMsg) {
        // Only the image URL is filled in; the other preview fields are left as zeros and empty
        // strings.
        GifPreviewActivity.start(
                this,
                ImgPreviewDef.newInsDef(
                        0,
                        "",
                        0,
                        "",
                        chatsMsg.getImgUrl()));
    }

    /**
     * 图片预览
     * @param chatsMsg 消息实体
     */
    public void previewImage(ChatMessage chatsMsg, View view) {
        // Collects the original URLs of every picture message in the chat, so the gallery can page
        // through all of them.
        List<String> imgUrls = new ArrayList<>();
        if (chatList != null && chatList.size() > 0) {
            for (LabelDiscussionGroupChatsDef chats : chatList) {
                MessageHub.MessageType messageType = MessageHub.MessageType.fromCode(chats.getMsgType());
                if (MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC == messageType) {
                    imgUrls.add(chats.getOriginalImgUrl());
                }
            }
        }

        if (imgUrls.size() > 0) {
            // The gallery starts at the index of this message's image URL within the collected
            // list.
            ImagePreviewSampleActivity.startPreview(this, imgUrls, imgUrls.indexOf(chatsMsg.getImgUrl()));
        }
    }

    public void onMsgTouched(ChatMessage chatsMsg, View view) {

    }

    public void onMsgPressed(ChatMessage chatsMsg, View view) {

    }

    @Override
    public void onQrCodeClicked(Object chatsMsg, View view) {
        // QR code clicks go to onMsgTouched, which is empty, so they currently have no effect.
        onMsgTouched((ChatMessage) chatsMsg, view);
    }

    @Override
    public void onDeleteMsgBtnClick(Object chatsMsg) {
        // Delete clicks open the local-deletion confirmation dialog.
        deleteLocalMsg((ChatMessage) chatsMsg);
    }

    @Override
    public void onForwardMsg(Object chatsMsg) {
        onMsgShared((ChatMessage) chatsMsg);
    }

    public void onMsgShared(ChatMessage chatsMsg) {

    }

    public void onMsgFavorite(ChatMessage chatsMsg) {

    }

    public void onMsgCollected(ChatMessage chatsMsg) {

    }

    public void onMsgRead(ChatMessage chatsMsg) {

    }

    /**
     * 打开消息发送者的详情
     */
    public void onMsgMap(ChatMessage chatsMsg) {
        // Null messages are ignored before opening the sender's details.
        if (chatsMsg == null) {
            return;
        }
        openChatMap(chatsMsg);
    }

    /**
     * 打开消息发送者的详情(地图入口)
     * @param chatsMsg 消息实体
     */
    public void openChatMap(ChatMessage chatsMsg) {
        // A group with an industry id opens the sender's details through the industry-map entry,
        // using the industry name or an empty def's name when none is found. Otherwise the
        // hobbies-map entry is used with an empty name.
        if (!TextUtils.isEmpty(discussGroup.getIndustryId())) {
            IndustryDef industryDef = LabelApi.findIndustryById(discussGroup.getIndustryId());
            if (industryDef == null) {
                industryDef = new IndustryDef();
            }
            AppNavigator.openPersonDetail(
                    this,
                    chatsMsg.getSenderUid(),
                    PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,
                    discussGroup.getDiscussionGroupId(),
                    industryDef.getIndustryName(),
                    "");
        } else {
            AppNavigator.openPersonDetail(
                    this,
                    chatsMsg.getSenderUid(),
                    PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,
                    discussGroup.getDiscussionGroupId(),
                    "",
                    "");
        }
    }

    /**
     * 弹出删除本地消息的提示框
     */
    public void deleteLocalMsg(final ChatMessage chatsMsg) {
        // Shows a confirmation dialog, without a title, explaining that only the local chat record
        // is affected.
        DialogUtil.showConfirmNoTitleDialog(this,
                SkinResources.buildColoredHtml("", "", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", ""), "", true, true, null);
    }

    @Override
    public void onClearMsgBtnClick(Object chatsMsg) {
        onMsgFavorite((ChatMessage) chatsMsg);
    }

    @Override
    public void onItemLongClick(Object chatsMsg, View view) {
        onMsgPressed((ChatMessage) chatsMsg, view);
    }

    @Override
    public void onSendErrorClick(Object chatsMsg) {
        // Taps on a message's send-error marker lead to the resend confirmation.
        onMsgRetry((ChatMessage) chatsMsg);
    }

    @Override
    public void onAvatarClick(Object chatsMsg) {
        // Avatar taps open the sender's details through onMsgMap.
        onMsgMap((ChatMessage) chatsMsg);
    }

    @Override
    public void onClearMsg(Object chatsMsg) {
        onMsgMarked((ChatMessage) chatsMsg);
    }

    @Override
    public void onDeleteMsg(Object chatsMsg) {
        onMsgRead((ChatMessage) chatsMsg);
    }

}
