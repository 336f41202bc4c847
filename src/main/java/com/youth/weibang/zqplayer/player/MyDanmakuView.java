/*
 * A DanmakuView that sets itself up when constructed and lets the player add text, emoji and gift
 * danmaku at the current playback time. Construction builds a DanmakuContext, loads a parser from
 * the comments1 raw resource and calls prepare. The prepared callback then starts playback.
 * Callers pause to get the context, pass it to an add method, and later resume. release stops the
 * view and clears danmakuView; after that, pause and resume no longer touch the view and the add
 * methods stop before adding anything. The short methods near the end are aliases for these, and
 * the hosting Context must be an Activity.
 */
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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyDanmakuView extends DanmakuView implements View.OnClickListener{
	/**
	 * initDanmaku reads this during construction. Field initializers run after super() returns, so
	 * it is already 4 there, and changing it later does not alter the context's line limit.
	 */
	private Integer lines = 4;

	/**
	 * Holds this view itself, set in initDanmaku. release sets it to null, and that null is the
	 * check every method here relies on.
	 */
	public IDanmakuView danmakuView;
	private BaseDanmakuParser parser;
	private DanmakuContext danmakuContext;
	/**
	 * Registered together with SpannedCacheStuffer, which draws Spanned text, so the image spans
	 * built by the emoji and gift methods are shown.
	 */
	private BaseCacheStuffer.Proxy visibilityCallback = new BaseCacheStuffer.Proxy() {

		@Override
		public void releaseResource(BaseDanmaku danmakus) {
		}

		@Override
		public void prepareDrawing(BaseDanmaku danmakus, boolean fromClick) {
			boolean isSpanned = danmakus.text instanceof Spanned;
		}

	};
	Timer timer = new Timer();

	Activity activity;
	/**
	 * The context is cast, so creating this view with a non-Activity context throws
	 * ClassCastException.
	 */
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
		// The two trailing spaces are the placeholder the image span covers: "hi" becomes "hi  "
		// and the span covers indexes 2 to 4, so the icon appears after the text.
		text = text + "  ";
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		spannable.setSpan(new ImageSpan(d),
				text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannable;

		 
	}

	private BaseDanmakuParser loadParser(InputStream source) {
		// A null stream yields a parser that produces an empty Danmakus, so prepare still runs,
		// just with no preloaded comments.
		if (source == null) {
			BaseDanmakuParser dummyParser = new BaseDanmakuParser() {

				protected Danmakus emptyDanmakus() {
					return new Danmakus();
				}

				@Override
				protected IDanmakus parse() {
					return emptyDanmakus();
				}
			};
			return dummyParser;
		}
		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_BILI);
		// Malformed data is only logged; the parser is still built from whatever data source the
		// loader holds.
		try {
			loader.load(source);
		} catch (IllegalDataException e) {
			ThrowableExtension.printStackTrace(e);
		}
		BaseDanmakuParser parser = new CustomDanmakuParser();
		parser.load(loader.getDataSource());
		return parser;
	}

	private void initDanmaku() {
		danmakuView = this;
		// Both maps are keyed by the library's danmaku type: type 1 is limited to lines rows, and
		// overlap prevention is turned on for types 1 and 5.
		Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(1, lines);
		Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);

		danmakuContext = DanmakuContext.create();
		danmakuContext
				.setDanmakuStyle(2, 3)
				.setDuplicateMergingEnabled(false)
				.b(false)
				.a(false)
				.d(false)
				.setScrollSpeedFactor(1.2f)
				.setScaleTextSize(0.8f)
				.setCacheStuffer(new SpannedCacheStuffer(), visibilityCallback)
				.setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
		// This is always true here, because danmakuView was just set to this.
		if (danmakuView != null) {
			parser = loadParser(activity.getResources().openRawResource(
					R.raw.comments1));
			// prepared() is delivered once preparation finishes, so playback starts only after
			// that rather than right after the prepare call.
			danmakuView.setCallback(new DrawHandler.Callback() {

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void drawingFinished() {
				}

				@Override
				public void prepared() {
					Log.d("DFM", "MainActivity inline callback's method prepared");
					danmakuView.start();

				}

				@Override
				public void updateTimer(DanmakuTimer danmakuTimer) {
				}
			});
			danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

				@Override
				public boolean onViewClick(IDanmakuView view) {
					return false;
				}

				// The click is consumed only when the clicked set has a last item, and that item's
				// text is logged.
				@Override
				public boolean onDanmakuClick(IDanmakus danmakus) {
					Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
					BaseDanmaku latest = danmakus.last();
					if (null != latest) {
						Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
						return true;
					}
					return false;
				}

			});
			// setCallback runs first, so the prepared callback above is in place to start
			// playback.
			danmakuView.prepare(parser, danmakuContext);
			danmakuView.showFPS(false);
			danmakuView.enableDanmakuDrawingCache(true);
		}
	}
	/**
	 * Pauses only when the view reports it is prepared, and returns the context for use
	 * with the add methods.
	 */
	public DanmakuContext pauseAndGetContext(){
		// When the view is not prepared or has been released, nothing is paused, but the context
		// is still returned for building danmaku.
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
		return danmakuContext;
	}
	//添加文字弹幕
	public void addTextDanmaku(DanmakuContext context,Danmaku danmaku,boolean isLive){
		// Adds count copies, each one second after the previous on the view's timeline. With count
		// 3 and a current time of 5000 ms, they are set at 5000, 6000 and 7000. A count of 0 or
		// less adds nothing.
		for(int i=0;i<danmaku.count;i++){
			BaseDanmaku danmakuItem = context.mDanmakuFactory.createDanmaku(
					1, context);
			// Ends the whole loop rather than skipping one item, since a released view stays
			// released.
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			danmakuItem.text = danmaku.text;
			danmakuItem.z = danmaku.userId;
			danmakuItem.padding =5;
			danmakuItem.priority =0;
			danmakuItem.isLive =isLive;
			danmakuItem.setTime(danmakuView.getCurrentTime()+i*1000);
			// The model's size in sp becomes pixels for the current display.
			danmakuItem.textSize = DisplayUtil.spToPx(activity, danmaku.textSize);
			// parseColor throws IllegalArgumentException for a string it does not recognize, which
			// would end the loop partway through.
			danmakuItem.textColor = Color.parseColor(danmaku.color+"");
			danmakuItem.textShadowColor = 0;
			danmakuView.addDanmaku(danmakuItem);
		}
	
	}
	public void resume() {
		// Resumes only a prepared view that is currently paused; in any other state nothing
		// happens.
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.h();
		}
	}
	//添加表情弹幕
	public void addEmojiDanmaku(DanmakuContext context,Danmaku danmaku,boolean isLive){
		// Uses the same timing and styling as addTextDanmaku; only the text differs, with emoji
		// tags covered by image spans.
		for(int i=0;i<danmaku.count;i++){
			BaseDanmaku danmakuItem = context.mDanmakuFactory.createDanmaku(
					1, context);
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			// getInstance loads the emoji table on first use, and replaceEmojis needs that table.
			EmojiUtil emojiUtil = EmojiUtil.getInstance(activity);
			SpannableString message = emojiUtil.replaceEmojis(danmaku.text);
			danmakuItem.z = danmaku.userId;
			danmakuItem.text = message;
			danmakuItem.padding =5;
			danmakuItem.priority =0;
			danmakuItem.isLive =isLive;
			danmakuItem.setTime(danmakuView.getCurrentTime()+i*1000);
			danmakuItem.textSize = DisplayUtil.spToPx(activity, danmaku.textSize);
			danmakuItem.textColor = Color.parseColor(danmaku.color+"");
			danmakuItem.textShadowColor = 0;
			danmakuView.addDanmaku(danmakuItem);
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
	public void addGiftDanmaku(DanmakuContext context,Danmaku danmaku,boolean isLive){
		for(int i=0;i<danmaku.count;i++){
			BaseDanmaku danmakuItem = context.mDanmakuFactory.createDanmaku(
					1, context);
			if (danmakuItem == null||danmakuView==null) {
				break;
			}
			// Loaded and sized to 50x50 pixels on each iteration. The ImageSpan sizes itself from
			// these bounds, so they must be set before the span is built.
			Drawable drawable = getResources().getDrawable(R.drawable.gift_flower);
			drawable.setBounds(0, 0, 50, 50);
			danmakuItem.text = buildIconText(drawable, danmaku.text);
			danmakuItem.a("");
			danmakuItem.padding = 5;
			danmakuItem.priority = 0;
			danmakuItem.isLive =isLive;
			danmakuItem.z = danmaku.userId;
			danmakuItem.setTime(danmakuView.getCurrentTime()+i*1000);
			danmakuItem.textSize = DisplayUtil.spToPx(activity, danmaku.textSize);
			danmakuItem.textColor = Color.parseColor(danmaku.color+"");
			danmakuItem.textShadowColor = 0;
			danmakuView.addDanmaku(danmakuItem);
		}
	}
	/**
	 * Aliases: hide and show map to pause and resume, and the scrolling, alternate and fixed
	 * adders map to the text, emoji and gift adders.
	 */
	public DanmakuContext pauseDanmaku() { return pauseAndGetContext(); }
	public void resumeDanmaku() { resume(); }
	public void showDanmaku() { resume(); }
	public void hideDanmaku() { pauseAndGetContext(); }
	public void releaseDanmaku() { release(); }
	public void addScrolling(DanmakuContext c, Danmaku d, boolean isLive) { addTextDanmaku(c, d, isLive); }
	public void addAlternate(DanmakuContext c, Danmaku d, boolean isLive) { addEmojiDanmaku(c, d, isLive); }
	public void addFixed(DanmakuContext c, Danmaku d, boolean isLive) { addGiftDanmaku(c, d, isLive); }
	public DanmakuContext getDanmakuContext(){
		return this.danmakuContext;
	}
	public Integer getLines(){
		return lines;
	}
	public BaseDanmakuParser getParser(){
		return parser;
	}
	@Override
	public void onClick(View v) {

	}


}
