/*
 * Shows one block of text on its own screen: start puts a fixed header title and the content into
 * the intent, and onCreate reads both back, renders emoji spans and then turns links in the text
 * into clickable spans.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.widget.LinkifyWidget;

public class TextContentActivity extends BaseActivity{

    private EmojiSpanHelper textFormatter = null;
    private LinkifyWidget textHelper;

    private static final String KEY = TextContentActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    public static void start(Activity act,String content){
        Intent intent = new Intent(act,TextContentActivity.class);
        // The header title is fixed here, so callers pass only the content.
        intent.putExtra("title","评论正文");
        intent.putExtra("text",content);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_content_view);

        // Built from the application context rather than the activity.
        textFormatter = EmojiSpanHelper.getInstance(getApplicationContext());
        textHelper = LinkifyWidget.create(this);

        showHeaderBackBtn(true);

        String title = getIntent().getStringExtra("title");
        setHeaderText(title);

        String content = getIntent().getStringExtra("text");
        showText((TextView) findViewById(R.id.text_content_tv),content);
    }


    private void showText(TextView textView, String context) {
        // Linkify works on the text the TextView already holds, so setText with the
        // emoji-formatted content has to come first.
        textView.setText(textFormatter.formatEmojiSized(context));
        textHelper.linkify(textView);
    }
}
