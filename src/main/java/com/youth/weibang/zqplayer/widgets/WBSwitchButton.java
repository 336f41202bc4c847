/*
 * Draws an on/off switch that the user can drag or tap, with colors, texts and a style read from
 * XML attributes. onMeasure sizes the view and calls initRects, which derives the thumb's travel
 * range and, from isOpen, its start position and overlay opacity. Touch events move thumbX and
 * alpha live, and on release animateToState animates the thumb to one end. When that animation
 * ends it commits isOpen and notifies the listeners. draw reads the shared thumbX, alpha and
 * isOpen, so every change to them is followed by invalidateSafely.
 */
package com.youth.weibang.zqplayer.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.youth.weibang.R;

/**
 * Special Switch Button
 */
public class WBSwitchButton extends View {
	
	/** ON默认颜色值 */
	private final static int DEFAULT_ON_COLOR = Color.parseColor("#ff00ee00");
	/** 默认的滑动显示 */
	private int style;
	
	/** 默认透明度 */
	private int alpha;
	/** 在启动的时候 , thumb 显示的位置 , 1 为 close 的 , {@link #thumbMaxX} 为 open 的 */
	private int thumbStartX = 1;
	/** thumb 的实时坐标位置 */
	private int thumbX;
	/** 滑杆的移动距离 */
	private int dragOffset = 0;
	/** 滑杆能移动的最小距离值 */
	private int thumbMinX;
	/** 滑杆能移动的最大距离值 - 不能大于绘制宽 */
	private int thumbMaxX;
	/** 手指点击的坐标 */
	private int downX;
	/** 滑动运动到的坐标 */
	private int moveX;
	/** 是否可以滑动 - 默认可以 */
	private boolean slideable = true;
	
	/** Open 时背景绘制数值 */
	private int openColor;
	/** Close 时背景绘制数值 */
	private int closeColor;
	/** Open 时绘制文字的颜色 */
	private int textOnColor;
	/** Close 时绘制文字的颜色 */
	private int textOffColor;
	/** Open 时 thumb 的颜色值 */
	private int thumbOnColor;
	/** Close 时 thumb 的颜色值 */
	private int thumbOffColor;
	/** Open状态时显示的文字 */
	private String textOn = "";
	/** Close状态时显示的文字 */
	private String textOff = "";
	/** Open状态时显示的文字 - Thumb*/
	private String thumbTextOn = "";
	/** Close状态时显示的文字 - Thumb */
	private String thumbTextOff = "";
	
	/** 动画持续时间 */
	private int animDuration = 200;

	/** 切换状态 , default is false */
	private boolean isOpen;

	/** 绘制的区域 */
	private Rect bounds;
	/**
	 * Reused by draw on each frame; these are null until initRects runs from onMeasure.
	 */
	private RectF thumbRectF;
	private Rect thumbRect;
	private RectF backgroundRectF;

	/** 画笔 */
	private Paint paint = new Paint();
	/** 监听器 */
	private SwitchListener listener = null;
	/** 点击事件监听器 */
	private OnClickListener clickListener;

	public WBSwitchButton(Context context) {
		this(context, null);
	}

	public WBSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WBSwitchButton(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		// load styles
		paint.setAntiAlias(true);
		// getString returns null for an attribute that is not set, so the four texts can end up
		// null; draw checks for null before drawing them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WBSwitchButton);
		openColor = a.getColor(R.styleable.WBSwitchButton_sb_openBgColor, DEFAULT_ON_COLOR);
		closeColor = a.getColor(R.styleable.WBSwitchButton_sb_closeBgColor, Color.GRAY);
		textOnColor = a.getColor(R.styleable.WBSwitchButton_sb_textOnColor, Color.WHITE);
		textOffColor = a.getColor(R.styleable.WBSwitchButton_sb_textOffColor, Color.WHITE);
		thumbOnColor = a.getColor(R.styleable.WBSwitchButton_sb_thumbOnColor, Color.WHITE);
		thumbOffColor = a.getColor(R.styleable.WBSwitchButton_sb_thumbOffColor, Color.WHITE);
		isOpen = a.getBoolean(R.styleable.WBSwitchButton_sb_isOpen, false);
		// A style of 1 selects the flat rectangle look; any other value, including the default 2,
		// selects the rounded look.
		style = a.getInt(R.styleable.WBSwitchButton_sb_style, 2);
		
		textOn = a.getString(R.styleable.WBSwitchButton_sb_textOn);
		textOff = a.getString(R.styleable.WBSwitchButton_sb_textOff);
		thumbTextOn = a.getString(R.styleable.WBSwitchButton_sb_thumbTextOn);
		thumbTextOff = a.getString(R.styleable.WBSwitchButton_sb_thumbTextOff);
		a.recycle();

	}

	/**
	 * invalidate may only be called on the UI thread, so calls from other threads schedule the
	 * redraw with postInvalidate instead.
	 */
	private void invalidateSafely() {
		// 判断当前线程是否是主线程
		if (Looper.getMainLooper() == Looper.myLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 根据内容的大小以及测量的模式判定绘制大小
	 *
	 * @param specSize 默认大小
	 * @param measureSpec 系统提供的测量模式
	 * @return 绘制的宽高
	 */
	public int measureSize(int specSize, int measureSpec) {
		// With UNSPECIFIED the default size is kept; with AT_MOST it is capped, e.g. a default of
		// 100 and a limit of 80 gives 80.
		int result = specSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specWidth = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {// 当布局中已经设定了宽高，则直接取布局中设定的宽高值
			result = specWidth;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specWidth);
		}
		return result;
	}

	/**
	 * 初始化所要绘制内容的相关坐标
	 */
	public void initRects() {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		backgroundRectF = new RectF();
		thumbRectF = new RectF();
		thumbRect = new Rect();
		bounds = new Rect(0 , 0, w , h);
		/** 1 为 CloseThumb 的坐标值 */
		thumbMinX = 1;
		// In style 1 the thumb is half the width. Otherwise it is a square of h - 2, so it stays
		// 1px inside each edge; with w=100 and h=90, thumbMaxX = 100 - 88 - 1 = 11.
		if (style == 1) {
			thumbMaxX = w / 2;
		} else {
			// thumb 的宽度为 h - 2
			thumbMaxX = w - (h - 2) - 1;
		}
		
		/** 初始化坐标点与透明度赋值 */
		if (isOpen) {
			thumbX = thumbMaxX;
			alpha = 255;
		} else {
			thumbX = 1;
			alpha = 0;
		}
		// A later drag measures its offset from this rest position.
		thumbStartX = thumbX;
	}

	/**
	 * 滑动状态转化
	 */
	@TargetApi(11)
	public void animateToState(final boolean willOpen) {
		// Starts from the current thumbX rather than an end, so a release halfway through a drag
		// continues smoothly.
		final ValueAnimator switchAnimator = ValueAnimator.ofInt(thumbX, willOpen ? thumbMaxX : thumbMinX);
		switchAnimator.setDuration(animDuration);
		switchAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		switchAnimator.start();
		switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				thumbX = (Integer) animation.getAnimatedValue();
				// 设置渐变效果的实际改变值
				alpha = (int) (255 * thumbX / (float) thumbMaxX);
				//在onAnimationUpdate方法中对视图进行重绘
				invalidateSafely();
			}
		});
		switchAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Computed before isOpen is overwritten, so the listeners fire only when the state
				// really changes, not when the thumb snaps back to where it was.
				boolean changed = isOpen != willOpen;
				if (willOpen) {
					isOpen = true;
					thumbStartX = thumbMaxX;
				} else {
					isOpen = false;
					thumbStartX = thumbMinX;
				}
				if (listener != null && changed) {
					listener.onStateChanged(isOpen);
				}
				if (clickListener != null && changed) {
					clickListener.onClick(WBSwitchButton.this);
				}
			}
		});
	}

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (style == 1) {
			// 绘制底色
			paint.setColor(closeColor);
			canvas.drawRect(bounds, paint);
			// setColor also resets the paint's alpha, so setAlpha must follow it; the open color
			// is drawn over the close color as a cross-fade.
			paint.setColor(openColor);
			paint.setAlpha(alpha);
			canvas.drawRect(bounds, paint);
			//绘制滑动的thumb
			thumbRect.set(thumbX, 1, thumbX + (getMeasuredWidth() / 2) - 1, getMeasuredHeight() - 1);
			paint.setColor(Color.WHITE);
			canvas.drawRect(thumbRect, paint);
			return;
		}
		int roundRadius = bounds.height() / 2;
		paint.setColor(closeColor);
		backgroundRectF.set(bounds);
		//绘制带圆角背景
		canvas.drawRoundRect(backgroundRectF, roundRadius, roundRadius, paint);

		paint.setColor(openColor);
		paint.setAlpha(alpha);
		//绘制带圆角透明度动画背景
		canvas.drawRoundRect(backgroundRectF, roundRadius, roundRadius, paint);

		// Division comes first: a height of 90 gives 90/5*3 = 54.
		int textSize = bounds.height() / 5 * 3;
		if (textSize < 0) textSize = 0;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);
		if (isOpen && textOn != null) {
			Paint.FontMetrics metrics = paint.getFontMetrics(); //取得字体，以计算绘制时的偏移量
			float top = metrics.top;
			float bottom = metrics.bottom;
			//画笔颜色
			paint.setColor(textOnColor);  //设置当开关打开显示的文字
			// Subtracting the average of the font's top and bottom centres the glyphs vertically
			// on the view's centre line.
			int baseline = (int) (bounds.centerY() - top / 2 - bottom / 2);
			canvas.drawText(textOn, backgroundRectF.left + 10, baseline, paint);
		} else if (! isOpen && textOff != null) {
			Paint.FontMetrics metrics = paint.getFontMetrics(); //取得字体，以计算绘制时的偏移量
			float top = metrics.top;
			float bottom = metrics.bottom;
			//画笔颜色
			int baseline = (int) (bounds.centerY() - top / 2 - bottom / 2);
			paint.setColor(textOffColor);
			// The off text starts one height in from the left, just past the closed thumb, which
			// is about one height wide.
			canvas.drawText(textOff, bounds.height(), baseline, paint);
		}
		//画滑动的thumb
		thumbRect.set(thumbX, 1, thumbX + bounds.height() - 2, bounds.height() - 1);
		thumbRectF.set(thumbRect);
		paint.setColor(isOpen ? thumbOnColor : thumbOffColor);
		canvas.drawRoundRect(thumbRectF, roundRadius, roundRadius, paint);

		// Thumb text is drawn only when both thumb texts are set.
		if (thumbTextOn != null && thumbTextOff != null) {
			textSize = thumbRect.height() / 5 * 3;
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics metrics = paint.getFontMetrics(); //取得字体，以计算绘制时的偏移量
			float top = metrics.top;
			float bottom = metrics.bottom;
			int baseline = (int) (thumbRect.centerY() - top / 2 - bottom / 2);
			if (isOpen) {
				paint.setColor(textOnColor);
				canvas.drawText(thumbTextOn, thumbRect.centerX(), baseline, paint);
			} else {
				paint.setColor(textOffColor);
				canvas.drawText(thumbTextOff, thumbRect.centerX(), baseline, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Defaults of 100 by 90 apply only when the parent leaves the size open. The rects are
		// rebuilt after each measure, which also resets thumbX from isOpen.
		int measuredWidth = measureSize(100, widthMeasureSpec);
		int measuredHeight = measureSize(90, heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		initRects();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {

		// restore view from saved state
		if (state instanceof Bundle) {
			// The view's own state is nested inside the Bundle, so it must be unwrapped before
			// being passed to super.
			Bundle savedState = (Bundle) state;
			isOpen = savedState.getBoolean("isOpen");
			state = savedState.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// save current view state to saved state
		Bundle state = new Bundle();
		state.putParcelable("instanceState", super.onSaveInstanceState());
		state.putBoolean("isOpen", isOpen);
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (! slideable) {
			// When sliding is off, the view's normal touch handling, clicks included, is used.
			return super.onTouchEvent(event);
		}

		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				//请求父布局不拦截子视图事件
				getParent().requestDisallowInterceptTouchEvent(true);
				downX = (int) event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) event.getRawX();
				dragOffset = moveX - downX;
				// Clamped to the travel range: with thumbStartX=1, a drag of +20 and thumbMaxX=11,
				// tx becomes 11.
				int tx = thumbStartX + dragOffset;
				if (tx > thumbMaxX) {
					tx = thumbMaxX;
				}
				if (tx < thumbMinX) {
					tx = thumbMinX;
				}
				if (tx <= thumbMaxX && tx >= thumbMinX) {
					thumbX = tx;
					alpha = (int) (255 * tx / (float) thumbMaxX);
					invalidateSafely();
				}
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				int ux = (int) (event.getRawX() - downX);
				thumbStartX = thumbX;
				// The thumb counts as open once it has passed the middle of its travel; with
				// thumbMaxX=11, a thumbX of 6 is open.
				boolean isOpen_ = thumbStartX > thumbMaxX / 2;
				// A movement under 3px is treated as a tap and flips the state; a longer drag
				// snaps to the nearer end.
				if (Math.abs(ux)< 3) {
					animateToState(!isOpen_);
				} else {
					animateToState(isOpen_);
				}
				break;
		}

		// Consumes every event so that the later MOVE and UP events of the gesture are delivered
		// here.
		return true;
	}

	/**
	 * 设置动画时间
	 */
	public void setAnimDuration(int animDuration) {
		// Read when animateToState creates its animator, so it applies to animations that start
		// afterwards.
		this.animDuration = animDuration;
	}

	/**
	 * 设置开关关闭时背景色
	 */
	public void setBgColorWhenClose(int closeColor) {
		// Takes effect on the next redraw; no invalidate is issued here.
		this.closeColor = closeColor;
	}

	/**
	 * 设置开关开启时背景色
	 */
	public void setBgColorWhenOpen(int onColor) {
		this.openColor = onColor;
		// The open text color is changed to the same value as the background, so textOn must be
		// recolored afterwards to stay visible.
		this.textOnColor = onColor;
	}

	/** 
	 * 将点击事件转发 
	 */
	public void setClickCallback(OnClickListener listener) {
		// Called only when an animation ends in a changed state, not for every touch.
		this.clickListener = listener;
	}

	public void setSlideable(boolean slideable) {
		this.slideable = slideable;
	}

	public void setSwitchListener(SwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * 切换开关状态
	 */
	public void setState(boolean isOpen) {
		// Jumps without animation. initRects uses the last measured size to place the thumb. The
		// switch listener is notified even when the state is unchanged, while the click callback
		// is not called.
		this.isOpen = isOpen;
		initRects();
		invalidateSafely();
		if (listener != null ) {
			listener.onStateChanged(isOpen);
		}
	}


	public interface SwitchListener {

		/**
		 * Receives the new state after an animation that changed the state, or after any call to
		 * setState.
		 */
		public void onStateChanged(boolean isOpen);

	}


}
