/*
 * Wires the comment footer of the player screen: it finds the input field, send, flower, hot-text,
 * emoji, image and anonymous views inside the footer and forwards their taps to one
 * CommentInputListener. A text watcher decides when send is enabled. Emoji picks from the
 * EmojiPanelController are inserted at the cursor as image spans. The emoji panel and the soft
 * keyboard are hidden in turn, so only one of them is open at a time. setAnonymousType and
 * setInputEnabled together decide whether the anonymous box shows, is checked and can be changed,
 * and onEvent passes events on to the emoji panel.
 */
package com.youth.weibang.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;

import timber.log.Timber;

/**
 * Every view field is assigned once in initViews during construction, and the setters below only
 * toggle state on those same views.
 */
public class CommentInputController {

    private BaseActivity activity = null;
    private EmojiPanelController emojiPanel = null;
    private EmojiSpanHelper commentHelper = null;
    private CommentInputListener listener;

    private View footerView;
    private EditText inputEdit;
    private TextView sendView;
    private PrintView flowerBtn;
    private PrintView hotTextBtn;
    private PrintView emojiBtn;
    private PrintView imageBtn;
    private View unnameLayout;
    private PrintCheck unnameBox;
    private TextView unnameTv;

    /**
     * Changed only through setFlowerVisible; while true, the text watcher shows send as soon as
     * text appears and leaves send enabled when the text is emptied.
     */
    private boolean flowerVisible = false;

    /**
     * A null helper falls back to the shared EmojiSpanHelper instance for the activity. initViews
     * runs immediately, so the activity's layout must already contain player_footer_view, or the
     * lookups that follow fail.
     */
    public CommentInputController(BaseActivity activity,EmojiSpanHelper commentHelper){
        this.activity = activity;
        this.commentHelper = commentHelper;
        if(this.commentHelper == null){
            this.commentHelper = EmojiSpanHelper.getInstance(this.activity);
        }
        initViews();
    }

    /**
     * Every child is looked up inside footerView rather than the whole activity, so ids that also
     * appear elsewhere in the window resolve to the footer's copies.
     */
    private void initViews() {
        footerView = activity.findViewById(R.id.player_footer_view);
        inputEdit = footerView.findViewById(R.id.video_live_input_et);
        sendView = footerView.findViewById(R.id.video_live_send_iv);
        flowerBtn = footerView.findViewById(R.id.video_live_send_flower_btn);
        hotTextBtn = footerView.findViewById(R.id.video_live_send_hot_text_btn);
        emojiBtn = footerView.findViewById(R.id.video_live_emoji_open_btn);
        imageBtn = footerView.findViewById(R.id.video_live_image_btn);
        unnameLayout = footerView.findViewById(R.id.video_live_unname_layout);
        unnameBox = footerView.findViewById(R.id.video_live_unname_box);
        unnameTv = footerView.findViewById(R.id.video_live_unname_tv);

        View emojiRootView = footerView.findViewById(R.id.emoji_panel_root_view);
        emojiPanel = new EmojiPanelController(activity, emojiRootView);

        // Send starts disabled and is enabled only by the text watcher once the field holds text.
        sendView.setEnabled(false);
        // click events
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel and keyboard are closed before the callback. The field is not cleared
                // here; the host decides when to call clearInput.
                hideKeyboard();
                emojiPanel.hideEmojiPanel(emojiBtn);
                if (listener != null) {
                    // Send passes the trimmed raw text, while the flower button passes
                    // getInputText, which is untrimmed and run through filterSpecialPrefix.
                    String content = inputEdit.getText().toString().trim();
                    listener.onSendComment(content);
                }
            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanel.hideEmojiPanel(emojiBtn);
            }
        });
        // Gaining focus brings up typing, so the emoji panel is closed to keep it and the keyboard
        // from showing together.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    emojiPanel.hideEmojiPanel(emojiBtn);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" enables send and, when flowerVisible is true, also makes it
                // visible. Deleting back to "" disables send only when flowerVisible is false;
                // otherwise the early return leaves it enabled.
                if (!TextUtils.isEmpty(s.toString())) {
                    sendView.setEnabled(true);
                    if (flowerVisible) {
                        sendView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (flowerVisible) {
                        return;
                    }
                    sendView.setEnabled(false);
                }
            }
        });

        flowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFlowerClick(getInputText());
                }
            }
        });
        hotTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHotTextClick();
                }
            }
        });
        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle first, then hide the keyboard so that the panel takes the keyboard's
                // place instead of both showing.
                emojiPanel.togglePanel(emojiBtn);
                hideKeyboard();
            }
        });
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons this calls the listener without a null check, so
                // setCommentListener has to run before the image button can be tapped.
                listener.onImageClick();
            }
        });

        emojiPanel.setPanelListener(new EmojiPanelController.EmojiPanelListener() {
            @Override
            public void onEmojiClick(String emotionName, long emotionIndex) {
                // 在光标所在处插入表情
                SpannableString spannableString = new SpannableString(emotionName);
                Drawable drawable = activity.getResources().getDrawable((int)emotionIndex);
                int size = DensityUtils.dp2px(20.0F, activity);
                drawable.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, 0, emotionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Inserting at the selection start keeps any text after the cursor in place rather
                // than appending at the end.
                inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);
            }

            @Override
            public void onGifClick(String index) {

            }

            @Override
            public void onDeleteClick() {
                // The delete key of the panel is turned into a simulated hardware delete, so the
                // field handles it the same way as a backspace from the keyboard.
                sendBackspace(inputEdit);
            }

        });
    }

    /**
     * Only an ACTION_DOWN event for KEYCODE_DEL is delivered, straight to the view's onKeyDown. A
     * null field is ignored.
     */
    private void sendBackspace(EditText editText) {
        if (editText != null) {
            KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public void setCommentListener(CommentInputListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the footer buttons. Send and flower receive the current text, prepared
     * differently as noted on their click handlers.
     */
    public interface CommentInputListener {
        void onSendComment(String content);
        void onFlowerClick(String content);
        void onHotTextClick();
        void onImageClick();
    }

    /**
     * The current text is flattened with toString(), which drops its spans, and the new text is
     * appended. formatText then restyles the whole string, and the cursor is moved to the end.
     */
    public void appendText(String text) {
        String newText = inputEdit.getText().toString() + text;
        inputEdit.setText(commentHelper.formatText(newText));
        inputEdit.setSelection(inputEdit.getText().toString().length());
    }

    /**
     * Shows or removes the flower button and records the flag the text watcher reads for the send
     * button.
     */
    public void setFlowerVisible(boolean visible) {
        flowerVisible = visible;
        flowerBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With ALL_AMS the anonymous box is only disabled and keeps its checked state, because
     * setAnonymousType forces it checked. Any other type unchecks it and lets it follow enabled.
     * The hint and the label colour switch between the open and the disabled wording.
     */
    public void setInputEnabled(boolean enabled, int anonymousType) {
        inputEdit.setEnabled(enabled);
        inputEdit.setEnabled(enabled);
        inputEdit.setEnabled(enabled);
        sendView.setEnabled(enabled);
        imageBtn.setEnabled(enabled);
        emojiBtn.setEnabled(enabled);
        hotTextBtn.setEnabled(enabled);
        // The int argument is compared with enum ordinals, so callers must pass values in the
        // declaration order of OrgNoticeBoardListDef1.AnonymousType.
        if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            unnameBox.setEnabled(false);
        } else {
            unnameBox.setChecked(false);
            unnameBox.setEnabled(enabled);
        }
        if (enabled) {
            inputEdit.setHint("点此输入评论");
            unnameTv.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        } else {
            inputEdit.setHint("管理员已设置禁止评论");
            unnameTv.setTextColor(activity.getResources().getColor(R.color.comment_close_icon_color));
        }
    }

    /**
     * Anonymous posting counts only when the box is checked and its layout is visible. This
     * null-checks both views, unlike isAnonymousChecked.
     */
    public boolean isAnonymousActive() {
        return unnameBox != null && unnameLayout != null && unnameBox.isChecked() && unnameLayout.getVisibility() == View.VISIBLE;
    }

    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * ALL_AMS shows the box checked and locked, CAN_AMS only shows it, and any other value hides
     * it.
     */
    public void setAnonymousType(int anonymousType) {
        Timber.i("AnonymousType = %s", anonymousType);
        if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            // 显示匿名评论功能，强制选中且不可取消
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(true);
            unnameBox.setEnabled(false);
        } else if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()) {
            // 显示匿名评论功能
            unnameLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏匿名评论功能
            unnameLayout.setVisibility(View.GONE);
            // Unchecking when hidden stops isAnonymousChecked from reporting a stale check from an
            // earlier type.
            unnameBox.setChecked(false);
        }
    }

    /**
     * Returns the untrimmed text after filterSpecialPrefix, or "" if the input view was never
     * found.
     */
    public String getInputText() {
        if (inputEdit != null) {
            return AppNavigator.filterSpecialPrefix(inputEdit.getText().toString());
        } else {
            return "";
        }
    }

    public void hideKeyboard() {
        if (inputEdit != null) {
            AppNavigator.hideSoftInput(activity, inputEdit.getWindowToken());
        }
    }

    /**
     * Reads the box alone, ignoring whether its layout is shown; see isAnonymousActive for the
     * check that also requires visibility.
     */
    public Boolean isAnonymousChecked() {
        return unnameBox.isChecked();
    }

    /**
     * Passes the host's events on to the emoji panel, which has no other way to receive them.
     */
    public void onEvent(WbEvent event) {
        emojiPanel.onEvent(event);
    }

}
