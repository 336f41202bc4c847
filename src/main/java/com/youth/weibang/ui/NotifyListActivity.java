/*
 * Shows the stored notification messages in a list, either all of them or only the marriage-match
 * type when the launch extra is set, and lets the user answer each request. The adapter's action
 * button calls adapterListener.onAgree, which picks a dialog by notify type, and the dialog
 * buttons send requests through the API managers. The org-relationship, friend, group and org
 * paths first store the item in currentDef. Each reply arrives later as a WbEvent in
 * onEventMainThread, which records the result on currentDef, clears it, reloads the list and shows
 * a toast chosen by the result code. Events are received from registration in onCreate until
 * unregistration in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NotifyListAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NotifyListActivity extends BaseActivity {

	/**
	 * Returned by getKey as this screen's key.
	 */
	public static final String TAG = NotifyListActivity.class.getSimpleName();

	private ListView listView;
	/**
	 * Replaced by each loadNotifyList call; handed to the adapter when it is built and again in
	 * refreshList after every reload.
	 */
	private List<NotificationMsgListDef> notifyList;
	public NotifyListAdapter adapter;
	/**
	 * Holds one pending item at a time, set just before a request is sent and read when its result
	 * event arrives; a newer request overwrites it, and the finish*Verify helpers reset it to
	 * null.
	 */
	private NotificationMsgListDef currentDef;
	/**
	 * Read from the launching intent in loadNotifyList; it picks both which rows are loaded and
	 * which read-marking markAllRead performs.
	 */
	private boolean isMarriageMatch = false;

	private NotifyListAdapter.NotifyActionListener adapterListener = new NotifyListAdapter.NotifyActionListener() {

		@Override
		public void onAgree(NotificationMsgListDef nDef) {
			Timber.i("onVerifyClick >>> nDef = %s", nDef);

			// Offline, only a toast is shown and no dialog opens, so no request can start without
			// a network.
			if (!NetworkUtils.isNetworkAvailable(NotifyListActivity.this)) {
				ToastUtils.showToastText(NotifyListActivity.this, "网络连接失败, 请稍后重试。");
				return;
			}
			// getNotifyType returns an int, so types are matched by enum ordinal. Third-system
			// items run their action JSON at once with no dialog; any type not listed here, such
			// as friend, group or org, falls to the generic accept/reject dialog.
			if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM.ordinal() == nDef.getNotifyType()) {
				AppNavigator.handleActionJson(NotifyListActivity.this, nDef.getActionJson());
			} else	if (NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal() == nDef.getNotifyType()) {
				showVerifyDialog(nDef);
			} else if (NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION.ordinal() == nDef.getNotifyType()) {
				showMapAttentionDialog(nDef);
			} else if (NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP.ordinal() == nDef.getNotifyType()) {
				showConfirmDialog(nDef);
			} else {
				// acceptNotify and rejectNotify act only on friend, group and org types, so other
				// types reaching this dialog send nothing.
				showAcceptRejectDialog(nDef);
			}
		}

		@Override
		public void onItemClick(NotificationMsgListDef nDef) {
			handleItemClick(nDef);
		}
	};

	/**
	 * The flag is read again on every call, so refreshList keeps the same filter that was chosen
	 * at launch.
	 */
	private void loadNotifyList() {

		// Defaults to false when the extra is absent, which loads the full list.
		this.isMarriageMatch = getIntent().getBooleanExtra("gbdjek.intent.extra.EXTRA_TEXT", false);

		this.notifyList = isMarriageMatch?
				NotificationMsgListDef.getNotifyListByType(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH) :
				NotificationMsgListDef.getDbNotificationMsgList();
	}

	/**
	 * Writes the same extra key that loadNotifyList reads, then applies the slide transition to
	 * the calling activity.
	 */
	public static void start(Activity ctx, boolean isMarriageMatch) {
		Intent intent = new Intent(ctx, NotifyListActivity.class);
		intent.putExtra("gbdjek.intent.extra.EXTRA_TEXT", isMarriageMatch);
		ctx.startActivity(intent);
		ActivityHelper.slideInFromRightTransition(ctx);
	}

	/**
	 * Accepting sends the agree call directly; rejecting opens a second input dialog, and the
	 * refusal is sent only when that dialog is confirmed.
	 */
	private void showVerifyDialog(final NotificationMsgListDef nDef) {

		if (nDef == null) {
			return;
		}
		DialogUtil.showNormalTextDialogWithTwoButtons(this,
				"验证申请",
				nDef.getVerifyDesc(),
				"接受",
				"拒绝",
				true,
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set inside the click, not when the dialog opens, so dismissing the
						// dialog leaves the pending slot unchanged for the
						// WB_AGREE_APPLYFOR_THE_LOWER_ORG2 handler.
						NotifyListActivity.this.currentDef = nDef;

						ApiManager.agreeApplyForLowerOrg(nDef.getNotifyId(), nDef.getCallingId(), nDef.getCalledId(),
								nDef.getNofityTime());
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.showInputDialogWithHint(
								NotifyListActivity.this,
								"拒绝理由",
								"",
								"确定",
								"取消",
								"请输入拒绝理由(选填)",
								0,
								true,
								new DialogUtil.TagInputListener() {
									@Override
									public void onClick(String finalString) {
										NotifyListActivity.this.currentDef = nDef;
										// The reason text is sent as typed and may be empty, since
										// the hint marks it optional.
										ApiManager.refuseApplyForLowerOrg(nDef.getNotifyId(), nDef.getCallingId(), nDef.getCalledId(),
												nDef.getNofityTime(), finalString);
									}
								},
								null
						);
					}
				});
	}

	/**
	 * Called only after a successful friend-agree event, with that event's payload; any payload
	 * that is not ContentValues is ignored, otherwise the new friend is moved between the two
	 * category ids it carries.
	 */
	private void handleFriendAdded(Object payload) {

		ContentValues values = null;

		if (payload != null && payload instanceof ContentValues) {
			values = (ContentValues) payload;
		}

		if (values != null) {

			String uid = values.getAsString("uid");
			String fromeCategoryId = values.getAsString("fromeCategoryId");
			String toCategoryId = values.getAsString("toCategoryId");
			int notifyType = values.getAsInteger("notifyType");

			ApiManager.moveFriendToCategory(uid, fromeCategoryId, toCategoryId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_msg_listview);
		// Paired with unregister in onDestroy; onEventMainThread is the subscriber method.
		EventBus.getDefault().register(this);


		// Must run before initView because the adapter is built from notifyList.
		loadNotifyList();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, and the system notifications are cancelled because the user now
		// sees the list itself.
		markAllRead();
		NotificationHelper.getInstance().cancelAll();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Marks read again before going back to the home tabs.
		markAllRead();

		HomeTabsActivity.backToHomeTabs(this);
	}

	private void initView() {

		setHeaderText("通知");
		showHeaderBackBtn(true);
		// The delete button asks for confirmation, then clears the stored notifications with no
		// type argument, even in marriage-match mode, removes the notify session entry, and
		// reloads.
		setsecondImageView(SkinResources.getDeleteStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showNormalTextDialog(NotifyListActivity.this, "温馨提示", "确定清空所有通知消息吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NotificationMsgListDef.clearNotificationMsgList();
						SessionListUtils.deleteSessionItem("", SessionListDef1.SessionType.SESSION_NOTIFY);
						refreshList();
					}
				});
			}
		});

		adapter = new NotifyListAdapter(this, notifyList, adapterListener);
		listView = (ListView)findViewById(R.id.notification_msg_listview);
		listView.setAdapter(adapter);

	}

	/**
	 * 显示地图关注验证申请弹出框
	 */
	private void showMapAttentionDialog(final NotificationMsgListDef nDef) {
		Timber.i("onMapAttentionVerifyClick >>>");

		// No currentDef is stored here; the WB_AGREE_MAP_ATTENTION handler does not read it.
		if (nDef == null) {
			return;
		}

		DialogUtil.showNormalTextDialogWithTwoButtons(NotifyListActivity.this,
				"验证申请",
				nDef.getDescribe(),
				"接受",
				"拒绝",
				true,
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Both buttons pass the calling id, called id and message id of the item.
						MapAttentionManager.agreeMapAttention(nDef.getCallingId(), nDef.getCalledId(), nDef.getMsgId());
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MapAttentionManager.refuseMapAttention(nDef.getCallingId(), nDef.getCalledId(), nDef.getMsgId());
					}
				});
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		Timber.i("notifyDataSetChanged >>>");

		// Reloads from storage first so the adapter gets the current rows; adapter is null only
		// before initView has run.
		loadNotifyList();

		if (adapter != null) {
			adapter.updateNotifyList(notifyList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 同意通知
	 */
	private void acceptNotify(NotificationMsgListDef nDef) {

		if (nDef == null) {
			return;
		}

		// Accepting a friend request sends no API call here; it opens AddFriendSimpleActivity with
		// the fixed argument 5 and a one-row list describing the requester.
		if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == nDef.getNotifyType()) {
			//同意好友请求
			NotifyListActivity.this.currentDef = nDef;
			// The requester is looked up by the item's notify id.
			UserInfoDef user = UserInfoDef.getDbUserDef(nDef.getNotifyId());

			ArrayList<ContentValues> dataList = new ArrayList<>();

			ContentValues values = new ContentValues();
			values.put("friend_id", user.getUid());
			values.put("nick_name", user.getNickname());
			values.put("avatar_url", user.getAvatarUrl());
			// The notify_id key receives the message id, not getNotifyId().
			values.put("notify_id", nDef.getMsgId());
			String s = user.getSex();
			// TextUtils.equals handles null, so "1" gives the male label and any other value, null
			// included, gives the female label.
			String sex = TextUtils.equals("1", s) ? "男" : "女";
			values.put("sex", sex);

			dataList.add(values);
			AddFriendSimpleActivity.start(this, 5, dataList);

		} else if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == nDef.getNotifyType()){
			NotifyListActivity.this.currentDef = nDef;

			if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == nDef.getFuncType()) {
				// Apply and invite use different calls. Only apply-type rows go to
				// agreeApplyJoinQun; every other func type is treated as an invite.
				GroupManager.agreeApplyJoinQun(getMyUid(), nDef.getMsgId());
			} else {
				//同意被邀请加入群组
				ApiManager.agreeGroupInvite(nDef.getNotifyId(), nDef.getMsgId());
			}
		} else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == nDef.getNotifyType()){
			// Org items split like group items: apply-type rows go to the apply call, every other
			// func type to the invite call.
			NotifyListActivity.this.currentDef = nDef;
			if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == nDef.getFuncType()) {
				OrgApi.agreeApplyJoinOrgApi(getMyUid(), nDef.getMsgId());
			} else {
				OrgApi.agreeInviteJoinOrg(getMyUid(), nDef.getMsgId());
			}
		}
	}

	/**
	 * 标记所有通知消息都为已读
	 */
	private void markAllRead() {

		// Full mode marks every row read and zeroes the notify session's unread count; marriage
		// mode marks only that type and leaves the session count as it is.
		if (!isMarriageMatch) {
			NotificationMsgListDef.setAllNotifyListToReaded();
			SessionListDef1.setSessionUnreadCount("", SessionListDef1.SessionType.SESSION_NOTIFY, 0);
		} else {
			NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);
		}
	}

	/**
	 * 拒绝通知
	 */
	private void rejectNotify(NotificationMsgListDef nDef) {

		if (nDef == null) {
			return;
		}

		// Friend refusals are sent with an empty reason string.
		if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == nDef.getNotifyType()) {
			//拒绝好友请求
			NotifyListActivity.this.currentDef = nDef;

			ApiManager.refuseFriendInvite(nDef.getNotifyId(), nDef.getMsgId(), "");

		} else if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == nDef.getNotifyType()){
			//拒绝群组相关请求
			NotifyListActivity.this.currentDef = nDef;

			if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == nDef.getFuncType()) {
				GroupManager.refuseApplyJoinQun(getMyUid(), nDef.getMsgId());
			} else {
				// Invite refusals pass both the notify id and the message id, with an empty
				// reason.
				GroupManager.refuseInviteByGroupSafe(getMyUid(), nDef.getNotifyId(), nDef.getMsgId(), "");
			}

		} else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == nDef.getNotifyType()){

			NotifyListActivity.this.currentDef = nDef;
			// Types other than friend, group and org fall through every branch, and nothing is
			// sent.
			if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == nDef.getFuncType()) {
				OrgApi.refuseApplyJoinOrgApi(getMyUid(), nDef.getMsgId());
			} else {
				OrgApi.refuseInviteJoinOrg(getMyUid(), nDef.getMsgId());
			}
		}

	}

	/**
	 * 同意地图关注请求后的处理
	 */
	private void agreeMapAttention() {
		// Reached only on code 200 of WB_AGREE_MAP_ATTENTION; the launch request's own result
		// arrives later as WB_LAUNCH_MAP_ATTENTION_MYSELF.
		Timber.i("onAgreeMapAttention >>> ");

		if (!MapAttentionManager.isAttentioning(getMyUid())) {
			//开通并发起关注
			MapAttentionManager.launchMapAttentionMyself(getMyUid());
		}

		// The flag is written whether or not a launch was needed.
		SecurityPreferences.putBoolean(this, SecurityPreferences.userPrefsName, "map_attention_opened", true);

		//耗电量提示
		showPowerHungryDialog();
	}

	/**
	 * 完成好友请求的验证
	 */
	private void finishFriendVerify(NotificationMsgListDef nDef) {

		// Records the verification only when a pending item exists, and always clears the slot so
		// a later event cannot reuse it.
		if (nDef != null) {
			NotificationMsgListDef.updateNotifyItemVerify(nDef);
		}

		NotifyListActivity.this.currentDef = null;
	}

	/**
	 * 完成群组及组织请求的验证
	 */
	private void finishGroupVerify(NotificationMsgListDef nDef) {

		// Same steps as finishFriendVerify; it is also used for the org invite, org apply and
		// group apply results.
		if (nDef != null) {
			NotificationMsgListDef.updateNotifyItemVerify(nDef);
		}

		NotifyListActivity.this.currentDef = null;
	}

	/**
	 * 完成组织机构关系的验证
	 */
	private void finishOrgRelationVerify(NotificationMsgListDef nDef) {

		// Uses the org-relationship update instead of updateNotifyItemVerify.
		if (nDef != null) {
			NotificationMsgListDef.updateOrgRelationShipNotifyItem(nDef);
		}

		NotifyListActivity.this.currentDef = null;
	}

	/**
	 * 通用 - 同意/拒绝
	 */
	private void showAcceptRejectDialog(final NotificationMsgListDef nDef) {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_added);
		TextView txt = (TextView) window.findViewById(R.id.dialog_added_content);
		TextView dialog_added_title_tv = (TextView) window.findViewById(R.id.dialog_added_title_tv);
		dialog_added_title_tv.setText("验证申请");
		// The verify description is shown when it is non-empty; otherwise the general description
		// is shown.
		txt.setText(!TextUtils.isEmpty(nDef.getVerifyDesc()) ? nDef.getVerifyDesc() : nDef.getDescribe());
		window.findViewById(R.id.dialog_added_accept_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent before the dialog closes; its result comes back through
				// onEventMainThread.
				acceptNotify(nDef);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.dialog_added_reject_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectNotify(nDef);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示确认或拒绝对话框
	 */
	private void showConfirmDialog(final NotificationMsgListDef nDef) {

		if (nDef == null) {
			return;
		}

		// Both buttons send the sign-up reconfirm request, with true for confirm and false for
		// reject.
		DialogUtil.showNormalTextDialogWithTwoButtons(NotifyListActivity.this,
				nDef.getNotifyTitle(),
				nDef.getDescribe(),
				"确认",
				"拒绝",
				true,
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 报名再确认同意
						OrgApi.signupReconfirm(getMyUid(), nDef.getMsgId(), true);

						//标记为已经处理
						markItemHandled(nDef);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//报名再确认拒绝
						OrgApi.signupReconfirm(getMyUid(), nDef.getMsgId(), false);

						//标记为已经处理
						markItemHandled(nDef);
					}
				});

	}

	/**
	 * 显示婚恋匹配对话框
	 */
	private void showMarriageMatchDialog(final NotificationMsgListDef nDef) {

		// Left button opens the profile for the item's notify id; right button opens a person chat
		// with that id as the peer.
		DialogUtil.showNormalTextDialogWithTwoButtons(NotifyListActivity.this,
				nDef.getNotifyTitle(),
				nDef.getDescribe(),
				"查看资料",
				"去聊天",
				true,
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MarriagePersionDetailActivity.startDetail(NotifyListActivity.this, nDef.getNotifyId(), "", 1);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						O2OSessionActivity1.startChatByTypeCode(NotifyListActivity.this,
								nDef.getNotifyId(),
								PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(),
								getMyUid(),
								getMyNickname());
					}
				});
	}

	/**
	 * 婚恋匹配通知点击后显示
	 */
	private void showMarriageViewDialog(final NotificationMsgListDef nDef) {

		DialogUtil.showNormalTextDialogWithTwoButtons(NotifyListActivity.this,
				nDef.getNotifyTitle(),
				nDef.getDescribe(),
				"确定",
				"查看资料",
				true,
				true,
				new View.OnClickListener() {
					// Empty handler: this button only closes the dialog.
					@Override
					public void onClick(View v) {
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MarriagePersionDetailActivity.startDetail(NotifyListActivity.this, nDef.getNotifyId(), "", 1);
					}
				});
	}

	/**
	 * 标记为已处理(点击接受或者拒绝后)
	 */
	private void markItemHandled(final NotificationMsgListDef nDef) {
		ContentValues values = new ContentValues();
		// Example: a title "报名确认" is stored as "报名确认(已处理)".
		values.put("notifyTitle", nDef.getNotifyTitle() + "(已处理)");

		//标记为不可再处理
		values.put("validation", 0);

		NotificationMsgListDef.updateNotifyValues(nDef, values);
	}

	/**
	 * 消息项点击
	 */
	private void handleItemClick(NotificationMsgListDef nDef) {

		if (nDef == null) {
			return;
		}

		// Falls back to the general description when no verify description is present.
		String showText = TextUtils.isEmpty(nDef.getVerifyDesc()) ? nDef.getDescribe() : nDef.getVerifyDesc();
		NotificationMsgListDef.NotifyType notifyType = NotificationMsgListDef.NotifyType.getType(nDef.getNotifyType());
		// A third-system item opens its action JSON only when validation is false and the JSON is
		// non-empty; otherwise it drops to the info dialog at the end.
		if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM == notifyType) {
			if (!nDef.isValidation() && !TextUtils.isEmpty(nDef.getActionJson())) {
				AppNavigator.handleActionJson(this, nDef.getActionJson());
				return;
			}
		} else if (NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal() == nDef.getNotifyType()) {

			// For marriage-match items, a non-empty action JSON takes precedence; without one,
			// NOTIFY_AGREE items get the match dialog and all others get the view dialog. This
			// branch always returns.
			if (TextUtils.isEmpty(nDef.getActionJson())) {
				if (NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE.ordinal() == nDef.getFuncType()) {
					showMarriageMatchDialog(nDef);
				} else {
					showMarriageViewDialog(nDef);
				}
			} else {
				AppNavigator.handleActionJson(this, nDef.getActionJson());
			}

			return;
		}

		// Every other type shows a read-only info dialog with the title and the chosen text.
		DialogUtil.showTuanFailure(this, 1, nDef.getNotifyTitle(), showText, null);
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Timber.i("onActivityResult >>> requestCode = %s", requestCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone.
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(WbEvent event) {

		if (WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW == event.getAction()) {
			refreshList();
		} else if (WbEvent.ActionType.WB_AGREE_INVITE_BY_FRIEND == event.getAction()) { //同意好友请求
			// The result is recorded before the reload so the reloaded rows include the updated
			// verification state.
			finishFriendVerify(currentDef);

			refreshList();

			// Only code 200 counts as success, and only then is the friend's category updated.
			if (event.getCode() != 200) {
				ToastUtils.showToastText(this, "添加好友失败");

			} else {
				ToastUtils.showToastText(this, "添加好友成功");

				//更新好友分组
				handleFriendAdded(event.getPayload());
			}
		} else if (WbEvent.ActionType.WB_REFUSE_INVITE_BY_FRIEND == event.getAction()) {
			finishFriendVerify(currentDef);

			refreshList();

			if (event.getCode() != 200) {
				ToastUtils.showToastText(this, "操作失败");
			}

		} else if (WbEvent.ActionType.WB_AGREE_INVITE_BY_GROUP == event.getAction()) {
			finishGroupVerify(currentDef);

			refreshList();

			// Code 802 shows an expired-invite toast and 651 a group-full toast; any other code
			// besides 200 shows a generic failure.
			switch (event.getCode()) {
				case 200:
					ToastUtils.showToastText(this, "添加成功");
					break;
				case 802:
					ToastUtils.showToastText(this, "邀请已失效");
					break;
				case 651:
					ToastUtils.showToastText(this, "该群成员数量已达到上限，不能加入。");
					break;
				default:
					ToastUtils.showToastText(this, "添加失败");

			}

		} else if (WbEvent.ActionType.WB_REFUSE_INVITE_BY_GROUP == event.getAction()) {
			finishGroupVerify(currentDef);

			refreshList();

			if (event.getCode() != 200) {
				ToastUtils.showToastText(this, "操作失败");
			}
		} else if (WbEvent.ActionType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2 == event.getAction()) {
			finishOrgRelationVerify(currentDef);
			refreshList();

			String errorMsg = "";
			// The payload is cast to String; a non-empty message takes precedence over the
			// code-based text and ends the handler.
			if (event.getPayload() != null) {
				errorMsg = (String) event.getPayload();
			}

			//显示消息文本
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showToastText(this, errorMsg);
				return;
			}

			String msg = "";

			switch (event.getCode()) {
				case 200:
					msg = "已同意申请";
					break;
				case 6876:
					msg = "该申请已被组织其他管理员处理";
					break;
				case 6875:
					msg = "操作无效";
					break;
				default:
					msg = "操作失败";
					break;
			}

			ToastUtils.showToastText(this, msg);
		} else if (WbEvent.ActionType.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2 == event.getAction()) {
			finishOrgRelationVerify(currentDef);
			refreshList();

			String errorMsg = "";
			if (event.getPayload() != null) {
				errorMsg = (String) event.getPayload();
			}

			//显示消息文本
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showToastText(this, errorMsg);
				return;
			}

			String msg = "";
			switch (event.getCode()) {
				case 200:
					// Success on refusal shows no toast, unlike the agree branch above.
					return;
				case 6876:
					msg = "该申请已被组织其他管理员处理";
					break;
				case 6875:
					msg = "操作无效";
					break;
				default:
					msg = "操作失败";
					break;
			}

			ToastUtils.showToastText(this, msg);
		} else if (WbEvent.ActionType.WB_AGREE_MAP_ATTENTION == event.getAction()) {
			// currentDef is not touched; code 200 goes on to open and launch map attention, while
			// 710 and every other code only toast.
			refreshList();

			switch (event.getCode()) {
				case 200:
					agreeMapAttention();
					return;
				case 710:
					ToastUtils.showToastText(this, "该申请已被处理过");
					return;
				default:
					ToastUtils.showToastText(this, "操作失败");
					return;
			}
		} else if (WbEvent.ActionType.WB_SIGNUP_RECONFIRM_API == event.getAction()) {

			refreshList();

			// Success is silent; the row was already marked handled when the request was sent.
			switch (event.getCode()) {
				case 200:
					return;
				case 710:
					ToastUtils.showToastText(this, "该申请已被处理过");
					return;
				default:
					ToastUtils.showToastText(this, "操作失败");
					return;
			}
		} else if (WbEvent.ActionType.WB_AGREE_INVITE_JOIN_ORG_API == event.getAction() || WbEvent.ActionType.WB_REFUSE_INVITE_JOIN_ORG_API == event.getAction()) {

			// Org invite results reuse the group finish helper; each toast prefers the event key's
			// text and falls back to the fixed string.
			finishGroupVerify(currentDef);
			refreshList();

			if (event.getCode() == 200) {
				if (WbEvent.ActionType.WB_AGREE_INVITE_JOIN_ORG_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已同意邀请");
				} else if (WbEvent.ActionType.WB_REFUSE_INVITE_JOIN_ORG_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已拒绝邀请");
				}
			} else {
				ToastUtils.showToastObjectWithFallback(this, event.getKey(), "操作失败");
			}
		} else if (WbEvent.ActionType.WB_AGREE_APPLY_JOIN_ORG_API == event.getAction() || WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_ORG_API == event.getAction()) {

			// Agree and refuse share one branch, and the action type picks the success text.
			finishGroupVerify(currentDef);
			refreshList();

			if (event.getCode() != 200) {
				ToastUtils.showToastObjectWithFallback(this, event.getKey(), "操作失败");
			} else {
				if (WbEvent.ActionType.WB_AGREE_APPLY_JOIN_ORG_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已同意申请");
				} else if (WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_ORG_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已拒绝申请");
				}
			}
		} else if (WbEvent.ActionType.WB_AGREE_APPLY_JOIN_QUN_API == event.getAction() || WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_QUN_API == event.getAction()) {

			// Same flow as the org apply branch above, for group join applications.
			finishGroupVerify(currentDef);
			refreshList();

			if (event.getCode() != 200) {
				ToastUtils.showToastObjectWithFallback(this, event.getKey(), "操作失败");
			} else {
				if (WbEvent.ActionType.WB_AGREE_APPLY_JOIN_QUN_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已同意申请");
				} else if (WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_QUN_API == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "已拒绝申请");
				}
			}
		} else if (WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION_MYSELF == event.getAction()) {
			// Only success gives a toast; failures of the launch request are silent.
			if (event.getCode() == 200) {
				ToastUtils.showToastText(this, getString(R.string.launch_attention_myself_succeed));
			}
		}
	}
}
