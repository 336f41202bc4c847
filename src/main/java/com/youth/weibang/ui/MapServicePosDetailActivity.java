/*
 * Shows the detail screen for one map service point: its name, organization, tags, address, visit
 * badge, phone rows and a list of customer-service users. onCreate registers on EventBus, reads
 * the point from the intent and builds the views. Each onResume logs a visit and requests fresh
 * detail. Results arrive as WbEvent on the main thread: a detail event reloads the point from the
 * database and refreshes info and phones, a customer list event rebuilds the user rows, and a
 * swagger detail event opens the locate screen. All of these read or replace the shared
 * orgServicePointDef.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.MapServiceFactory;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.widget.TriangleMarkView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 服务点详情
 */

public class MapServicePosDetailActivity extends BaseActivity {

	/**
	 * Also returned by getKey; onEventMainThread compares it with AppContext.currentActivityKey so
	 * swagger detail results are acted on only while this screen is the current one.
	 */
	public final static String TAG = "MapServicePosDetailActivity";

	/**
	 * Corner badge whose first line is set in initViews and whose second line holds the formatted
	 * visit count from setMarkSecondLine.
	 */
	private TriangleMarkView markView;

	@Override
	public String getKey() {
		return TAG;
	}

	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView orgRegionView;
	private TextView descView;
	private TextView addressView;
	private TextView telTitleView;
	private LinearLayout usersRootLayout;
	private TextView validityView;
	private LinearLayout telLayout;
	private TextView serviceNameView;
	private View orgNameView;
	private TextView orgNameTextView;
	private View tagsNameView;
	private TextView tagsNameTextView;

	/**
	 * Point being shown, first taken from the intent and later replaced by reloadDetail;
	 * loadIntentData substitutes a blank def, so it is non-null once onCreate has run.
	 */
	private OrgServicePointDef orgServicePointDef;
	private PrintButton locateButton;
	private LatLng servicePointLatLng;
	/**
	 * Reused across loads: cleared rather than reallocated when the customer list arrives again,
	 * then copied into usersRootLayout in list order.
	 */
	private List<CustomerServiceUserView> customerServiceViews;
	/**
	 * Rebuilt the same way by refreshTelViews each time the point data is refreshed.
	 */
	private List<CustomerServiceTelView> telViews;
	private boolean clearTop;

	/**
	 * Parses tags as a JSON array and joins the elements with three spaces, e.g. ["a","b"] gives
	 * "a   b"; null, empty or unparsable input at the array level yields "", which refreshInfo
	 * treats as "hide the tags row".
	 */
	private String formatTags(String tags) {
		String finalString = "";

		if (TextUtils.isEmpty(tags)) {
			return finalString;
		}

		try {
			JSONArray arr = new JSONArray(tags);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					finalString += arr.getString(i);
					finalString += "   ";
				}
				// Drops the separator added after the last element; only reached when at least one
				// element was appended, so the string is at least three characters long.
				finalString = finalString.substring(0, finalString.length() - 3);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		Timber.i("getTagString >>> tempString = %s", finalString);

		return finalString;

	}


	/**
	 * Must run before initViews, which reads orgServicePointDef immediately to fill the views and
	 * set click handlers.
	 */
	private void loadIntentData() {

		Intent intent = getIntent();
		if (intent != null) {
			orgServicePointDef = (OrgServicePointDef) intent.getSerializableExtra("service_point_def");
			servicePointLatLng = (LatLng) intent.getParcelableExtra("pin_latlng");
			clearTop = intent.getBooleanExtra("clear_top", false);
		}

		// A blank def keeps every later getter call on orgServicePointDef from hitting null when
		// the extra is missing.
		if (orgServicePointDef == null) {
			Timber.i("getDbOrgServicePointDef == null");
			orgServicePointDef = new OrgServicePointDef();
		}


	}

    /**
     * Converts the swagger point into the form the locate screen expects and opens it; a null
     * payload is ignored.
     */
    private void openLocate(ServicePointDef pointDef) {
		if (pointDef == null) {
			return;
		}

		MapServicePointLocateActivity.startLocateWithService(this, MapServiceFactory.fromServicePoint(pointDef), "");
    }

    /**
     * Binds views and click handlers, then fills point info and phone rows from the current def;
     * the customer user rows are filled later, when their list event arrives.
     */
    private void initViews() {

		setHeaderText("服务点详情");
		showHeaderBackBtn(true);

		avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar_iv);
		nameView = (TextView) findViewById(R.id.map_service_pos_name_tv);
		orgRegionView = (TextView) findViewById(R.id.map_service_pos_org_region_tv);
		descView = (TextView) findViewById(R.id.map_service_pos_desc_tv);
		addressView = (TextView) findViewById(R.id.map_service_pos_address_tv);
		telTitleView = (TextView) findViewById(R.id.map_service_pos_tel_title_tv);
		usersRootLayout = (LinearLayout) findViewById(R.id.map_service_pos_users_root);
		validityView = (TextView) findViewById(R.id.map_service_pos_validity_tv);
		telLayout = (LinearLayout) findViewById(R.id.map_service_pos_tel_layout);
		serviceNameView = (TextView) findViewById(R.id.map_service_service_name_tv);
		locateButton = (PrintButton) findViewById(R.id.map_service_pos_locate_icon);
		orgNameView = findViewById(R.id.map_service_org_name_view);
		orgNameTextView = (TextView) findViewById(R.id.map_service_org_name_tv);
		tagsNameView = findViewById(R.id.map_service_tags_name_view);
		tagsNameTextView = (TextView) findViewById(R.id.map_service_tags_name_tv);

		markView = (TriangleMarkView) findViewById(R.id.map_service_pos_right_top_markview);
		markView.setOffsetX(DensityUtils.dip2px(2.0F, this));
		markView.setFirstLineStr("访问量");

		this.findViewById(R.id.map_service_org_service_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the org id at click time, so it follows the def that reloadDetail may have
				// swapped in.
				AppNavigator.openOrgServices(MapServicePosDetailActivity.this, orgServicePointDef.getOrgId(), "flag_activity_clear_top");
			}
		});

		this.findViewById(R.id.map_service_point_web_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The web page path comes from a per-user common def; the point's coordinates and
				// ids are passed alongside it as ContentValues for the detail page.
				WBCommonDef path = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, getMyUid());
				UrlDetail urlDetail = ShareUrlBuilder.buildUrlDetail(path.getStringFieldValue(), "WBBridageUrl", "", "服务点详情", null, null);
				ContentValues content = new ContentValues();
				content.put("lat", orgServicePointDef.getLatitude());
				content.put("lng", orgServicePointDef.getLongitude());
				content.put("orgid", orgServicePointDef.getOrgId());
				content.put("sid", orgServicePointDef.getServiceId());
				content.put("spid", orgServicePointDef.getPointId());
				AppNavigator.openUrlDetail(MapServicePosDetailActivity.this, urlDetail, content);
			}
		});


		// 服务点头像
		FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, orgServicePointDef.getPointThumbUrl(), false);

		// Does not open the map directly: it requests the point detail, and the
		// SWG_GET_ORG_SERVICE_POINT_DETAIL_API event with code 200 then calls openLocate with the
		// returned point.
		locateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTopicSwaggerRequests.getOrgServicePointDetail(getMyUid(), orgServicePointDef.getPointId());
			}
		});

        refreshInfo();

        refreshTelViews();

    }

    /**
     * Below 1000 the number is shown as is; 1000 to 9999 gets one decimal and "k+", e.g. 1234
     * gives "1.2k+"; 10000 and above is divided by 10000 as a float and concatenated, e.g. 25000
     * gives "2.5W+" and 10000 gives "1.0W+". Negative counts take the first branch.
     */
    private String formatCount(int count) {
		String f;

		if (count < 1000) {
			f = String.valueOf(count);
		} else if (count >= 1000 && count < 10000) {
			DecimalFormat df = new DecimalFormat("0.0");
			f = df.format(count / 1000.0F) + "k+";
		} else if (count >= 10000) {
			f = count / 10000.0F + "W+";
		} else {
			f = "";
		}

		return f;
	}

	/**
	 * The null check lets this be called safely even if markView has not been bound yet.
	 */
	private void setMarkSecondLine(String countString) {
		if (markView != null) {
			markView.setSecondLineStr(countString);
		}
	}

    /**
     * Fills the text fields from orgServicePointDef and sets visibility: org name and tags rows
     * hide when empty, the org services entry and its tip show only when an org id exists, and the
     * locate button hides when latitude is zero or negative.
     */
    private void refreshInfo() {

		if (!TextUtils.isEmpty(orgServicePointDef.getOrgName())) {
			orgNameTextView.setText(orgServicePointDef.getOrgName());
		} else {
			orgNameTextView.setVisibility(View.GONE);
			orgNameView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(formatTags(orgServicePointDef.getTagsName()))) {
			tagsNameTextView.setText(formatTags(orgServicePointDef.getTagsName()));
		} else {
			tagsNameTextView.setVisibility(View.GONE);
			tagsNameView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(orgServicePointDef.getOrgId())) {
			findViewById(R.id.map_service_org_service_tip).setVisibility(View.VISIBLE);
			findViewById(R.id.map_service_org_service_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.map_service_org_service_tip).setVisibility(View.GONE);
			findViewById(R.id.map_service_org_service_layout).setVisibility(View.GONE);
		}

		// A latitude of zero or below is taken to mean the point has no usable location.
		if (orgServicePointDef != null && orgServicePointDef.getLatitude() <= 0) {
			locateButton.setVisibility(View.GONE);
		} else {
			locateButton.setVisibility(View.VISIBLE);
		}

		serviceNameView.setText(orgServicePointDef.getServiceName());


		nameView.setText(orgServicePointDef.getPointName());

		descView.setText(orgServicePointDef.getPointIntroduction());

		addressView.setText(orgServicePointDef.getAddress());

		// Badge visibility depends on the visit count and the zero-count switch; its second line
		// always gets the formatted count.
		updateMarkVisibility();

		setMarkSecondLine(formatCount(orgServicePointDef.getVisitCount()));


    }

	/**
	 * Row for one customer-service user showing the name, a chat icon grayed when offline, and
	 * "asked" and "answered" counts; onSizeChanged chooses which count views appear and narrows
	 * the name to fit.
	 */
	private class CustomerServiceUserView extends RelativeLayout {

		private TextView nameView;
		private PrintView chatIconView;
		private TextView askCountView;
		private TextView answerCountView;

		private int askCount = 0;
		private int answerCount = 0;
		private String uid;
		private String userName;
		private View askView;
		private View answerView;
		/**
		 * When true, both count views are shown even at zero; otherwise each is shown only if its
		 * count is above zero.
		 */
		private boolean answerable = true;

		public CustomerServiceUserView(Context context) {
			super(context);

			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.customer_service_view, this, true);

			nameView = (TextView) this.findViewById(R.id.customer_service_user_name_tv);
			chatIconView = (PrintView) this.findViewById(R.id.customer_service_user_chaticon);
			askCountView = (TextView) this.findViewById(R.id.customer_service_user_ask_counttv);
			askView = this.findViewById(R.id.customer_service_user_ask_view);
			answerCountView = (TextView) this.findViewById(R.id.customer_service_user_ans_counttv);
			answerView = this.findViewById(R.id.customer_service_user_ans_view);

		}

		public void setAskCount(int askCount) {
			this.askCount = askCount;

			if (askCountView != null) {
				askCountView.setText(MapServicePosDetailActivity.this.formatCount(askCount));
			}
		}

		private float measureTextWidth(TextView view, String text) {
			TextPaint paint = view.getPaint();
			return paint.measureText(text);
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		/**
		 * Offline users get a gray chat icon; online users keep the icon color from the inflated
		 * layout.
		 */
		public void bindUser(String userName, boolean online) {
			this.userName = userName;

			if (nameView != null) {
				nameView.setText(userName);
			}

			if (chatIconView != null) {
				if (!online) {
					chatIconView.setIconColor(R.color.light_gray_text_color);
				}
			}
		}

		public void setAnswerable(boolean answerable) {
			this.answerable = answerable;
		}

		public void setAnswerCount(int answerCount) {
			this.answerCount = answerCount;

			if (answerCountView != null) {
				answerCountView.setText(MapServicePosDetailActivity.this.formatCount(answerCount));
			}
		}

		/**
		 * Sums the right-side width: 58dp base plus, for each count view shown, 40dp, or 62dp when
		 * askCount exceeds 99 (both widths are chosen by askCount). Example: answerable with
		 * askCount 5 gives 58+40+40 = 138dp; if the measured name plus that exceeds w, the name
		 * width is set to w minus the total.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			// Relies on bindUser having set userName before the row is laid out, as
			// onCustomerListLoaded does.
			int nameWidth = (int) measureTextWidth(nameView, userName);

			int askCountWidth;
			if (askCount > 99) {
				askCountWidth = DensityUtils.dip2px(62.0F, MapServicePosDetailActivity.this);
			} else {
				askCountWidth = DensityUtils.dip2px(40.0F, MapServicePosDetailActivity.this);
			}

			int answerCountWidth;
			if (askCount > 99) {
				answerCountWidth = DensityUtils.dip2px(62.0F, MapServicePosDetailActivity.this);
			} else {
				answerCountWidth = DensityUtils.dip2px(40.0F, MapServicePosDetailActivity.this);
			}

			int totalRightWidth = DensityUtils.dip2px(58.0F, MapServicePosDetailActivity.this);

			// 设置是否显示可回应的view
			if (answerable) {
				//如果现在要回应,无论有无被呼叫count,回应view显示，呼叫view显示
				askView.setVisibility(View.VISIBLE);
				answerView.setVisibility(View.VISIBLE);
				totalRightWidth += askCountWidth;
				totalRightWidth += answerCountWidth;
			} else {
				//现在回应标志是否可以回应，不可以回应，那么考虑count==0
				if (askCount > 0) {
					askView.setVisibility(View.VISIBLE);
					totalRightWidth += askCountWidth;
				} else {
					askView.setVisibility(View.GONE);
				}

				if (answerCount > 0) {
					answerView.setVisibility(View.VISIBLE);
					totalRightWidth += answerCountWidth;
				} else {
					answerView.setVisibility(View.GONE);
				}
			}


			// The width change is posted so it runs after the current layout pass instead of
			// changing layout params while that pass is in progress.
			if (nameWidth + totalRightWidth > w) {
				final int askViewWidth = w - totalRightWidth;
				nameView.post(new Runnable() {
					@Override
					public void run() {
						LayoutParams layoutParams = (LayoutParams)nameView.getLayoutParams();
						layoutParams.width = askViewWidth;
						nameView.setLayoutParams(layoutParams);
					}
				});
			}
		}
	}

	/**
	 * Row for one phone number of the point, with a call count that is shown when forced by the
	 * zero-count switch or when it is above zero.
	 */
	private class CustomerServiceTelView extends RelativeLayout {

		private TextView nameView;
		private TextView countView;

		private int callCount = 0;
		private boolean countVisible = false;
		private View countLayout;

		private String phone;

		public CustomerServiceTelView(Context context) {
			super(context);

			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.customer_service_tel_view, this, true);

			nameView = (TextView) this.findViewById(R.id.customer_service_name_tv);
			countView = (TextView) this.findViewById(R.id.customer_service_counttv);
			countLayout = this.findViewById(R.id.customer_service_count_view);

		}

		public void setCallCount(int callCount) {
			this.callCount = callCount;

			if (countView != null) {
				countView.setText(MapServicePosDetailActivity.this.formatCount(callCount));
			}
		}

		public void setPhone(String phone) {
			this.phone = phone;

			if (nameView != null) {
				nameView.setText(phone);
			}

		}

		/**
		 * Reads callCount, so setCallCount must be called first, as refreshTelViews does.
		 */
		public void setCountVisible(boolean visible) {
			this.countVisible = visible;

			if (countLayout != null) {
				if (visible || callCount > 0) {
					countLayout.setVisibility(View.VISIBLE);
				} else {
					countLayout.setVisibility(View.GONE);
				}

			}

		}

	}

	/**
	 * Payload is a JSONArray of users with uid, cs_name, status and two counts; the "calling"
	 * count becomes the answer count and the "called" count becomes the ask count. A null payload
	 * leaves the current rows untouched, while an empty array clears the list and hides the
	 * section.
	 */
	public void onCustomerListLoaded(Object obj) {
		if (obj == null) {
			return;
		}

		if (customerServiceViews != null) {
			customerServiceViews.clear();
		} else {
			customerServiceViews = new ArrayList<CustomerServiceUserView>();
		}


		JSONArray arr = (JSONArray)obj;
		if (arr != null && arr.length() > 0) {
			int onLineCount = 0;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(arr, i);
				final String uid = JsonUtil.getString(jsonObject, "uid");
				String csName = JsonUtil.getString(jsonObject, "cs_name");
				int status = JsonUtil.getInt(jsonObject, "status");
				int vCount = JsonUtil.getInt(jsonObject, "wb_normal_msg_calling_vcount");
				int visitCount = JsonUtil.getInt(jsonObject, "wb_normal_msg_called_vcount");

				// Users not yet stored locally are queued for a sync so later chat screens can
				// find them.
				if (!ApiManager.isUserExist(uid)) {
					ApiManager.syncUserInfo(uid);
				}

				CustomerServiceUserView csView = new CustomerServiceUserView(this);
				csView.setUid(uid);
				csView.bindUser(csName, status == 1);
				csView.setAskCount(visitCount);
				csView.setAnswerCount(vCount);
				// When zero counts are allowed, each row shows both count views regardless of
				// their values.
				csView.setAnswerable(isZeroCountShown());

				csView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Records the visit to this user for the point before opening the
						// one-to-one chat tied to this service point.
						OrgApi.visitServicePointCS(getMyUid(), orgServicePointDef.getPointId(), uid);
						O2OSessionActivity1.startChat(MapServicePosDetailActivity.this, uid
								, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT
								, orgServicePointDef.getPointId()
								, orgServicePointDef.getPointName()
								, "");
					}
				});

				// 在线客服排在前面
				if (status == 1) {
					// Online users are inserted at the front in arrival order, others appended;
					// statuses [0,1,0,1] for A,B,C,D give the order B, D, A, C.
					customerServiceViews.add(onLineCount, csView);
					onLineCount++;
				} else {
					customerServiceViews.add(csView);
				}

			}

		}

		refreshCustomerViews();

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_pos_detail_activity);
		// Registered before any request is made, so responses triggered from onResume are not
		// missed.
		EventBus.getDefault().register(this);

		loadIntentData();
		initViews();

    }

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no events are delivered to the destroyed
		// activity.
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	/**
	 * Called by EventBus on the main thread; dispatches by action type to the customer list
	 * handler, the detail reload or the locate flow.
	 */
	public void onEventMainThread(WbEvent event) {
		if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getAction()) {
			onCustomerListLoaded(event.getPayload());
		} else if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
			reloadDetail();
		} else if (WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
			// Swagger detail responses can be triggered by other screens, so the locate screen
			// opens only while this screen is current and the response code is 200.
			if (!TextUtils.equals(AppContext.currentActivityKey, getKey())) {
				return;
			}
			if (event.getCode() != 200) {
				return;
			}

			this.openLocate((ServicePointDef) event.getPayload());
        }
	}

	/**
	 * Replaces the def with the database copy for the same point id, or a blank def if none is
	 * stored, then refreshes info and phone rows from it.
	 */
	private void reloadDetail() {
		OrgServicePointDef def = OrgServicePointDef.getDbOrgServicePointDef(orgServicePointDef.getPointId());
		if (def == null) {
			def = new OrgServicePointDef();
		}

		orgServicePointDef = def;
		refreshInfo();
		refreshTelViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume: logs a visit, then requests detail, whose response event leads to
		// reloadDetail.
		OrgApi.visitServicePoint(getMyUid(), orgServicePointDef.getPointId());

		OrgApi.getOrgServicePointDetailApi(getMyUid(), orgServicePointDef.getPointId());
	}

	/**
	 * True only when a switch record exists for the current user and the
	 * SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT function is disabled; in every other case
	 * zero counts stay hidden.
	 */
	private boolean isZeroCountShown() {
		boolean showZeroCount = false;
		UserFuncSwitchDef mSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
		if (mSwitchDef != null) {
			if (mSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT)) {
				showZeroCount = true;
			}
		}
		return showZeroCount;
	}

	private void updateMarkVisibility() {
		boolean showZeroCount = isZeroCountShown();
		Timber.i("showWhenCountIs0 = %s", showZeroCount);
		// The badge shows when there is at least one visit or when zero counts are allowed.
		if (orgServicePointDef.getVisitCount() > 0 || showZeroCount) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the section's children with the list in its current order; a null or empty list
	 * hides the whole customer section.
	 */
	private void refreshCustomerViews() {
		if (customerServiceViews != null && customerServiceViews.size() > 0) {
			findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.VISIBLE);

			Timber.i("mCustomerServiceViews size = %s", customerServiceViews.size());
			usersRootLayout.removeAllViews();
			for (int i = 0; i < customerServiceViews.size(); i++) {
				usersRootLayout.addView(customerServiceViews.get(i));
			}
		} else {
			findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.GONE);
		}

	}

    /**
     * Parses getPointPhones as a JSON array of numbers and builds one row per entry, each showing
     * the point-wide call count. Empty phones hide the title and return early without touching
     * telLayout. A parse error keeps the rows built before the failure.
     */
    private void refreshTelViews() {

		String telString = orgServicePointDef.getPointPhones();

		Timber.i("addCustomerTelView >>> telString = %s", telString);

		if (TextUtils.isEmpty(telString)) {
			telTitleView.setVisibility(View.GONE);
			return;
		}

		if (telViews != null) {
			telViews.clear();
		} else {
			telViews = new ArrayList<>();
		}

		try {
			JSONArray arr = new JSONArray(telString);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					final String phone = arr.getString(i);

					CustomerServiceTelView tView = new CustomerServiceTelView(this);

					tView.setPhone(phone);
					tView.setCallCount(orgServicePointDef.getCallCount());
					Timber.i("getCallCount = %s", orgServicePointDef.getCallCount());
					// Called after setCallCount so a nonzero count keeps the count visible even
					// when the switch is off.
					tView.setCountVisible(isZeroCountShown());

					tView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OrgApi.callServicePoint(getMyUid(), orgServicePointDef.getPointId());

							// ACTION_CALL dials at once rather than opening the dialer, which on
							// Android requires the CALL_PHONE permission.
							Intent intent=new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + phone));
							startActivity(intent);
						}
					});

					telViews.add(tView);
				}
			}

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// Title and layout are shown only when at least one row was built, so an unparsable phones
		// string hides both.
		if (telViews != null && telViews.size() > 0) {
			telTitleView.setVisibility(View.VISIBLE);
			telLayout.setVisibility(View.VISIBLE);

			telLayout.removeAllViews();
			for (int i = 0; i < telViews.size(); i++) {
				telLayout.addView(telViews.get(i));
			}
		} else {
			telTitleView.setVisibility(View.GONE);
			telLayout.setVisibility(View.GONE);
		}
	}
}
