/*
 * A list adapter that shows map entries of three kinds in one row layout: service points,
 * activities and shared media, told apart by the string from getType(). getView inflates a row or
 * reuses one through ViewHolder, then hands it to the bind method for that type. Each bind method
 * fills the title, address, visit count, distance and label, plus a looping image pager. Tapping a
 * row opens a detail page through openDetail, passing ids and the current coordinates, then raises
 * the in-memory visit count and refreshes the list. Tapping a pager image opens the same page
 * without counting.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ValueUtil;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * List adapter for map service points, activities and shared media.
 */

public class MapServicesAdapter extends BaseAdapter {

    /**
     * Used for inflating, image loading, skin lookup and navigation; it is the Context for every
     * helper call here.
     */
    private Activity                activity;
    private List<MapServiceDef>     mapServices = null;
    /**
     * Pixel height of each pager page, the 16:9 height for itemWidth; applied both to the pager
     * and to every page view.
     */
    private int                     pageHeight    = 0;
    private int                     itemWidth    = 0;
    private boolean                 showCard     = false;
    /**
     * Passed to WBCommonDef so the detail paths for points and activities are looked up per page
     * type.
     */
    private String                  pageType     = "";
    /**
     * Never null after construction, so openDetail can always put lng/lat; a missing location is
     * sent as 0,0.
     */
    private LatLng                  currentLatLng = null;
    /**
     * When set, getView overrides the per-type locate button visibility and wires both the address
     * and the button to the locate screen.
     */
    private boolean                 showLocateButton ;

    public MapServicesAdapter(Activity activity, List<MapServiceDef> mapServices, String pageType, LatLng currentLatLng, boolean showCard, boolean showLocateButton) {
        this.activity = activity;
        this.mapServices = mapServices;
        this.showCard = showCard;
        this.pageType = pageType;
        this.currentLatLng = currentLatLng;
        this.showLocateButton = showLocateButton;
        // Worked example: a 1080 px screen where the 40 dp margin comes to 120 px gives itemWidth
        // 960, so pageHeight = 960 * 9 / 16 = 540, with integer division truncating any remainder.
        itemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(40.0F, activity);
        pageHeight = itemWidth * 9 / 16;

        // Replacing null here makes the currentLatLng null checks in openDetail always pass.
        if (this.currentLatLng == null) {
            this.currentLatLng = new LatLng(0, 0);
        }
    }

    /**
     * Below 1000 the value is floored and printed in whole metres; from 1000 up it is divided by
     * 1000 with one decimal. For example, 850 gives "850m" and 1260 gives "1.3km". Callers pass
     * intValue(), so any fraction is already dropped.
     */
    private String formatDistance(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("0").format(Math.floor(distance)) + "m";
        } else {
            return new DecimalFormat("0.0").format(distance / 1000) + "km";
        }
    }

    /**
     * Returns "" for a null or empty list or an index past the end, so a link list shorter than
     * its image list pads with empty strings.
     */
    private String getListItem(int index, List<String> list) {
        if (!(list != null && list.size() > 0)) {
            return "";
        }

        if (index >= list.size()) {
            return "";
        }

        return list.get(index);
    }

    /**
     * An empty title returns the address unchanged; otherwise the title is bracketed in front, so
     * "Hall" and "1 Main St" give "【Hall】1 Main St".
     */
    private String buildAddress(String title, String address) {
        if (TextUtils.isEmpty(title)) {
            return address;
        }

        return "【" + title + "】" + address;
    }

    /**
     * Builds one image view per pair, loading pair.second as the image URL; pair.first is not read
     * here. Every image, padded copies included, opens the detail of the same def without counting
     * a visit.
     */
    private List<View> buildPageViews(List<Pair> pairs, final MapServiceDef def) {
        List<View> views = new ArrayList<>();
        for (Pair pair : pairs) {
            final SimpleDraweeView imageView = new SimpleDraweeView(activity);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            FrescoImageLoader.loadRatio169Image(activity, imageView, (String) pair.second);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(def);
                }
            });
            views.add(imageView);
        }

        return views;
    }

    /**
     * Holds one pager image and its matched link; title is always passed as "" in the shown code
     * and has no getter.
     */
    class PicLinkItem {
        private String title = "";
        private String picUrl = "";
        private String picLink = "";

        public PicLinkItem(String title, String picUrl, String picLink) {
            this.title = title;
            this.picUrl = picUrl;
            this.picLink = picLink;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPicLink() {
            return picLink;
        }
    }

    /**
     * The image list sets the count and links are matched by index. For example, 3 URLs with 1
     * link give links [l0, "", ""]; a null or empty image list gives no items.
     */
    private List<PicLinkItem> buildPicItems(List<String> multiForms, List<String> picLinks) {
        List<PicLinkItem> items = new ArrayList<>();
        if (multiForms != null && multiForms.size() > 0) {
            for (int i = 0; i < multiForms.size(); i++) {
                String picurl = multiForms.get(i);
                String piclink = getListItem(i, picLinks);
                items.add(new PicLinkItem("", picurl, piclink));
            }
        }

        return items;
    }

    /**
     * A missing service point is replaced by an empty ServicePointDef, so the row is still bound
     * from its default getters.
     */
    private void bindServicePoint(ViewHolder holder, final MapServiceDef def) {
        ServicePointDef servicePointDef = def.getServicePoint();
        if (servicePointDef == null) {
            servicePointDef = new ServicePointDef();
        }

        holder.titleView.setText(servicePointDef.getSpName());
        // The locate button shows only when there is an address, though getView may change this
        // afterwards.
        if (servicePointDef.getSpPos() != null && !TextUtils.isEmpty(servicePointDef.getSpPos().getAddress())) {

            holder.addressView.setText(buildAddress(servicePointDef.getSpPos().getAddressTitle(), servicePointDef.getSpPos().getAddress()));
            holder.locateButton.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setText("");
            holder.locateButton.setVisibility(View.GONE);
        }
        // The count is shown only when the show flag equals exactly 1 and the count is positive;
        // otherwise it is hidden so a reused row shows no stale count.
        if (servicePointDef.getWhetherShowVisitCount() == 1 && servicePointDef.getVCount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(Html.fromHtml(buildVisitCountHtml("访问量 ", String.valueOf(servicePointDef.getVCount()))));
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        Timber.i("getDistance = %s", def.getDistance());
        // Only a positive distance is shown; null or zero clears the text, which stops a reused
        // row from keeping an old value.
        if (def.getDistance() != null && def.getDistance().intValue() > 0) {
            holder.distanceView.setText(formatDistance(def.getDistance().intValue()));
        } else {
            holder.distanceView.setText("");
        }
        holder.markView.setText("服务点");

        // Each pair is (link, image URL), and buildPageViews reads only the URL.
        List<PicLinkItem> items = buildPicItems(servicePointDef.getSpTopPicUrl(), servicePointDef.getSpTopPicLink());
        List<Pair> pairs = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (PicLinkItem item : items) {
                pairs.add(new Pair(item.getPicLink(), item.getPicUrl()));
            }
            // Pad both ends so the pager can loop
            if (pairs.size() > 1) {
                // Tracing [A,B,C]: inserting the last item at the front gives [C,A,B,C], then
                // appending index 1 (the original first) gives [C,A,B,C,A]; a single image is left
                // unpadded.
                pairs.add(0, pairs.get(pairs.size() - 1));
                pairs.add(pairs.get(1));
            }
        }
        // Hiding the pager when there are no images stops a reused row from showing the previous
        // entry's pages.
        if (pairs.size() > 0) {
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(new ViewPagerAdapter(buildPageViews(pairs, def)));
            holder.viewPager.startLoop();
        } else {
            holder.viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Points and activities get a UrlDetail built from a configured path plus a title string;
     * shared media uses its own UrlDetail and returns inside its branch. Any other type does
     * nothing, and each branch returns early if its payload is missing.
     */
    private void openDetail(MapServiceDef def) {
        UrlDetail urlDetail;
        ContentValues values;

        if (TextUtils.equals(def.getType(), "Point")) {
            urlDetail = ShareUrlBuilder.buildUrlDetail(WBCommonDef.getWBCommonDef(
                    WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, pageType).getStringFieldValue(),
                    "WBBridageUrl",
                    "",
                    "服务点详情",
                    null,
                    null);

            // The UrlDetail is already built but is dropped when this returns early.
            if (def.getServicePoint() == null || currentLatLng == null) {
                return;
            }

            values = new ContentValues();
            values.put("orgid", def.getServicePoint().getOrgId());
            values.put("sid", def.getServicePoint().getSid());
            values.put("spid", def.getServicePoint().getSpid());

        } else if (TextUtils.equals(def.getType(), "Activity")) {
            urlDetail = ShareUrlBuilder.buildUrlDetail(WBCommonDef.getWBCommonDef(
                    WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, pageType).getStringFieldValue(),
                    "WBBridageUrl",
                    "",
                    "活动详情",
                    null,
                    null);

            if (def.getServiceActivity() == null || currentLatLng == null) {
                return;
            }
            values = new ContentValues();
            values.put("orgid", def.getServiceActivity().getOrgId());
            values.put("sid", def.getServiceActivity().getSId());
            values.put("spid", def.getServiceActivity().getSpId());
            values.put("actid", def.getServiceActivity().getId());
        } else if (TextUtils.equals(def.getType(), "ShareMedia")){
            // The shared-media branch also requires the media's UrlDetail before it navigates.
            if (def.getShareMediaInfo() == null || currentLatLng == null
                    || def.getShareMediaInfo().getUrlDetail() == null) {
                return;
            }
            values = new ContentValues();
            values.put("orgid", def.getShareMediaInfo().getOrgId());
            values.put("lng", currentLatLng.longitude);
            values.put("lat", currentLatLng.latitude);
            // Navigates here and returns, because this branch adds lng/lat itself and must skip
            // the shared tail below.
            AppNavigator.openUrlDetail(activity, ShareUrlBuilder.shareInfoUrlDetail(def.getShareMediaInfo()), values);

            return;
        } else {
            return;
        }

        // Shared tail, reached only by the point and activity branches.
        values.put("lng", currentLatLng.longitude);
        values.put("lat", currentLatLng.latitude);
        AppNavigator.openUrlDetail(activity, urlDetail, values);
    }

    /**
     * Wraps the count in a font tag coloured with the current skin's theme hex colour, e.g. "访问量 "
     * and "12" give "访问量 <font color=\"<theme>\">12</font>", which callers render through
     * Html.fromHtml.
     */
    private String buildVisitCountHtml(String visitCountDesc, String visitCount) {
        int skinId = SkinResources.getSkinId(activity);
        StringBuffer sb = new StringBuffer();
        sb.append(visitCountDesc)
                .append("<font color=\"")
                .append(SkinResources.getThemeHexColor(skinId))
                .append("\">")
                .append(visitCount)
                .append("</font>");
        return sb.toString();
    }

    /**
     * Expects getServiceActivity() to be non-null for rows of this type, as no fallback object is
     * made here.
     */
    private void bindServiceActivity(ViewHolder holder, final MapServiceDef def) {
        ServicePointActivity act = def.getServiceActivity();
        holder.titleView.setText(act.getActName());

        if (act.getPos() != null && !TextUtils.isEmpty(act.getPos().getAddress())) {

            holder.addressView.setText(buildAddress(act.getPos().getAddressTitle(), act.getPos().getAddress()));
            holder.locateButton.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setText("");
            holder.locateButton.setVisibility(View.GONE);
        }
        if (act.getWhetherShowVisitCount() == 1 && act.getVCount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(Html.fromHtml(buildVisitCountHtml("访问量 ", String.valueOf(act.getVCount()))));
        } else {
            holder.countView.setVisibility(View.GONE);

        }
        // Unlike the service point case, a zero distance is shown, as "0m".
        if (def.getDistance() != null) {
            holder.distanceView.setText(formatDistance(def.getDistance().intValue()));
        }
        holder.markView.setText("活动");

        List<PicLinkItem> items = buildPicItems(act.getActImgUrls(), act.getActImgLinks());
        List<Pair> pairs = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (PicLinkItem item : items) {
                pairs.add(new Pair(item.getPicLink(), item.getPicUrl()));
            }
            // Pad both ends so the pager can loop
            if (pairs.size() > 1) {
                pairs.add(0, pairs.get(pairs.size() - 1));
                pairs.add(pairs.get(1));
            }
        }
        if (pairs.size() > 0) {
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(new ViewPagerAdapter(buildPageViews(pairs, def)));
            holder.viewPager.startLoop();
        } else {
            holder.viewPager.setVisibility(View.GONE);
        }
    }
    /**
     * Raises the in-memory count on whichever payload matches the type, then refreshes the list.
     * Point and media counts go through nullToZero, while the activity count is read directly.
     * Nothing is sent to a server here.
     */
    private void countVisit(MapServiceDef def) {
        if (TextUtils.equals(def.getType(), "Point")) {
            if (def.getServicePoint() != null) {
                int vCount = ValueUtil.nullToZero(def.getServicePoint().getVCount());
                def.getServicePoint().setVCount(vCount + 1);
            }
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            if (def.getServiceActivity() != null) {
                int vCount = def.getServiceActivity().getVCount();
                def.getServiceActivity().setVCount(vCount + 1);
            }
        } else if (TextUtils.equals(def.getType(), "ShareMedia")) {
            if (def.getShareMediaInfo() != null) {
                int vCount = ValueUtil.nullToZero(def.getShareMediaInfo().getVisitNumber());
                def.getShareMediaInfo().setVisitNumber(vCount + 1);
            }
        }

        // Re-runs getView so a visible count shows the new value at once.
        notifyDataSetChanged();
    }

    /**
     * The address comes from the def's own position, not from the media payload. The visit count
     * is always hidden, and the label text is the media's type description.
     */
    private void bindShareMedia(ViewHolder holder, final MapServiceDef def) {
        ShareMediaInfo shareMediaInfo = def.getShareMediaInfo();
        holder.titleView.setText(shareMediaInfo.getTitle());

        holder.addressView.setText((def.getPos() != null && !TextUtils.isEmpty(def.getPos().getAddress())) ?
                buildAddress(def.getPos().getAddressTitle(), def.getPos().getAddress()) : "");


        holder.countView.setVisibility(View.GONE);

        if (def.getDistance() != null) {
            holder.distanceView.setText(formatDistance(def.getDistance().intValue()));
        }
        holder.markView.setText(shareMediaInfo.getTypeDesc());

        List<Pair> pairs = new ArrayList<>();
        if (shareMediaInfo.getPublicityPicUrls() != null && shareMediaInfo.getPublicityPicUrls().size() > 0) {
            for (String item : shareMediaInfo.getPublicityPicUrls()) {
                // Each pair is (media id, image URL); only the URL is used when the pages are
                // built.
                pairs.add(new Pair(shareMediaInfo.getId(), item));
            }
            // Pad both ends so the pager can loop
            if (pairs.size() > 1) {
                pairs.add(0, pairs.get(pairs.size() - 1));
                pairs.add(pairs.get(1));
            }
        }
        if (pairs.size() > 0) {
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(new ViewPagerAdapter(buildPageViews(pairs, def)));
            holder.viewPager.startLoop();
        } else {
            holder.viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Appends and refreshes; the list is created lazily, and since the constructor stores the
     * caller's list as given, that same list object grows.
     */
    public void addServices(List<MapServiceDef> services) {
        if (mapServices == null) mapServices = new ArrayList<>();
        mapServices.addAll(services);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mapServices != null) {
            return mapServices.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns a fresh empty MapServiceDef only for a null or empty list; otherwise position
        // must be in range.
        if (mapServices != null && mapServices.size() > 0) {
            return mapServices.get(position);
        }

        return new MapServiceDef();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids are not stable across insertions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Margins and pager height are set only when a row is first inflated, using the position
        // at that moment; a reused row keeps them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.map_service_pos_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.mapservice_pos_item_titletv);
            holder.countView = (TextView) convertView.findViewById(R.id.mapservice_pos_item_counttv);
            holder.addressView = (TextView) convertView.findViewById(R.id.mapservice_pos_item_addtesstv);
            holder.distanceView = (TextView) convertView.findViewById(R.id.mapservice_pos_item_distancetv);
            holder.locateButton = (PrintButton) convertView.findViewById(R.id.mapservice_pos_item_locate_icon);
            holder.markView = (TextView) convertView.findViewById(R.id.mapservice_pos_item_marktv);
            holder.viewPager = (LoopViewPager) convertView.findViewById(R.id.mapservice_pos_item_vp);
            android.view.ViewGroup.LayoutParams params = holder.viewPager.getLayoutParams();
            params.height = pageHeight;
            holder.viewPager.setLayoutParams(params);
            holder.rootView = convertView.findViewById(R.id.mapservice_pos_item_root);
            // Card mode uses 12 dp side margins and 6 dp top and bottom margins.
            if (showCard) {
                holder.rootView.setBackgroundResource(R.drawable.notice_board_card_bg);
                int top = DensityUtils.dip2px(6.0F, activity);
                int right = DensityUtils.dip2px(12.0F, activity);
                ((ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams()).setMargins(right, top, right, top);
            } else {
                // Every row but the last gets a 12 dp bottom gap; with 5 items, positions 0 to 3
                // get it.
                if (position + 1 != getCount()) {
                    ((ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams()).setMargins(0, 0, 0,
                            DensityUtils.dip2px(12.0F, activity));
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast is safe because getItem only ever returns MapServiceDef objects.
        final MapServiceDef def = (MapServiceDef) getItem(position);

        if (TextUtils.equals(def.getType(), "Point")) {
            bindServicePoint(holder, def);
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            bindServiceActivity(holder, def);
        } else if (TextUtils.equals(def.getType(), "ShareMedia")) {
            bindShareMedia(holder, def);
        }

        // Runs on every bind, so it overrides the card background set at inflation; a non-zero tag
        // match gives a golden stroke.
        if (def.getPersonTagMatch() != 0) {
            holder.rootView.setBackgroundResource(R.drawable.golden_stroke_shape);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.notice_board_card_bg);
        }

        // When true, this forces the button visible even if the bind method hid it for lack of an
        // address; when false, the button is always hidden.
        if (showLocateButton) {
            holder.locateButton.setVisibility(View.VISIBLE);
            holder.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapServicePointLocateActivity.startLocateWithService(activity, def, "");
                }
            });
            holder.locateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapServicePointLocateActivity.startLocateWithService(activity, def, "");
                }
            });
        } else {
            holder.locateButton.setVisibility(View.GONE);
        }

        // The detail opens first and the local count is raised afterwards; the count is not among
        // the values sent, so this order does not change the request.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(def);
                countVisit(def);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views in the row tag so reuse skips findViewById.
     */
    static class ViewHolder {
        TextView titleView;
        TextView countView;
        TextView addressView;
        TextView distanceView;
        TextView markView;
        LoopViewPager viewPager;
        PrintButton locateButton;

        View rootView;
    }
}
