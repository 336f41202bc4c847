/*
 * Shows a tag's four on/off settings as switches and sends each change to the server as soon as
 * the switch is clicked. start packs the Tag, org id and tag type into the intent; onCreate
 * registers on the EventBus, then initData reads the extras, and only then initViews seeds the
 * switches from the Tag, because initViews dereferences tag and tagType. Each click goes through
 * onClick to one update method, which makes a single SwaggerApiCalls request carrying only that
 * switch's value. Replies come back as WbEvent on the main thread, where a failure becomes a
 * toast; the bus registration is dropped in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class TagSwitchSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Returned by getKey, which is how BaseActivity asks for this screen's key.
     */
    private static String KEY = "TagSwitchSetActivity";
    public static String EXTRA_TAG_TYPE = "tag_type";
    public static String EXTRA_TAG = "tag";
    public static String EXTRA_ORG_ID = "org_id";

    private WBSwitchButton tagCommentSwitch, putOrgMemberSwitch, putLowerOrgSwitch, putLowerOrgMemberSwitch;

    /**
     * Stays 20 when the intent has no EXTRA_TAG_TYPE extra; 21 is the value that selects org-tag
     * behaviour below.
     */
    private int tagType = 20;
    private String orgId = "";
    private Tag tag;

    /**
     * Opens the screen for a result with request code 45; the result that comes back is the
     * RESULT_OK set in onBackPressed.
     */
    public static void start(Activity act, Tag tag, String orgId, int tagType) {
        Intent intent = new Intent(act, TagSwitchSetActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        act.startActivityForResult(intent, 45);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent, so every reply reaches onEventMainThread; it
        // must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tag_switch);

        // Must run before initViews, which reads tag.getTagName() and the tag's switch values, so
        // the intent has to carry EXTRA_TAG.
        initData(getIntent());
        initViews();
    }

    private void initViews() {
        setHeaderText(tag.getTagName());
        showHeaderBackBtn(true);

        tagCommentSwitch = (WBSwitchButton) findViewById(R.id.tag_comment_cb);
        putOrgMemberSwitch = (WBSwitchButton) findViewById(R.id.tag_put_org_member_cb);
        putLowerOrgSwitch = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_cb);
        putLowerOrgMemberSwitch = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_member_cb);

        // A stored value of 1 turns a switch on, and any other value leaves it off.
        tagCommentSwitch.setState(tag.getUnalbeComment().intValue() == 1);
        putOrgMemberSwitch.setState(tag.getMemberHasTag().intValue() == 1);
        putLowerOrgSwitch.setState(tag.getLowerHasTag() == 1);
        putLowerOrgMemberSwitch.setState(tag.getLowerMemberHasTag() == 1);

        // All four switches report to this activity, and onClick tells them apart by view id.
        tagCommentSwitch.setClickCallback(this);
        putOrgMemberSwitch.setClickCallback(this);
        putLowerOrgSwitch.setClickCallback(this);
        putLowerOrgMemberSwitch.setClickCallback(this);

        // The org section is shown only for tag type 21, only when the user holds SET_ORG_TAGS
        // authority in this org, and only when the tag has no beFromInfos entries; otherwise it is
        // removed from the layout with GONE.
        if(tagType == 21 && canSetOrgTags() && !hasBeFromInfos()){
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.GONE);
        }

    }

    private void initData(Intent intent) {
        if(intent != null){
            tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            tag = (Tag) intent.getSerializableExtra(EXTRA_TAG);
            // Left null if the extra is missing, which then reaches the authority lookup and the
            // org-tag calls.
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            Timber.i("initData  mOrgId --> %s",orgId);
        }
    }


    private boolean canSetOrgTags(){
        // Looks up the current user's relation record with orgId passed as both org arguments.
        OrgRelationDef relation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return relation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    private boolean hasBeFromInfos() {
        // True only for a non-null, non-empty beFromInfos list.
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, so the caller reloads tag state whether or not anything
        // changed.
        setResult(RESULT_OK, new Intent());
        finishActivity();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case sends nothing.
        switch (v.getId()){
            case R.id.tag_comment_cb:
                updateComment();
                break;
            case R.id.tag_put_org_member_cb:
                updateMemberHasTag();
                break;
            case R.id.tag_put_lower_org_cb:
                updateLowerHasTag();
                break;
            case R.id.tag_put_lower_org_member_cb:
                updateLowerMemberHasTag();
                break;
        }
    }

    private void updateComment() {

        // Type 21 goes through the org-tag call with orgId, and any other type goes through the
        // user-tag call, which takes no org; in both, the switch's isOpen state is sent as 1 or 0
        // and the other update arguments are null.
        if(tagType == 21) {
            SwaggerApiCalls.modifyOrgTag("", getMyUid(), orgId, tag.getId(), null, tagCommentSwitch.isOpen() ? 1 : 0, null, null, null);
        } else {
            SwaggerApiCalls.modifyUserTag("", getMyUid(), tag.getId(), null, tagCommentSwitch.isOpen() ? 1 : 0);
        }
    }

    private void updateLowerHasTag() {
        // The three org switches always use the org-tag call, whatever the tag type, and each
        // fills a different argument slot.
        SwaggerApiCalls.modifyOrgTag("",getMyUid(), orgId, tag.getId(), null, null, null, putLowerOrgSwitch.isOpen() ? 1 : 0, null);
    }

    private void updateMemberHasTag() {
        SwaggerApiCalls.modifyOrgTag("",getMyUid(), orgId, tag.getId(), null, null, putOrgMemberSwitch.isOpen() ? 1 : 0, null, null);
    }

    private void updateLowerMemberHasTag() {
        SwaggerApiCalls.modifyOrgTag("",getMyUid(), orgId, tag.getId(), null, null, null, null, putLowerOrgMemberSwitch.isOpen() ? 1 : 0);
    }

    public void onEventMainThread(WbEvent event) {
        // Only the replies to the two modify calls are handled; a non-200 code shows a toast built
        // from the event key with an empty fallback, and nothing resets the switch.
        if (WbEvent.ActionType.SWG_MODIFY_ORG_TAG == event.getAction() || WbEvent.ActionType.SWG_MODIFY_USER_TAG == event.getAction()) {

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        }
    }
}
