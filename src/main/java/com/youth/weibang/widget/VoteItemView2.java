/*
 * Edits one vote option: a text field plus an image area with a cover, a pie progress bar, a rate
 * label, a failure label and a remove button. As the user types, the text is mirrored into
 * textContent, and setImageUri both stores the URI and starts loading it into the preview.
 * setProgress drives the bar and, at exactly 100, hides the cover, rate label and bar together.
 * The resource id, file name and item guid are plain values held for the caller.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;

import timber.log.Timber;

public class VoteItemView2 extends RelativeLayout {

    private EditText inputEditText;
    private View imageLayout;
    private ImageView imageView;
    private View imageCoverView;
    private TextView rateTextView;
    private PrintButton removeButton;
    private PieProgressBar progressBar;



    //添加图片编辑状态 visible
    private int state;
    /**
     * Codes matched by setState. They are mutable statics, so changing them changes what setState
     * matches for every item.
     */
    public static int goneState = 0;
    public static int visibleState = 1;

    private String rateText = "";
    /**
     * Stays null until setImageUri is called.
     */
    private String imageUri = null;
    private String textContent = "";

    private TextView failTextView;

    private String resourceId = "";

    private String fileName = "";

    private String voteItemGuid = "";

    // 进度默认为0%
    private int progress = 0;

    public VoteItemView2(Context context) {
        this(context, null);
    }

    public VoteItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attach set to true, so the lookups below find their views inside this
        // item.
        LayoutInflater.from(context).inflate(R.layout.notice_vote_item_layout, this, true);

        // 进度默认为0%
        progress = 0;

        inputEditText = (EditText) findViewById(R.id.vote_item_et);
        imageLayout = findViewById(R.id.vote_item_image_layout);
        imageView = (ImageView) findViewById(R.id.vote_item_imageview);
        imageCoverView = findViewById(R.id.vote_item_image_cover);
        rateTextView = (TextView) findViewById(R.id.vote_item_rate_tv);
        removeButton = (PrintButton) findViewById(R.id.vote_item_remove_btn);
        progressBar = (PieProgressBar) findViewById(R.id.vote_item_progressbar);
        failTextView = (TextView) findViewById(R.id.vote_item_fail_tv);


        // Only afterTextChanged acts. It keeps textContent equal to the field after each edit,
        // until setTextContent overwrites it without touching the field.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("afterTextChanged >>> s = %s", s.toString());
                textContent = s.toString();
            }
        });

        // Returning true marks the Done action and any Enter key event as handled, so the
        // framework's default handling for them is skipped; other actions return false and fall
        // through.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Does nothing for an empty URL or a missing view.
     */
    private void loadImage(String imageUrl, final ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        imageUrl = imageUrl.contains("file://") ? imageUrl : "file://" + Uri.decode(imageUrl);

        // On failure or cancel the preview falls back to the default add-picture image; start and
        // completion need no action.
        ImageDisplayHelper.displayDefaultWithListener(imageUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }
        });

    }


    public void enableInput() {
        if (inputEditText != null) {
            // Only makes the field focusable; it does not request focus or show the keyboard.
            inputEditText.setFocusable(true);
        }
    }

    /**
     * Codes other than the two constants are stored but leave the image area as it is. In every
     * case the rate label is cleared and made visible.
     */
    public void setState(int stateCode) {
        this.state = stateCode;
        if (imageLayout != null) {
            if (this.state == goneState) {
                imageLayout.setVisibility(View.GONE);
            } else if (this.state == visibleState) {
                imageLayout.setVisibility(View.VISIBLE);
            }
        }
        setRateText("");
    }

    public void showRateText() {
        if (rateTextView != null) {
            rateTextView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRateText() {
        if (rateTextView != null) {
            rateTextView.setVisibility(View.GONE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void hideImageCover() {
        if (imageCoverView != null) {
            imageCoverView.setVisibility(View.GONE);
        }
    }


    public void showRemoveButton() {
        if (removeButton != null) {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRemoveButton() {
        if (removeButton != null) {
            removeButton.setVisibility(View.GONE);
        }
    }


    public String getFileName() {
        return fileName;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * Reads the field directly, so unlike getTextContent it ignores setTextContent.
     */
    public String getInputText() {
        if (inputEditText != null) {
            return inputEditText.getText().toString();
        }
        return "";
    }

    public int getProgress() {
        return progress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getVoteItemGuid() {
        return voteItemGuid;
    }

    public void hideOverlays() {
        hideImageCover();
        hideRateText();
        hideProgressBar();
    }

    /**
     * true shows the failure label; false removes it from the layout.
     */
    public void setFailTextView(boolean enable) {
        if (failTextView != null) {
            if (enable) {
                failTextView.setVisibility(View.VISIBLE);
            } else {
                failTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHinttext(String hinttext) {
        if (inputEditText != null) {
            inputEditText.setHint(hinttext);
        }
    }

    public void setImageLinster(OnClickListener clickListener) {
        // A null listener is ignored, so this cannot clear one that is already set.
        if (clickListener != null && imageView != null) {
            imageView.setOnClickListener(clickListener);
        }
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
        loadImage(imageUri, imageView);
    }

    /**
     * The value is passed on unchecked. Only exactly 100 hides the overlays, so 99 or 101 leave
     * them showing.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (this.progress == 100) {
            hideOverlays();
        }
    }

    public void setRateText(String rate) {
        this.rateText = rate;
        if (rateTextView != null) {
            // The label is shown even when the text is empty.
            showRateText();
            rateTextView.setText(rateText);
        }
    }

    public void setRemoveLinster(OnClickListener clickListener) {
        // As with the image listener, a null listener is ignored and the current one stays.
        if (clickListener != null && removeButton != null) {
            removeButton.setOnClickListener(clickListener);
        }
    }


    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setVoteItemGuid(String voteItemGuid) {
        this.voteItemGuid = voteItemGuid;
    }
}
