/*
 * Builds a message input bar inside the given container and passes its button clicks, text changes
 * and emoji panel picks to one InputListener. The constructor inflates the layout and wires every
 * handler once. The layout replaces whatever the container held. The public setters then reshape
 * the same views for each context: they hide buttons, switch hints, set the anonymous checkbox and
 * enable or block input. Emoji picks go into the EditText as image spans over their key text,
 * while GIF picks go straight to the listener. Clicks that arrive before setInputListener are
 * ignored, because each handler checks the listener for null.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;

import timber.log.Timber;

/**
 * 消息发送Panel
 */
public class MessageSendPanel {

    private Activity activity;
    private EditText input;
    private TextView sendButton;
    private PrintView picButton;
    private PrintView voiceButton;
    private PrintView videoButton;
    private PrintView roseButton;
    private PrintView emojiButton;
    private PrintView callButton;
    private PrintView urlButton;
    private PrintView locateButton;
    private PrintView fileButton;
    private View anonymousLayout;
    private PrintCheck anonymousBox;
    private TextView anonymousText;
    private LinearLayout container;
    /**
     * Used by setInputText and setInputTextAndFocus, which pass text through formatAtMentions
     * before showing it.
     */
    private EmojiSpanHelper spanFormatter = null;

    // 表情面板控制器
    private EmojiPanelController emojiPanel;

    /**
     * Receiver of all forwarded events. It stays null until setInputListener is called, and every
     * forwarding path checks it first.
     */
    private InputListener listener;

    public MessageSendPanel(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        // The helper is fetched before initViews, so it is ready for the text setters that run
        // later.
        spanFormatter = EmojiSpanHelper.getInstance(activity);
        initViews();
    }

    /**
     * Simulates one press of the delete key by calling onKeyDown directly, so the EditText's own
     * key handling does the deletion. Only a down event is sent, and a null input is ignored. The
     * emoji panel's delete button uses this.
     */
    private void sendBackspace(EditText input) {
        if (input != null) {
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            input.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        }
    }

    private void initViews() {
        // Clearing first leaves this layout as the only content. Because attachToRoot is true,
        // inflate returns the container itself when one is given, so the findViewById calls below
        // search inside it.
        if (container != null) {
            container.removeAllViews();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.common_msg_send_layout, container, true);
        input = (EditText) view.findViewById(R.id.input_et);
        sendButton = (TextView) view.findViewById(R.id.input_text_tv);
        picButton = (PrintView) view.findViewById(R.id.input_pic_btn);
        voiceButton = (PrintView) view.findViewById(R.id.input_voice_btn);
        videoButton = (PrintView) view.findViewById(R.id.input_video_btn);
        roseButton = (PrintView) view.findViewById(R.id.input_rose_btn);
        emojiButton = (PrintView) view.findViewById(R.id.input_emoji_btn);
        callButton = (PrintView) view.findViewById(R.id.input_call_btn);
        urlButton = (PrintView) view.findViewById(R.id.input_url_btn);
        locateButton = (PrintView) view.findViewById(R.id.input_locate_btn);
        fileButton = (PrintView) view.findViewById(R.id.input_file_btn);
        AppNavigator.applyCustomTypeface(input);

        anonymousLayout = view.findViewById(R.id.input_unname_layout);
        anonymousBox = (PrintCheck) view.findViewById(R.id.input_unname_box);
        anonymousText = (TextView) view.findViewById(R.id.input_unname_tv);
        // Starts unchecked. bindCommentState, bindReplyState and setCommentEnabled change it
        // later, and isAnonymous counts it only while its layout is visible.
        anonymousBox.setChecked(false);

        View panelRoot = view.findViewById(R.id.emoji_panel_root_view);

        emojiPanel = new EmojiPanelController(activity, panelRoot);

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick();
                }
            }
        });

        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileClick();
                }
            }
        });

        urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUrlClick();
                }
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick();
                }
            }
        });

        // Stays disabled until the text watcher below sees non-empty text.
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String inputText = input.getText().toString().trim();
                    listener.onSendClick();
                }
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoiceClick();
                }
            }
        });

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick();
                }
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick();
                }
            }
        });

        roseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoseClick();
                }
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji button is handed to the controller, which shows or hides the panel.
                // The keyboard is hidden in either case.
                emojiPanel.togglePanel(emojiButton);
                hideKeyboard();
            }
        });

        /* ************************ 表情面板监听器 ********************************* */
        emojiPanel.setPanelListener(new EmojiPanelController.EmojiPanelListener() {
            @Override
            public void onGifClick(String key) {
                // notify listener
                if (listener != null) {
                    // GIF picks are not put into the input; only their key string is handed to the
                    // listener through onInsertText.
                    listener.onInsertText(key);
                }
            }

            @Override
            public void onEmojiClick(String emoji, long resId) {
                // add emoji to input display
                SpannableString spanStr = new SpannableString(emoji);
                // The text stays the emoji key string, and an ImageSpan over all of it draws the
                // icon, so getInputText returns the key text. setBounds is needed because
                // ImageSpan draws within the drawable's bounds, here a 20dp square in pixels.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the span.
                // The span is inserted at the selection start.
                Drawable drawable = activity.getResources().getDrawable((int) resId);
                int size = DensityUtils.dpToPx(20.0F, activity);
                drawable.setBounds(0, 0, size, size);
                ImageSpan mSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spanStr.setSpan(mSpan, 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.getText().insert(input.getSelectionStart(), spanStr);
            }

            @Override
            public void onDeleteClick() {
                sendBackspace(input);
            }
        });

        // Tapping or focusing the input hides the emoji panel, so the panel and the keyboard are
        // not open together.
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPanel.hideEmojiPanel(emojiButton);
            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojiPanel.hideEmojiPanel(emojiButton);
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the raw change positions on. For example, typing one character at index 5
                // gives start 5, before 0 and count 1.
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty checks only length, so whitespace-only text such as "  " still
                // enables the send button.
                sendButton.setEnabled(!TextUtils.isEmpty(input.getText().toString()));
            }
        });
    }

    public void hideEmojiPanel() {
        emojiPanel.loadTopCollectImages();
    }

    /**
     * 设置输入模式
     *
     * @param mode 输入模式（1-7）
     */
    public void setInputMode(int mode) {
        // The hint is cleared first, so modes 1 to 4 and any unmatched value end with no hint.
        // Apart from the anonymous layout and the GIF view, branches only hide views, so a button
        // hidden by an earlier call stays hidden. Modes 1 and 3 hide the same views, 2 keeps the
        // call button, and 4 also hides the file button.
        input.setHint("");
        if (1 == mode) {
            callButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            anonymousLayout.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.VISIBLE);
        } else if (2 == mode) {
            roseButton.setVisibility(View.GONE);
            anonymousLayout.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.VISIBLE);
        } else if (3 == mode) {
            callButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            anonymousLayout.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.VISIBLE);
        } else if (4 == mode) {
            callButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            anonymousLayout.setVisibility(View.GONE);
            fileButton.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.VISIBLE);
        } else if (5 == mode) {
            // Modes 5 and 6 hide the same buttons and the GIF view and differ only in hint.
            // Neither changes the anonymous layout.
            callButton.setVisibility(View.GONE);
            locateButton.setVisibility(View.GONE);
            urlButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.GONE);
            input.setHint("点此输入评论回复");
        } else if (6 == mode || 6 == mode) {
            // 评论模式
            callButton.setVisibility(View.GONE);
            locateButton.setVisibility(View.GONE);
            urlButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.GONE);
            input.setHint("点此输入评论");
        } else if (7 == mode) {
            // 匿名评论模式
            callButton.setVisibility(View.GONE);
            locateButton.setVisibility(View.GONE);
            urlButton.setVisibility(View.GONE);
            roseButton.setVisibility(View.GONE);
            fileButton.setVisibility(View.GONE);

            setEmojiPanelVisibility(View.GONE);
            // Mode 7 is the only mode that shows the anonymous layout. Its checked state is left
            // to bindCommentState or bindReplyState.
            anonymousLayout.setVisibility(View.VISIBLE);
            input.setHint("点此输入评论");
        }

    }

    /**
     * 根据评论状态调整 UI
     */
    public void bindCommentState(int contentType, boolean isExpired, int anonymousState) {
        Timber.i("loadViewByComment >>> msgType = %s, isOverDue = %s, anonymousStatus= %s", contentType, isExpired, anonymousState);

        // An expired item hides the whole input bar; otherwise the bar is shown again.
        if (isExpired) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        // anonymousState is compared against AnonymousType ordinals. ALL forces the box checked
        // and unclickable, CAN shows it unchecked and clickable, and NO hides it. Any other value
        // leaves the anonymous views as they were.
        if (anonymousState == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            // 匿名评论
            anonymousLayout.setVisibility(View.VISIBLE);
            anonymousBox.setChecked(true);
            anonymousBox.setClickable(false);
        } else if (anonymousState == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()) {
            anonymousLayout.setVisibility(View.VISIBLE);
            anonymousBox.setChecked(false);
            anonymousBox.setClickable(true);
        } else if (anonymousState == OrgNoticeBoardListDef1.AnonymousType.NO_AMS.ordinal()) {
            anonymousLayout.setVisibility(View.GONE);
            anonymousBox.setChecked(false);
            anonymousBox.setClickable(true);
        }

    }

    public void setInputListener(InputListener inputListener) {
        listener = inputListener;
    }

    public void setInputText(String replyText) {
        Timber.i("setUrlInputText >>> text = %s", replyText);
        // Replaces the whole text with the formatted version, then moves the cursor to the end of
        // the resulting Editable so typing continues after it.
        input.setText(spanFormatter.formatAtMentions(replyText));
        Editable txt = input.getText();
        Selection.setSelection(txt, txt.length());
    }

    public void setInputEnabled(boolean enable) {
        // Changes the input and six buttons. The send, rose and call buttons are left alone, and
        // the send button keeps following the text watcher.
        input.setEnabled(enable);
        picButton.setEnabled(enable);
        voiceButton.setEnabled(enable);
        emojiButton.setEnabled(enable);
        urlButton.setEnabled(enable);
        videoButton.setEnabled(enable);
        fileButton.setEnabled(enable);
        locateButton.setEnabled(enable);
    }

    public void bindReplyState(boolean isCommentEnable, int anonymityStatus, boolean isOverDue) {
        Timber.i("loadViewByReplyComment >>> isCommentEnable = %s, anonymityStatus = %s, isOverDue= %s",
                isCommentEnable, anonymityStatus, isOverDue);

        // Uses the same ordinal matching as bindCommentState, but the CAN and NO branches leave
        // the box's clickability as set earlier.
        if (anonymityStatus == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            anonymousLayout.setVisibility(View.VISIBLE);
            anonymousBox.setChecked(true);
            anonymousBox.setClickable(false);
        } else if (anonymityStatus == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()) {
            anonymousLayout.setVisibility(View.VISIBLE);
            anonymousBox.setChecked(false);
        } else if (anonymityStatus == OrgNoticeBoardListDef1.AnonymousType.NO_AMS.ordinal()) {
            anonymousLayout.setVisibility(View.GONE);
            anonymousBox.setChecked(false);
        }

        // Blocks input by making views non-clickable and non-focusable instead of disabled. The
        // hint below switches on the same flag.
        input.setClickable(isCommentEnable);
        input.setFocusable(isCommentEnable);
        sendButton.setClickable(isCommentEnable);
        picButton.setClickable(isCommentEnable);
        voiceButton.setClickable(isCommentEnable);
        videoButton.setClickable(isCommentEnable);
        emojiButton.setClickable(isCommentEnable);
        fileButton.setClickable(isCommentEnable);

        if (!isCommentEnable) {
            input.setHint("管理员已设置禁止评论");
        } else {
            input.setHint("点此输入评论回复");
        }

        if (isOverDue) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void setCommentEnabled(boolean isOverDue, boolean dataEnable, boolean emojiEnable, int anonymityStatus) {
        // The container is only hidden here, when isOverDue is true; false leaves its visibility
        // unchanged. dataEnable drives the input and the data buttons, while emojiEnable only sets
        // whether the rose button is clickable. The GIF view is always hidden.
        if (isOverDue) {
            container.setVisibility(View.GONE);
        }

        sendButton.setEnabled(dataEnable);
        picButton.setEnabled(dataEnable);
        voiceButton.setEnabled(dataEnable);
        videoButton.setEnabled(dataEnable);
        emojiButton.setEnabled(dataEnable);
        fileButton.setEnabled(dataEnable);
        // Under ALL the checkbox stays disabled whatever dataEnable is, so the forced anonymous
        // state cannot be changed.
        if (anonymityStatus == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            anonymousBox.setEnabled(false);
        } else {
            anonymousBox.setEnabled(dataEnable);
        }
        input.setClickable(dataEnable);
        input.setFocusable(dataEnable);
        if (dataEnable) {
            input.setHint("点此输入评论");
            anonymousText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        } else {
            input.setHint("管理员已设置禁止评论");
            anonymousText.setTextColor(activity.getResources().getColor(R.color.comment_close_icon_color));
            // Blocking comments also unchecks the box, so isAnonymous then returns false.
            anonymousBox.setChecked(false);
        }
        roseButton.setClickable(emojiEnable);
        setEmojiPanelVisibility(View.GONE);
    }


    public void setCallButtonVisible(int visibility) {
        callButton.setVisibility(visibility);
    }

    /**
     * 设置帖子文本数据并获取焦点
     */
    public void setInputTextAndFocus(String textVal) {
        // Null or empty text does nothing: no text, no focus, no keyboard. Otherwise the cursor
        // goes to the original text's length, and the keyboard is requested 300 ms later.
        if (!TextUtils.isEmpty(textVal)) {
            input.setText(spanFormatter.formatAtMentions(textVal));
            input.setSelection(textVal.length());

            focusInputDelayed(300);
        }
    }

    public boolean isAnonymous() {
        // True only when the box is checked and its layout is visible. After mode 7 and CAN, a
        // user tick gives true. After NO, the layout is gone and the box unchecked, so the result
        // is false.
        return anonymousBox != null && anonymousLayout != null
            && anonymousBox.isChecked()
            && anonymousLayout.getVisibility() == View.VISIBLE;
    }

    public void clearInput() {
        if (input != null) {
            input.setText("");
        }
    }

    /**
     * 延迟获得焦点
     */
    public void focusInputDelayed(int delayMillis) {
        if (input != null) {
            // Focus is taken at once. The keyboard is shown by a Runnable posted on the input
            // view, so it runs on the UI thread after delayMillis.
            input.requestFocus();
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppNavigator.showSoftInputForView(input);
                }
            }, delayMillis);
        }
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public String getFormattedText() {
        // Returns the raw text after AppNavigator.filterSpecialPrefix, or "" when there is no
        // input; getInputText returns the text unfiltered.
        if (input != null) {
            String inputText = input.getText().toString();
            return AppNavigator.filterSpecialPrefix(inputText);
        }
        return "";
    }

    public void setEmojiPanelVisibility(int visibility) {
        emojiPanel.setGifViewVisibility(visibility);
    }

    /**
     * 是否处于表情选择面板状态
     */
    public boolean isEmojiSelected() {
        // Reads the selected flag of the emoji button, the view handed to the controller in
        // togglePanel and hideEmojiPanel. Nothing in this class sets that flag itself.
        return emojiButton.isSelected();
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public int getCursorPosition() {
        // Gives the selection start, which is the cursor position when nothing is selected.
        return input.getSelectionStart();
    }

    public void hideKeyboard() {
        if (input != null) {
            AppNavigator.hideSoftInput(activity, input.getWindowToken());
        }
    }

    /**
     * 关闭所有输入区域面板（键盘 + 表情面板）
     */
    public void closeInputPanels() {
        // The keyboard is hidden first, then the emoji panel through toggleEmojiPanel, which only
        // hides it.
        hideKeyboard();
        toggleEmojiPanel();
    }

    public void requestInputFocus() {
        if (input != null) {
            input.requestFocus();
        }
    }

    /**
     * 隐藏表情面板
     */
    public void toggleEmojiPanel() {
        emojiPanel.hideEmojiPanel(emojiButton); // 隐藏表情面板
    }

    /**
     * 事件转发
     */
    public void onEvent(WbEvent event) {
        // Passes every event to the emoji panel controller unchanged; no filtering happens here.
        emojiPanel.onEvent(event);
    }

    /**
     * Callbacks for the hosting screen. onInsertText carries GIF keys picked in the emoji panel.
     * onSendClick carries no text, so the receiver reads it through getInputText or
     * getFormattedText.
     */
    public interface InputListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onSendClick();

        void onInsertText(String text);

        void onVoiceClick();

        void onPicClick();

        void onVideoClick();

        void onRoseClick();

        void onLocateClick();

        void onFileClick();

        void onUrlClick();

        void onCallClick();
    }

}
