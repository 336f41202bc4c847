/*
 * Shows a wrapping group of tag labels, either for one user (tagType 20) or for an organization
 * (tagType 21). onCreate reads the launch intent and sets up the header, and each onStart requests
 * the tags through SwaggerApiCalls. The reply comes back as a WbEvent on the main thread, replaces
 * the tags list and rebuilds every label view. The pen button opens tag management and is kept
 * only for the user's own tags or for org members with the set-tags authority. Tapping a label
 * opens that tag's detail screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagAllListActivity extends BaseActivity{

    /**
     * Intent extra keys read in readIntent; a missing TAG_TYPE_EXTRA falls back to 20.
     */
    public static String TAG_TYPE_EXTRA = "tag_type";
    public static String ORG_ID_EXTRA = "org_id";
    public static String ORG_OPT_ID_EXTRA = "org_opt_id";
    /** UID */
    public static String TAG_UID_EXTRA = "tag_uid";

    private static String LOG_TAG = "TagAllListActivity";

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    /** 20：个人标签，21：组织标签 */
    private int tagType = 20;
    /**
     * These defaults are overwritten in readIntent, where Intent.getStringExtra returns null for
     * any extra the launcher did not set, for example both org ids when start was used.
     */
    private String orgId = "";
    private String orgOptId = "";

    /** 当前查看标签的用户ID */
    private String tagUid = "";

    /**
     * Holds the tags from the latest successful reply; each reply replaces the list rather than
     * merging into it.
     */
    private List<Tag> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before onStart's loadTags, so a reply cannot arrive before this
        // activity listens for it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_all_tag);

        // Must run before initHeader, which branches on tagType, tagUid, orgId and orgOptId.
        readIntent(getIntent());

        initHeader();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both tag replies are handled the same way: a code other than 200 or a null payload leaves
     * the shown labels as they are; otherwise the list is taken from the response body and
     * redrawn. Both payloads are cast to ResBodyGetOrgTags.
     */
    public void onEventMainThread(WbEvent event) {
        if (event.getAction() == WbEvent.ActionType.SWG_GET_USER_TAGS) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            if (tags != null) {
                tags.clear();
            }

            ResBodyGetOrgTags resBodyGetOrgTags = (ResBodyGetOrgTags) event.getPayload();
            tags = resBodyGetOrgTags.getData().getTags();

            showTags(tags);


        } else if (event.getAction() == WbEvent.ActionType.SWG_GET_ORG_TAGS) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            if (tags != null) {
                tags.clear();
            }

            ResBodyGetOrgTags resBodyGetOrgTags = (ResBodyGetOrgTags) event.getPayload();
            tags = resBodyGetOrgTags.getData().getTags();

            showTags(tags);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every onStart, so coming back from the management or detail screens shows
        // current tags.
        loadTags();
    }

    private void initHeader() {
        showHeaderBackBtn(true);
        // The pen button opens TagManageMactivity with orgId and tagType; the checks below remove
        // it when the user may not edit.
        setsecondImageView(R.string.wb_pen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManageMactivity.start(TagAllListActivity.this, orgId, tagType);
            }
        });

        // For user tags the button stays only when the viewed uid equals the signed-in uid.
        if (tagType == 20) {
            setHeaderText("所有个人标签");
            if (!TextUtils.equals(tagUid, getMyUid())) {
                dismissRightBtn();
            }
        } else {
            setHeaderText("组织标签");
            // For org tags the button stays only when a relation for this user, orgId and orgOptId
            // exists and grants SET_ORG_TAGS; no relation also removes it.
            OrgRelationDef orgRelationDef = ApiManager.findOrgRelation(getMyUid(), orgId, orgOptId);
            if (orgRelationDef != null) {
                if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS)){
                    dismissRightBtn();
                }
            } else {
                dismissRightBtn();
            }
        }

        // labelGroup is first assigned here, so showTags and createTagView depend on initHeader
        // having run.
        labelGroup = (LableViewGroup) findViewById(R.id.all_tag_lable_group);
    }

    /**
     * Opens the user-tag view for uid; no org extras are set.
     */
    public static void start(Activity activity, String uid, int tagType) {

        Intent intent = new Intent(activity, TagAllListActivity.class);
        intent.putExtra(TAG_TYPE_EXTRA, tagType);
        intent.putExtra(TAG_UID_EXTRA, uid);
        activity.startActivity(intent);
    }

    /**
     * Opens the view with org and opt ids; the passed tagType still decides which branch is used.
     */
    public static void startForOrg(Activity activity, String orgId, String optId, int tagType) {

        Intent intent = new Intent(activity, TagAllListActivity.class);
        intent.putExtra(TAG_TYPE_EXTRA, tagType);
        intent.putExtra(ORG_ID_EXTRA, orgId);
        intent.putExtra(ORG_OPT_ID_EXTRA, optId);
        activity.startActivity(intent);
    }

    private void readIntent(Intent intent) {

        // Created even when there is no intent, so tags is not null before the first reply.
        tags = new ArrayList<>();

        if (intent != null) {
            tagType = intent.getIntExtra(TAG_TYPE_EXTRA, 20);
            orgId = intent.getStringExtra(ORG_ID_EXTRA);
            orgOptId = intent.getStringExtra(ORG_OPT_ID_EXTRA);
            tagUid = intent.getStringExtra(TAG_UID_EXTRA);
        }
    }

    private void showTags(List<Tag> tags) {

        // Old views are removed first so a reload replaces labels instead of appending; a null or
        // empty list hides the group.
        labelGroup.removeAllViews();

        if (tags != null && tags.size() > 0 ) {

            labelGroup.setVisibility(View.VISIBLE);

            for (Tag labelItem : tags){
                labelGroup.addView(createTagView(labelItem));
            }
        } else {
            labelGroup.setVisibility(View.GONE);
        }
    }

    private View createTagView(final Tag tag) {

        TagLabelView labelView;

        // Org tags get a label with praise count; any other type gets a colored label whose style
        // index comes from how many labels already exist.
        if (tagType == 21) {
            labelView = TagLabelView.createBigLabelWithCount(this, null, tag.getTagName(), tag.getPraiseCount(), getAppTheme());
        } else {
            // Example: with 0 to 8 existing children the styles run 0 to 8; the tenth tag sees 9
            // children and gets 0, and so does every later tag.
            int style = labelGroup.getChildCount();
            style = style >= 9 ? 0 : style;
            labelView = TagLabelView.createBigColoredLabel(this, false, tag.getTagName(), tag.getPraiseCount(), getAppTheme(), style);
        }

        // The final tag is captured so each label opens the detail of its own tag, along with the
        // type and org ids.
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDetailActivity.startActivityWithIds(TagAllListActivity.this, tag, tagType, orgId, orgOptId);
            }
        });

        return labelView;
    }

    private void loadTags() {
        if (tagType == 20) {
            // This asks for the tags of tagUid, or of the signed-in user when no uid was given.
            SwaggerApiCalls.getUserTags("", getMyUid(), TextUtils.isEmpty(tagUid) ? getMyUid() : tagUid);
        } else {
            // Org tags are requested by orgOptId, not by orgId.
            SwaggerApiCalls.getOrgTags("", getMyUid(), orgOptId);
        }
    }

    /**
     * Assigned in initHeader and used by showTags and createTagView.
     */
    private LableViewGroup labelGroup;


}
