/*
 * Shows a pull-to-load-more list of the user's own comments on hobby labels, where each row is
 * rendered by comment kind (text, picture, voice or video). onCreate registers with EventBus,
 * builds a MyLabelCommentPager, keeps the pager's comment list in comments and requests page 0,
 * then initViews binds an adapter to that same list reference. Pulling from the bottom advances
 * pageIndex and requests the next page. WB_GET_MY_COMMENTS events on the main thread end the
 * spinner, then either reload the pages or roll pageIndex back. voiceProgressView and voiceLength
 * are shared between the tapped voice row and voicehandler.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.api.MyLabelCommentPager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.AudioPlayer.PlayerListener;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyHobbyCommentListActivity extends BaseActivity{
	/**
	 * Serves both as the log tag and as the value returned by getKey.
	 */
	private static String TAG = MyHobbyCommentListActivity.class.getSimpleName();

	private ListViewAdapter adapter;
	private PullToRefreshListView cListView;

	/**
	 * Stays null until loadMyCommentsFromDb runs; the adapter holds this same reference and is
	 * never handed a new list.
	 */
	private List<MyLabelCommentsDef> comments = null;

	/**
	 * Zero-based page last requested; each pull raises it before the request, and rollbackPage
	 * lowers it again, never below 0, when the request does not produce rows.
	 */
	private int pageIndex = 0;
	/**
	 * Recorded only when scrolling settles, so restoreScrollPosition can put the list back after
	 * new rows are bound.
	 */
	private int firstVisiblePosition = 0;
	private TextView noCommentView;
	private MyLabelCommentPager cb;

	private LabelType type;

	private EmojiSpanHelper textSpanHelper;
	private LinkifyWidget linkifyTextHelper;
	private boolean audioInterrupted;
	/**
	 * Point at the progress bar and length label of the most recently tapped voice row, and are
	 * only written when a play button is tapped; voicehandler updates whichever row they point at.
	 */
	private ProgressBar voiceProgressView;
	private TextView voiceLength;

	/**
	 * Opens the person-detail screen for uid with the hobbies entry type, not this activity;
	 * avatar taps in the list use it.
	 */
	public static void launch(Activity context, String uid) {
		AppNavigator.openPersonDetail(context, uid,
				PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好","");
	}

	/**
	 * Reads a progress value "pro" from the message bundle; it uses the same units as the bar's
	 * max (audio length times 10). For an 8'' clip the max is 80, and pro 35 puts the bar at 35/80
	 * and the label at "3''" through integer division.
	 */
	private Handler voicehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int pro = bundle.getInt("pro");
			int index = bundle.getInt("index");

			if (voiceProgressView != null)
				voiceProgressView.setProgress(pro);

			if (voiceLength != null)
				voiceLength.setText(pro / 10 + "''");
		};
	};

	/**
	 * Takes the pager's list before loadPage so that comments is non-null when initViews builds
	 * the adapter; this is why onCreate calls it before initViews.
	 */
	private void loadMyCommentsFromDb(LabelType type) {
		cb = new MyLabelCommentPager(10,
				type);
		comments = cb.getComments();
		cb.loadPage(pageIndex);
	}

	private void setHeaderTitle() {
		this.setHeaderText("我评论过的(爱好)");
	}

	private void initViews() {
		setHeaderTitle();
		this.showHeaderBackBtn(true);
		
		textSpanHelper = EmojiSpanHelper.getInstance(getApplicationContext());
		linkifyTextHelper = LinkifyWidget.create(this);
		noCommentView = (TextView) findViewById(R.id.my_no_comment_textview);
		noCommentView.setVisibility(View.GONE);
		cListView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
		// Only pull-up at the end of the list is enabled, so the refresh callback always means
		// "load the next page".
		cListView.setMode(Mode.PULL_FROM_END);
		cListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
		adapter = new ListViewAdapter(comments, this);
		cListView.setAdapter(adapter);

		cListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String mDatetime = TimeUtils.formatNowDateTime();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						StringUtils2.formatShortTime(mDatetime));
				if (null == cb) {
					return;
				}
				//上拉刷新
				int pg = ++pageIndex;
				// The pager must know the new page before fetchFromDb, which reads according to
				// its current page.
				cb.setCurrentPage(pg);
				if (cb.fetchFromDb()) {
					cListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					restoreScrollPosition();
				}

				cb.loadPage(pg);
			}

		});

		// Only the idle state is handled, so the saved position is the one the user stopped on,
		// not an in-between frame.
		cListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					firstVisiblePosition = view.getFirstVisiblePosition();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Restores only a position inside the current row count: with a saved 12 and 30 rows the list
	 * jumps to row 12, but with 5 rows nothing happens. The selection is posted so it runs after
	 * the list has taken in the new data.
	 */
	private void restoreScrollPosition() {
		// 设置选中的item
		if (firstVisiblePosition >= 0 && adapter.getCount() > 0
				&& firstVisiblePosition < adapter.getCount()) {
			cListView.post(new Runnable() {

				@Override
				public void run() {
					ListView list = cListView.getRefreshableView();
					list.setSelection(firstVisiblePosition);
				}
			});
		}
	}

	/**
	 * Posted so that onRefreshComplete runs on the view's queue after the current event work, and
	 * is skipped if the list view is gone.
	 */
	private void stopRefreshing() {

		cListView.post(new Runnable() {

			@Override
			public void run() {
				if (null != cListView) {
					cListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Undoes the increment made in onRefresh so that the next pull asks for the same page again;
	 * the pager's current page is kept in step with pageIndex.
	 */
	private void rollbackPage() {
		if (pageIndex > 0) {
			--pageIndex;
		}
		if (null != cb) {
			cb.setCurrentPage(pageIndex);
		}
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up views, and registration comes before
		// the load so the first WB_GET_MY_COMMENTS event is not missed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment_list_activity);
		EventBus.getDefault().register(this);
		
		type = LabelsDef.LabelType.HOBBY;
		loadMyCommentsFromDb(type);
		initViews();

	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the register in onCreate; the shared player is released so
		// playback does not outlive the screen.
		EventBus.getDefault().unregister(this);
		PlayerWidget.getInstance().release();

		super.onDestroy();
	}

	/**
	 * greenrobot EventBus delivers to this method on the main thread because of its name, so views
	 * are updated directly. Other actions are ignored.
	 */
	public void onEventMainThread(WbEvent event) {
		if (WbEvent.ActionType.WB_GET_MY_COMMENTS == event.getAction()) {

			// Runs first for every outcome, so the load-more spinner never stays on, whatever the
			// code.
			stopRefreshing();

			switch (event.getCode()) {
			case 200: { // loaded
				// Code 200 rebuilds the list from page 0 through the current page; if that yields
				// nothing new the user is told everything is loaded, but pageIndex is kept.
				if (null != cb) {
					if (cb.reloadUpToCurrentPage()) {
						adapter.notifyDataSetChanged();
						restoreScrollPosition();
					} else {
						ToastUtils.showToastText(this, "已加载完所有消息");
					}
				}
			}
				break;
			// Code 3 and any other code both step pageIndex back; only code 3 tells the user
			// everything is loaded.
			case 3: // nothing more to load
				ToastUtils.showToastText(this, "已加载完所有消息");
				rollbackPage();
				break;
			default:
				rollbackPage();
				break;
			}

			if (comments == null) {
				noCommentView.setVisibility(View.VISIBLE);
			} else {
				noCommentView.setVisibility(View.GONE);
			}

			// This check decides the final state: the empty-state text shows only for a non-null
			// list with no rows, and a null list leaves it hidden.
			if (comments != null && comments.size() == 0) {
				noCommentView.setVisibility(View.VISIBLE);
			} else {
				noCommentView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the shared player first; the key is consumed only when the player
		// reports handling it.
		if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here stops voice playback when the screen leaves the foreground.
		PlayerWidget.getInstance().pausePlayback();
	}

	/**
	 * Caches row views across recycling; the voice fields are filled only when a voice row is
	 * bound, and stay null on rows that never showed audio.
	 */
	private class ViewHolder {
		TextView nameView;
		TextView descView;
		TextView timeView;
		ImageView avatarView;
		ImageView picView;
		LinearLayout voiceLayout;
		ImageView voicePlayButton;
		ProgressBar voiceProgress;
		TextView voiceLength;
		ImageView videoView;
		
		TextView labelNameView;
		TextView labelDetailView;
		TextView anonymousView;
	}

	/**
	 * Holds the same list object as the activity, so notifyDataSetChanged reflects whatever the
	 * pager has put in it.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private List<MyLabelCommentsDef> comments;
		private Context context;

		public ListViewAdapter(List<MyLabelCommentsDef> comments, Activity context) {
			this.comments = comments;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (comments != null) {
				return comments.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (comments != null) {
				return comments.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable when rows shift.
			return position;
		}

		/**
		 * Picks the layout branch from the comment's type code, checked against the text, picture,
		 * voice and video codes of the hobby, good-at and need labels. Each branch sets the video,
		 * picture and voice views' visibility, because a recycled row keeps the state of the
		 * comment it showed before.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final MyLabelCommentsDef comment = comments.get(position);
			final ViewHolder viewHolder;
			// The label type only chooses the title prefix; the comment-type branches further down
			// decide the body.
			LabelsDef.LabelType type = LabelsDef.LabelType.getType(comment.getLabelType());

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_comment_list_item_layout, null);
				
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.my_comment_listitem_name);
				
				viewHolder.labelNameView = (TextView) convertView.findViewById(R.id.my_comment_lable_name);
				viewHolder.labelDetailView = (TextView) convertView.findViewById(R.id.my_comment_lable_detail);
				viewHolder.anonymousView = (TextView) convertView.findViewById(R.id.my_comment_anonymous);
				
				viewHolder.descView = (TextView) convertView
						.findViewById(R.id.my_comment_textview);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.my_comment_time_textview);
				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.my_comment_listitem_avatar);
				viewHolder.voiceLayout = (LinearLayout) convertView
						.findViewById(R.id.my_comment_item_voicemsg);
				viewHolder.picView = (ImageView) convertView
						.findViewById(R.id.my_comment_item_pic);
				viewHolder.videoView = (ImageView) convertView
						.findViewById(R.id.my_comment_item_video_view);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.nameView.setText(comment.getNickname());
			
			//Title
			if (type == LabelType.HOBBY) {
				viewHolder.labelNameView.setText("爱好：" + comment.getLabelName());
			} else if (type == LabelType.GOODAT){
				viewHolder.labelNameView.setText("擅长：" + comment.getLabelName());
			} else if (type == LabelType.NEED){
				viewHolder.labelNameView.setText("需要：" + comment.getLabelName());
			}
			
			//自我评价
			if (TextUtils.isEmpty(comment.getLabelselfAssessment())) {
				viewHolder.labelDetailView.setText("自我评价 : 无  ");
			} else {
				viewHolder.labelDetailView.setText("自我评价 :" + comment.getLabelselfAssessment());
			}

			
			String formattedTime = TimeUtils.formatDateTimeWithPattern(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
			viewHolder.timeView.setText(formattedTime);
			
			AppLogger.log(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());
			
			ImageDisplayHelper.displayWithMode(
					1,
					comment.getAvatarThumbnailUrl(), viewHolder.avatarView);
			
			// Opens the commenter's person detail through launch, using the uid captured for this
			// row.
			viewHolder.avatarView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyHobbyCommentListActivity.launch(MyHobbyCommentListActivity.this,
							comment.getUid());
				}
			});
			
			AppLogger.log(TAG, "isAnonymous = " + comment.isAnonymous());
			if (comment.isAnonymous()) {
				viewHolder.anonymousView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.anonymousView.setVisibility(View.GONE);
			}
			
			if (MessageType.MSG_LABEL_HOBBY_TEXT.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_GOODAT_TEXT.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_NEED_TEXT.getCode() == comment.getCommentType()) {
				viewHolder.videoView.setVisibility(View.GONE);
				viewHolder.picView.setVisibility(View.GONE);
				viewHolder.voiceLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(comment.getTextContent())) {
					applyCommentText(viewHolder.descView,
							comment.getTextContent());
					viewHolder.descView.setVisibility(View.VISIBLE);
				}
			} else if (MessageType.MSG_LABEL_GOODAT_PIC.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_HOBBY_PIC.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_NEED_PIC.getCode() == comment.getCommentType()) {
				viewHolder.videoView.setVisibility(View.GONE);
				viewHolder.picView.setVisibility(View.VISIBLE);
				viewHolder.voiceLayout.setVisibility(View.GONE);
				if (TextUtils.isEmpty(comment.getDescText())) {
					viewHolder.descView.setVisibility(View.GONE);
				} else {
					viewHolder.descView.setVisibility(View.VISIBLE);
					viewHolder.descView.setText(comment.getDescText());
				}
				
				//点击预览
				viewHolder.picView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> previewImages = new ArrayList<String>();

						if (MyHobbyCommentListActivity.this.comments != null && MyHobbyCommentListActivity.this.comments.size() > 0) {
							for (MyLabelCommentsDef def : MyHobbyCommentListActivity.this.comments) {
								int availableItemType = def.getCommentType();
								MessageType messageType = MessageType.fromCode(availableItemType);
								if (MessageHub.MessageType.MSG_LABEL_GOODAT_PIC == messageType ||
										MessageHub.MessageType.MSG_LABEL_HOBBY_PIC == messageType || MessageHub.MessageType.MSG_LABEL_NEED_PIC == messageType) {
									previewImages.add(def.getOriginalImgUrl());
								}
							}
						}

						if (previewImages.size() > 0) {
							int currentIndex = previewImages.indexOf(comment.getOriginalImgUrl());
							ImagePreviewSampleActivity.startPreview(MyHobbyCommentListActivity.this, previewImages, currentIndex);
						}
					}
				});
				
				ImageDisplayHelper.displayWithListener(comment.getBreviaryImgUrl(), viewHolder.picView, null);
			} else if (MessageType.MSG_LABEL_HOBBY_AUDIO.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_GOODAT_AUDIO.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_NEED_AUDIO.getCode() == comment.getCommentType()) {
				
				// Voice views are looked up each time a voice row is bound, since rows first
				// created for other kinds leave these holder fields null.
				viewHolder.voicePlayButton = (ImageView) convertView
						.findViewById(R.id.my_comment_item_voice_play);
				viewHolder.voiceProgress = (ProgressBar) convertView
						.findViewById(R.id.my_comment_itemvoice_progressbar);
				viewHolder.voiceLength = (TextView) convertView
						.findViewById(R.id.my_comment_item_voice_length);
				viewHolder.videoView.setVisibility(View.GONE);
				viewHolder.picView.setVisibility(View.GONE);
				viewHolder.voiceLayout.setVisibility(View.VISIBLE);
				
				viewHolder.voicePlayButton
						.setBackgroundResource(R.drawable.wb3_record_play);

				viewHolder.voiceLength.setText(comment.getAudioLength() + "''");
				
				if (TextUtils.isEmpty(comment.getDescText())) {
					viewHolder.descView.setVisibility(View.GONE);
				} else {
					viewHolder.descView.setVisibility(View.VISIBLE);
					viewHolder.descView.setText(comment.getDescText());
				}

				viewHolder.voicePlayButton
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Points the shared progress fields at this row and sets the bar
								// max to length × 10, the scale voicehandler uses. Without a local
								// file the clip is downloaded first and the listener is registered
								// in the download callback, and the return keeps the local-file
								// path from also running.
								audioInterrupted = false;

								voiceProgressView = viewHolder.voiceProgress;
								voiceLength = viewHolder.voiceLength;
								voiceProgressView
										.setMax(comment.getAudioLength() * 10);

								if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
									AppLogger.log(TAG,
											"fLabelCommentsDef.getAudioUrl() = "
													+ comment.getAudioUrl());

									VoiceDownloader.getInstance()
											.downloadFile(
													MyHobbyCommentListActivity.this,
													comment.getAudioUrl(),
													comment.getFileName(),
													null,
													new VoiceDownloader.PathCallback() {
														@Override
														public void onPathReady(String localUrl) {

															// An empty path from the downloader leaves the row
															// as it was, so a failed download shows no change
															// and no message.
															if (!TextUtils
																	.isEmpty(localUrl)) {
																AppLogger
																		.log(TAG,
																				"fLabelCommentsDef.getLocalAudioUrl() = "
																						+ comment.getLocalAudioUrl());
																// Saving the path on the comment and on the list
																// item at this position lets a later tap skip the
																// download.
																comment.setLocalAudioUrl(localUrl);
																comments.get(
																		position)
																		.setLocalAudioUrl(
																				localUrl);

																// Registers a listener under the local path: on
																// prepare the button shows pause, and on stop,
																// complete or error it goes back to play with the
																// progress at zero. An error also shows a toast.
																PlayerWidget
																		.getInstance()
																		.addCallback(
																				comment.getLocalAudioUrl(),
																				new PlayerListener() {
																					@Override
																					public void onPrepared() {
																						viewHolder.voicePlayButton
																								.setBackgroundResource(R.drawable.wb3_record_pause);
																					}

																					@Override
																					public void onProgress(
																							int current,
																							int max) {

																					}

																					@Override
																					public void onError() {
																						viewHolder.voicePlayButton
																								.setBackgroundResource(R.drawable.wb3_record_play);
																						viewHolder.voiceProgress
																								.setProgress(0);
																						ToastUtils
																								.showToastText(
																										MyHobbyCommentListActivity.this,
																										"语音播放失败");
																					}

																					@Override
																					public void onStop() {
																						viewHolder.voicePlayButton
																								.setBackgroundResource(R.drawable.wb3_record_play);
																						viewHolder.voiceProgress
																								.setProgress(0);
																					}

																					@Override
																					public void onComplete() {
																						viewHolder.voicePlayButton
																								.setBackgroundResource(R.drawable.wb3_record_play);
																						viewHolder.voiceProgress
																								.setProgress(0);
																					}

																				});
															}
															
														}
													});

									
									return;
								}
								
								// Same listener as in the download branch, registered directly
								// because the file is already on the device.
								PlayerWidget.getInstance().addCallback(
										comment.getLocalAudioUrl(), new PlayerListener() {
											@Override
											public void onPrepared() {
												viewHolder.voicePlayButton
														.setBackgroundResource(R.drawable.wb3_record_pause);
											}

											@Override
											public void onError() {
												viewHolder.voicePlayButton
														.setBackgroundResource(R.drawable.wb3_record_play);
												viewHolder.voiceProgress
														.setProgress(0);
												ToastUtils.showToastText(
														MyHobbyCommentListActivity.this,
														"语音播放失败");
											}

											@Override
											public void onStop() {
												viewHolder.voicePlayButton
														.setBackgroundResource(R.drawable.wb3_record_play);
												viewHolder.voiceProgress
														.setProgress(0);
											}

											@Override
											public void onComplete() {
												viewHolder.voicePlayButton
														.setBackgroundResource(R.drawable.wb3_record_play);
												viewHolder.voiceProgress
														.setProgress(0);
											}

											@Override
											public void onProgress(int current,
													int max) {

											}

										});

							}
						});
			} else if (MessageType.MSG_LABEL_HOBBY_VIDEO.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_GOODAT_VIDEO.getCode() == comment.getCommentType() ||
					MessageType.MSG_LABEL_NEED_VIDEO.getCode() == comment.getCommentType()) {
				
				viewHolder.videoView.setVisibility(View.VISIBLE);
				viewHolder.picView.setVisibility(View.GONE);
				viewHolder.voiceLayout.setVisibility(View.GONE);
				
				if (TextUtils.isEmpty(comment.getDescText())) {
					viewHolder.descView.setVisibility(View.GONE);
				} else {
					viewHolder.descView.setVisibility(View.VISIBLE);
					viewHolder.descView.setText(comment.getDescText());
				}
				
				viewHolder.videoView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 打开外部连接
						String url = comment.getVideoUrl();
						if (!TextUtils.isEmpty(url)) {
							if (!url.startsWith(
									"http://") && !url.startsWith("https://")) {
								url = "http://" + url;
							}
							Intent it = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							MyHobbyCommentListActivity.this.startActivity(it);
						} else {
							ToastUtils.showToastText(
									MyHobbyCommentListActivity.this,
									"链接不合法");
						}
					}
				});
			}

			return convertView;
		}

		/**
		 * Emoji spans are set first and linkify runs on the view afterwards, so links are found in
		 * the text as it is finally displayed.
		 */
		private void applyCommentText(TextView view, String text) {
			view.setText(textSpanHelper.formatText(text));
			linkifyTextHelper.linkify(view);
		}
	}

}
