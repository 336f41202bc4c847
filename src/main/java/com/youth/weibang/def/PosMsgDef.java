/*
 * Stores the location attached to a chat message as a row of the pos_msg_list table, and carries
 * it between Android components as a Parcelable. A row is built either from a picked location via
 * newInsDef or from a server JSON object via parseObject. The save overloads then replace the row
 * matching msgId or msgGuid together with msgType. Lookups by msgId or msgGuid return the first
 * match or an empty default object. Every database call goes through DbHelper and logs and
 * swallows exceptions, so a failed call shows up as a missing or unchanged row rather than an
 * exception.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个描述位置信息的类
 */
@Table(name = "pos_msg_list")
public class PosMsgDef implements Parcelable {

    private int id                  = 0;                                //自增长ID
    private String msgId            = "";                               //消息ID
    private String msgGuid          = "";                               //消息guid
    private int msgType             = 0;                                //消息类型
    private double latitude         = 0.0;                              //纬度
    private double longitude        = 0.0;                              //经度
    private long createTime         = 0L;                               //创建时间
    private String cityId           = "";                               //城市ID
    private String cityName         = "";                               //城市名
    private String address          = "";                               //地址
    private String addressTitle     = "";                               //地址标题
    private String imageUrl         = "";                               //图片URL
    private int zoom                = 0;                                //地图缩放级别

    public PosMsgDef() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, two strings, int, two
     * doubles, long, five strings, int. Adding or moving a field in one method but not the other
     * shifts every later read.
     */
    protected PosMsgDef(Parcel in) {

        this.id             = in.readInt();
        this.msgId          = in.readString();
        this.msgGuid        = in.readString();
        this.msgType        = in.readInt();
        this.latitude       = in.readDouble();
        this.longitude      = in.readDouble();
        this.createTime     = in.readLong();
        this.cityId         = in.readString();
        this.cityName       = in.readString();
        this.address        = in.readString();
        this.addressTitle   = in.readString();
        this.imageUrl       = in.readString();
        this.zoom           = in.readInt();

    }

    /**
     * Turns a value into a quoted SQL literal for the hand-built where strings, e.g. a'b becomes
     * 'a''b'. String.valueOf maps null to the text null, so a null id is compared with the literal
     * 'null' rather than SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(PosMsgDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Never returns null: a failed query and a null result from DbHelper both yield an empty list,
     * which lets the getDb lookups check size directly.
     */
    public static List<PosMsgDef> findAllByWhere(String strWhere) {
        List<PosMsgDef> list = null;
        try {
            list = DbHelper.findAllByWhereArgs(PosMsgDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list != null ? list :new ArrayList<PosMsgDef>();
    }

    public static PosMsgDef getDbPosMsgDefByMsgGuid(String msgGuid, int msgType) {
        // msgGuid is quoted but msgType is appended as a bare integer. The LIMIT 1 travels inside
        // the where string, and only the first element of the list is used either way.
        List<PosMsgDef> posList = findAllByWhere("msgGuid = " + quote(msgGuid) + " AND msgType = " + msgType + " LIMIT 1");
        if (posList != null && posList.size() > 0) {
            return posList.get(0);
        }
        // A miss returns a new object with empty strings and zero coordinates, never null, so a
        // miss is told apart from a hit by its empty fields.
        return new PosMsgDef();
    }

    public static PosMsgDef getDbPosMsgDefByMsgId(String msgId, int msgType) {
        List<PosMsgDef> posList = findAllByWhere("msgId = " + quote(msgId) + " AND msgType = " + msgType + " LIMIT 1");
        if (posList != null && posList.size() > 0) {
            return posList.get(0);
        }
        return new PosMsgDef();
    }

    /**
     * Builds a def from a picked location. msgId, msgGuid, msgType and createTime stay at their
     * defaults, so save(PosMsgDef) skips this def until msgId is set.
     */
    public static PosMsgDef newInsDef(double lat, double lon, String cityId, String cityName, String addressTitle,
                                      String address, int zoom, String imageUrl
    ) {
        PosMsgDef posMsgDef = new PosMsgDef();
        posMsgDef.setAddressTitle(addressTitle);
        posMsgDef.setAddress(address);
        posMsgDef.setImageUrl(imageUrl);
        posMsgDef.setCityId(cityId);
        posMsgDef.setCityName(cityName);
        posMsgDef.setLatitude(lat);
        posMsgDef.setLongitude(lon);
        posMsgDef.setZoom(zoom);

        return posMsgDef;
    }

    /**
     * Copies the message keys from the arguments and the address fields from the JSON. A null
     * object yields a default def that lacks even the passed msgId, msgType and msgGuid.
     */
    public static PosMsgDef parseObject(JSONObject jsonObject, String msgId, int msgType, String msgGuid) {
        if (jsonObject == null) {
            return new PosMsgDef();
        }

        PosMsgDef posMsgDef = new PosMsgDef();
        posMsgDef.setMsgId(msgId);
        posMsgDef.setMsgType(msgType);
        posMsgDef.setMsgGuid(msgGuid);
        posMsgDef.setAddress(JsonUtil.getString(jsonObject, "address"));
        posMsgDef.setCityId(JsonUtil.getString(jsonObject, "city_id"));
        posMsgDef.setCityName(JsonUtil.getString(jsonObject, "city_name"));
        posMsgDef.setImageUrl(JsonUtil.getString(jsonObject, "pos_image_url"));
        posMsgDef.setAddressTitle(JsonUtil.getString(jsonObject, "address_title"));
        posMsgDef.setCreateTime(JsonUtil.getLong(jsonObject, "ct"));
        posMsgDef.setZoom(JsonUtil.getInt(jsonObject, "zoom_level"));

        //解析纬度和经度
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "gps");
        // gps is read as [latitude, longitude]. A one-element array sets latitude, then the
        // JSONException from index 1 is logged and longitude stays 0.0.
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                posMsgDef.setLatitude(jsonArray.getDouble(0));
                posMsgDef.setLongitude(jsonArray.getDouble(1));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return posMsgDef;
    }

    public static void save(PosMsgDef posMsgDef) {
        // Keyed on msgId plus msgType; a null def or an empty msgId makes this a no-op.
        if (posMsgDef != null && !TextUtils.isEmpty(posMsgDef.getMsgId())) {
            saveSafelyByWhere(posMsgDef, "msgId = " + quote(posMsgDef.getMsgId()) + " AND msgType = " + posMsgDef.getMsgType());
        }
    }

    public static void save(PosMsgDef posMsgDef, String msgGuid) {
        // Keys the replace on the msgGuid argument rather than the def's own msgGuid field, so a
        // def can be stored under a guid it does not carry. An empty guid skips the write.
        if (!TextUtils.isEmpty(msgGuid)) {
            saveSafelyByWhere(posMsgDef, "msgGuid = " + quote(msgGuid) + " AND msgType = " + posMsgDef.getMsgType());
        }
    }

    public static void save(JSONObject posData, String msgId, int msgType, String msgGuid) {

        // Order matters: the guid-keyed row is deleted first, then the parsed def is written under
        // msgId. A row saved earlier under only the guid is thus replaced by the msgId-keyed one
        // rather than left beside it.
        if (!TextUtils.isEmpty(msgGuid)) {
            //先删除以msgGuid为主键的那个数据
            deleteByWhere("msgGuid = " + quote(msgGuid) + " AND msgType = " + msgType);
        }

        PosMsgDef posMsgDef = parseObject(posData, msgId, msgType, msgGuid);
        // An empty msgId ends the call after the delete, leaving no row for this message.
        if (posMsgDef != null && !TextUtils.isEmpty(msgId)) {
            saveSafelyByWhere(posMsgDef, "msgId = " + quote(msgId) + " AND msgType = " + msgType);
        }
    }

    /**
     * Delegates the replace to DbHelper.replaceWhereArgs using the where clause. Exceptions are
     * logged and swallowed.
     */
    public static void saveSafelyByWhere(PosMsgDef posMsgDef, String strWhere) {
        try {
            DbHelper.replaceWhereArgs(posMsgDef, strWhere, PosMsgDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getZoom() {
        return zoom;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each write must line up with the matching read in the Parcel constructor, field for
        // field and type for type.
        dest.writeInt(this.id              );
        dest.writeString(this.msgId        );
        dest.writeString(this.msgGuid      );
        dest.writeInt(this.msgType         );
        dest.writeDouble(this.latitude     );
        dest.writeDouble(this.longitude    );
        dest.writeLong(this.createTime     );
        dest.writeString(this.cityId       );
        dest.writeString(this.cityName     );
        dest.writeString(this.address      );
        dest.writeString(this.addressTitle );
        dest.writeString(this.imageUrl     );
        dest.writeInt(this.zoom            );
    }

    /**
     * Required by the Parcelable contract; unparcels each instance through the protected
     * constructor.
     */
    public static final Creator<PosMsgDef> CREATOR = new Creator<PosMsgDef>() {
        @Override
        public PosMsgDef createFromParcel(Parcel in) {
            return new PosMsgDef(in);
        }

        @Override
        public PosMsgDef[] newArray(int size) {
            return new PosMsgDef[size];
        }
    };
}
