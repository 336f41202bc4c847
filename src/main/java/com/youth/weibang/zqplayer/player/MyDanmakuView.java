package com.youth.weibang.zqplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.Danmaku;
import com.youth.weibang.zqplayer.parser.CustomDanmakuParser;
import com.youth.weibang.zqplayer.util.DisplayUtil;
import com.youth.weibang.zqplayer.util.EmojiUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.a.j;
import master.flame.danmaku.b.b.m;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Danmaku view that sets itself up on construction; the context must be an Activity or the cast
 * throws ClassCastException.
 */
public class MyDanmakuView extends master.flame.danmaku.c.a.b implements View.OnClickListener{
	/**
	 * Used as the line limit for type 1 in maxLinesPair; it is read once in initDanmaku, so
	 * changing it later has no effect.
	 */
	private Integer lines = 4;

	public f danmakuView;
	private master.flame.danmaku.b.c.a_2 parser;
	private master.flame.danmaku.b.b.a.c danmakuContext;
	private master.flame.danmaku.b.b.a.b.a_2 visibilityCallback = new master.flame.danmaku.b.b.a.b.a_2() {

		@Override
		public void a(master.flame.danmaku.b.b.d danmakus) {
		}

		@Override
		public void a(master.flame.danmaku.b.b.d danmakus, boolean fromClick) {
			boolean isSpanned = danmakus.b_3 instanceof Spanned;
		}

	};
	Timer timer = new Timer();

	Activity activity;
	public MyDanmakuView(Context context) {
		super(context);
		activity = (Activity) context;
		initDanmaku();
	}

	public MyDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		initDanmaku();
	}
	
	/**
	 * 构建带图标的文字
	 */
	private SpannableStringBuilder buildIconText(Drawable d,String text){
		// Two spaces are appended so the icon ImageSpan has two characters at the end to replace
		// without covering the text.
		text = text + "  ";
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		spannable.setSpan(new ImageSpan(d),
				text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannable;

		 
	}

	/**
	 * With a null source, a parser is returned that yields an empty danmaku set, so the view can
	 * still be prepared.
	 */
	private master.flame.danmaku.b.c.a_2 loadParser(InputStream source) {
		if (source == null) {
			master.flame.danmaku.b.c.a_2 dummyParser = new master.flame.danmaku.b.c.a_2() {

				protected e emptyDanmakus() {
					return new e();
				}

				@Override
				protected m b() {
					return emptyDanmakus();
				}
			};
			return dummyParser;
		}
		master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.a.c
				.a(master.flame.danmaku.b.a.a.c.a);
		// If loading fails the error is only printed, and parsing continues with whatever the
		// loader holds.
		try {
			loader.a(source);
		} catch (master.flame.danmaku.b.a.b e) {
			ThrowableExtension.printStackTrace(e);
		}
		master.flame.danmaku.b.c.a_2 parser = new CustomDanmakuParser();
		parser.a(loader.a());
		return parser;
	}

	private void initDanmaku() {
		danmakuView = this;
		Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(1, lines);
		Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);

		danmakuContext = master.flame.danmaku.b.b.a.c.a();
		danmakuContext
				.a(2, 3)
				.c(false)
				.b(false)
				.a(false)
				.d(false)
				.b(1.2f)
				.a(0.8f)
				.a(new j(), visibilityCallback)
				.a(maxLinesPair)
				.b(overlappingEnablePair);
		if (danmakuView != null) {
			parser = loadParser(activity.getResources().openRawResource(
					R.raw.comments1));
			danmakuView.setCallback(new master.flame.danmaku.a.c.a_2() {

				@Override
				public void a(master.flame.danmaku.b.b.d danmaku) {
				}

				@Override
				public void a() {
				}

				@Override
				public void b() {
					Log.d("DFM", "MainActivity inline callback's method prepared");
					// Playback starts only once the view reports it is prepared.
					danmakuView.f();

				}

				@Override
				public void a(master.flame.danmaku.b.b.f danmakuTimer) {
				}
			});
			danmakuView.setOnDanmakuClickListener(new f.a_2() {

				@Override
				public boolean a(f view) {
					return false;
				}

				@Override
				public boolean a(m danmakus) {
					Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.a());
					master.flame.danmaku.b.b.d latest = danmakus.d();
					// Returns true to consume the click only when a latest danmaku exists.
					if (null != latest) {
						Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.b_3);
						return true;
					}
					return false;
				}

			});
			danmakuView.a(parser, danmakuContext);
			danmakuView.b(false);
			danmakuView.a(true);
		}
	}
	/**
	 * Pauses only when the view reports the condition d() is true, and returns the context for use
	 * with the add methods.
	 */
	public master.flame.danmaku.b.b.a.c pauseAndGetContext(){
		if (danmakuView != null && danmakuView.d()) {
			danmakuView.g();
		}
		return danmakuContext;
	}
	//添加文字弹幕
	public void addTextDanmaku(master.flame.danmaku.b.b.a.c context,Danmaku danmaku,boolean isLive){
		for(int i=0;i<danmaku.count;i++){
			master.flame.danmaku.b.b.d danmakuItem = context.u.a(
					1, context);
			// Stops adding more items when the factory returns null or the view has been released.
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			danmakuItem.b_3 = danmaku.text;
			danmakuItem.z = danmaku.userId;
			danmakuItem.m =5;
			danmakuItem.n =0;
			danmakuItem.x =isLive;
			// Copies are spaced 1000 ms apart from the current playback time; count 3 gives
			// offsets 0, 1000 and 2000.
			danmakuItem.d(danmakuView.getCurrentTime()+i*1000);
			danmakuItem.k = DisplayUtil.spToPx(activity, danmaku.textSize);
			// A null color becomes "null" and makes parseColor throw.
			danmakuItem.f = Color.parseColor(danmaku.color+"");
			danmakuItem.i = 0;
			danmakuView.a(danmakuItem);
		}
	
	}
	public void resume() {
		if (danmakuView != null && danmakuView.d() && danmakuView.e()) {
			danmakuView.h();
		}
	}
	//添加表情弹幕
	public void addEmojiDanmaku(master.flame.danmaku.b.b.a.c context,Danmaku danmaku,boolean isLive){
		for(int i=0;i<danmaku.count;i++){
			master.flame.danmaku.b.b.d danmakuItem = context.u.a(
					1, context);
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			// Getting the instance here makes sure the emoji table is loaded before replaceEmojis
			// uses it.
			EmojiUtil emojiUtil = EmojiUtil.getInstance(activity);
			SpannableString message = emojiUtil.replaceEmojis(danmaku.text);
			danmakuItem.z = danmaku.userId;
			danmakuItem.b_3 = message;
			danmakuItem.m =5;
			danmakuItem.n =0;
			danmakuItem.x =isLive;
			danmakuItem.d(danmakuView.getCurrentTime()+i*1000);
			danmakuItem.k = DisplayUtil.spToPx(activity, danmaku.textSize);
			danmakuItem.f = Color.parseColor(danmaku.color+"");
			danmakuItem.i = 0;
			danmakuView.a(danmakuItem);
		}
	}
	//释放弹幕资源
	public void release(){
		if(danmakuView!=null){
			danmakuView.i();
			// Setting the reference to null makes the add methods stop; each add method checks
			// for it.
			danmakuView = null;
		}
	}
	//添加礼物弹幕
	public void addGiftDanmaku(master.flame.danmaku.b.b.a.c context,Danmaku danmaku,boolean isLive){
		for(int i=0;i<danmaku.count;i++){
			master.flame.danmaku.b.b.d danmakuItem = context.u.a(
					1, context);
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			Drawable drawable = getResources().getDrawable(R.drawable.gift_flower);
			// The icon is drawn at a fixed 50x50 px, whatever the text size.
			drawable.setBounds(0, 0, 50, 50);
			danmakuItem.b_3 = buildIconText(drawable, danmaku.text);
			danmakuItem.a("");
			danmakuItem.m = 5;
			danmakuItem.n = 0;
			danmakuItem.x =isLive;
			danmakuItem.z = danmaku.userId;
			danmakuItem.d(danmakuView.getCurrentTime()+i*1000);
			danmakuItem.k = DisplayUtil.spToPx(activity, danmaku.textSize);
			danmakuItem.f = Color.parseColor(danmaku.color+"");
			danmakuItem.i = 0;
			danmakuView.a(danmakuItem);
		}
	}
	public DanmakuContext pauseDanmaku() { return pauseAndGetContext(); }
	public void resumeDanmaku() { resume(); }
	public void showDanmaku() { resume(); }
	public void hideDanmaku() { pauseAndGetContext(); }
	public void releaseDanmaku() { release(); }
	public void addScrolling(DanmakuContext c, Danmaku d, boolean isLive) { addTextDanmaku((master.flame.danmaku.b.b.a.c) c, d, isLive); }
	public void addAlternate(DanmakuContext c, Danmaku d, boolean isLive) { addEmojiDanmaku((master.flame.danmaku.b.b.a.c) c, d, isLive); }
	public void addFixed(DanmakuContext c, Danmaku d, boolean isLive) { addGiftDanmaku((master.flame.danmaku.b.b.a.c) c, d, isLive); }
	public master.flame.danmaku.b.b.a.c getDanmakuContext(){
		return this.danmakuContext;
	}
	public Integer getLines(){
		return lines;
	}
	public master.flame.danmaku.b.c.a_2 getParser(){
		return parser;
	}
	@Override
	public void onClick(View v) {

	}


}
