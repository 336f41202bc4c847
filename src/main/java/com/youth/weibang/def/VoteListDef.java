/*
 * Holds one vote's settings as a row of the vote_list table and moves them between that table,
 * server JSON and outgoing request JSON. A lookup starts either from a relation id, which
 * VoteRelationalDef resolves to a vote id, or from the vote id itself. The matched row then gets
 * its option list from VoteItemDef. When nothing matches, the lookup and parse methods return a
 * fresh default instance rather than null, so callers detect a miss by an empty voteId. Every
 * DbHelper call here is wrapped in a try block, so its errors are printed and swallowed instead of
 * reaching the caller.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "vote_list")
public class VoteListDef implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;

	public enum VoteType {
		NONE, VOTE_TEXT, VOTE_PIC, VOTE_VOICE, VOTE_VIDEO;

		/**
		 * Turns a stored int back into a constant; out-of-range values fall back to NONE. With
		 * five constants, 2 gives VOTE_PIC, while 5 or -1 give NONE.
		 */
		public static VoteType getType(int voteType) {
			if (voteType < 0 || voteType >= VoteType.values().length) {
				return NONE;
			}
			return VoteType.values()[voteType];
		}
	}

	public enum AnonymousType {
		/**
		 * 0-NO_ANONYMOUS
		 * 1-SELECT_ANONYMOUS
		 * 2-ALL_ANONYMOUS
		 */
		NO_ANONYMOUS, SELECT_ANONYMOUS, ALL_ANONYMOUS;

		/**
		 * Same mapping as VoteType.getType; 3 or any negative value falls back to NO_ANONYMOUS.
		 */
		public static AnonymousType getType(int anonymousType) {

			if (anonymousType < 0 || anonymousType >= AnonymousType.values().length) {
				return NO_ANONYMOUS;
			}

			return AnonymousType.values()[anonymousType];
		}
	}

    public enum VoteResultType {
        /**
         * 0 - 不可见
         * 1 - 投票后可见
         * 2 - 始终可见
         */
        INVISIBLE, VOTED_VISIBLE, VISIBLE;

        /**
         * Same mapping again; for example, 7 falls back to INVISIBLE.
         */
        public static VoteResultType getType(int voteResultType) {
            if (voteResultType < 0 || voteResultType >= VoteResultType.values().length) {
                return INVISIBLE;
            }
            return VoteResultType.values()[voteResultType];
        }
    }

	private int id 								= 0;		// 主键ID
    private String voteId 						= "";		// 投票ID
    private String voteTitle 					= "";    	// 标题
    private String voteContent 					= "";    	// 描述
    private int voteType 						= 0;    	// 投票类型(VoteType)
    private boolean isMultiSelect 				= false;    // 是否能多选
    /**
     * These two have no initializer, so they start at 0 until parseObject or a setter fills them.
     */
    private int minMultiSelect;   								// 最小选项
    private int maxMultiSelect;   								// 最大选项
    private int maxVoteCount					= 0;		// 最大投票人数
    private long oneVoteMinTimespace 			= 0L;    	// 多久能投一次
    private String voteTopPicUrl				= "";		// bg图路径
    private String voteTopPicSid				= "";		// bg图SID
    private String voteTopPicFilename			= "";		// bg图文件名
    private long voteCloseTime 					= 0L;    	// 截止时间
	/**
	 * The enum types are stored and sent as int ordinals, so reordering the constants of
	 * AnonymousType, VoteResultType or VoteType would change what saved rows and JSON values mean.
	 */
	private int anonymousType 					= AnonymousType.NO_ANONYMOUS.ordinal();   // 是否是匿名投票(AnonymousType)
    private int voteResultVisibleType 			= VoteResultType.INVISIBLE.ordinal();		// 投票结果是否可见
    private long createTime 					= 0L;
    private long modifyTime 					= 0L;
    private int nanoVoteUserCount 				= 0;	    // 实名投票人数
    private int anoVoteUserCount 				= 0;		// 匿名投票人数
    private boolean isClosed					= false;	// 投票是否结束
	private String extraId						= "";		// 扩展ID
	private String extraType					= "";		// 扩展类型
	private String extraDesc					= "";		// 扩展描述

	/**
	 * Not stored in vote_list. It stays null until getDbVoteListDefByVoteID loads it or a caller
	 * sets it, and getJSONArray treats null as an empty option list.
	 */
	@Transient
	public List<VoteItemDef> voteItemList		= null;		// 投票选项列表

    public int getAnoVoteUserCount() {
        return anoVoteUserCount;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public long getCreateTime() {
        return createTime;
    }

	public String getExtraDesc() {
		return extraDesc;
	}

	public String getExtraId() {
		return extraId;
	}

	public String getExtraType() {
		return extraType;
	}

    public int getId() {
        return id;
    }

    public int getMaxMultiSelect() {
        return maxMultiSelect;
    }

    public int getMaxVoteCount() {
        return maxVoteCount;
    }

    public int getMinMultiSelect() {
        return minMultiSelect;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getNanoVoteUserCount() {
        return nanoVoteUserCount;
    }

    public long getOneVoteMinTimespace() {
        return oneVoteMinTimespace;
    }

    public long getVoteCloseTime() {
        return voteCloseTime;
    }

    public String getVoteContent() {
        return voteContent;
    }

    public String getVoteId() {
        return voteId;
    }

    public int getVoteResultVisibleType() {
        return voteResultVisibleType;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

	public String getVoteTopPicFilename() {
		return voteTopPicFilename;
	}

	public String getVoteTopPicSid() {
        return voteTopPicSid;
    }

	public String getVoteTopPicUrl() {
		return voteTopPicUrl;
	}

	public int getVoteType() {
        return voteType;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setAnoVoteUserCount(int anoVoteUserCount) {
        this.anoVoteUserCount = anoVoteUserCount;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

	public void setExtraDesc(String extraDesc) {
		this.extraDesc = extraDesc;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}

    public void setId(int id) {
        this.id = id;
    }

    public void setIsClosed(boolean closed) {
        isClosed = closed;
    }

    public void setIsMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public void setMaxMultiSelect(int maxMultiSelect) {
        this.maxMultiSelect = maxMultiSelect;
    }

    public void setMaxVoteCount(int maxVoteCount) {
        this.maxVoteCount = maxVoteCount;
    }

    public void setMinMultiSelect(int minMultiSelect) {
        this.minMultiSelect = minMultiSelect;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNanoVoteUserCount(int nanoVoteUserCount) {
        this.nanoVoteUserCount = nanoVoteUserCount;
    }

    public void setOneVoteMinTimespace(long oneVoteMinTimespace) {
        this.oneVoteMinTimespace = oneVoteMinTimespace;
    }

    public void setVoteCloseTime(long voteCloseTime) {
        this.voteCloseTime = voteCloseTime;
    }

    public void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteResultVisibleType(int voteResultVisibleType) {
        this.voteResultVisibleType = voteResultVisibleType;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

	public void setVoteTopPicFilename(String voteTopPicFilename) {
		this.voteTopPicFilename = voteTopPicFilename;
	}

    public void setVoteTopPicSid(String voteTopPicSid) {
        this.voteTopPicSid = voteTopPicSid;
    }

	public void setVoteTopPicUrl(String voteTopPicUrl) {
		this.voteTopPicUrl = voteTopPicUrl;
	}

	public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

	/**
	 * 获得VoteListDef列表
	 */
	public static List<VoteListDef> findAllByWhere(String where) {
		// An empty where clause returns an empty list without querying. Both a thrown exception
		// and a null result also become an empty list, so callers can iterate without a null
		// check.
		if (TextUtils.isEmpty(where)) {
			return new ArrayList<>();
		}

		List<VoteListDef> list = null;
		try {
			list = DbHelper.findAllByWhereArgs(VoteListDef.class, where);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (list != null) {
			return list;
		}

		return new ArrayList<>();
	}

	/**
	 * 获得一个VoteListDef
	 */
	public static VoteListDef getDbVoteListDef(String relationId) {
		// Resolves relationId to a vote id through the vote_relational_list table, then loads that
		// vote. Every miss along the way yields a default instance.
		if (TextUtils.isEmpty(relationId)) {
			return new VoteListDef();
		}

		VoteRelationalDef voteRelationalDef = VoteRelationalDef.getDbVoteRelationalDef(relationId);
		// On a miss the relation lookup returns a default instance whose voteId is "", so this
		// single emptiness check catches both a missing row and a row without a vote id.
		if (voteRelationalDef == null || TextUtils.isEmpty(voteRelationalDef.getVoteId())) {
			return new VoteListDef();
		}

		String voteId = voteRelationalDef.getVoteId();

		return getDbVoteListDefByVoteID(voteId);
	}

	/**
	 * 获得一个VoteListDef
	 */
	public static VoteListDef getDbVoteListDefByVoteID(String voteId) {
		// Only the row returned here gets its option list loaded; rows fetched through
		// findAllByWhere keep voteItemList null.
		if (TextUtils.isEmpty(voteId)) {
			return new VoteListDef();
		}

		// Doubling single quotes keeps the id inside the SQL literal: ab'c becomes voteId =
		// 'ab''c'. The LIMIT 1 is appended to the where text so that only one row is requested.
		List<VoteListDef> voteListDefList = findAllByWhere("voteId = '" + voteId.replace("'", "''") + "' LIMIT 1");

		if (voteListDefList != null && voteListDefList.size() > 0) {
			// Options are fetched by the same voteId and attached before the row is returned.
			voteListDefList.get(0).voteItemList = VoteItemDef.getDbVoteItemList(voteId);
			return voteListDefList.get(0);
		}

		return new VoteListDef();
	}


	/**
	 * Writes the object with DbHelper.replaceWhereArgs using the given where text. Any exception
	 * is printed and dropped, so the caller gets no sign of failure.
	 */
	public static void saveSafelyByWhere(VoteListDef voteListDef, String where) {
		try {
			DbHelper.replaceWhereArgs(voteListDef, where, VoteListDef.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


	/**
	 * A null or empty array gives an empty list. Otherwise each index produces one entry, and a
	 * null element becomes a default instance through parseObject.
	 */
	public static List<VoteListDef> parseArray(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<VoteListDef> list = new ArrayList<>();

			for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = JsonHelper.getJsonObject(array, i);
                VoteListDef voteListDef = VoteListDef.parseObject(jsonObject);
                if (voteListDef != null) {
                    list.add(voteListDef);
                }
            }

			return list;
		}

		return new ArrayList<>();
	}

	/**
	 * Copies the server keys into a new instance. id, voteTopPicSid and the three extra fields are
	 * not read and keep their defaults.
	 */
	public static VoteListDef parseObject(JSONObject object) {
        if (object == null) return new VoteListDef();
        VoteListDef voteListDef = new VoteListDef();
        voteListDef.setVoteId(JsonHelper.getString(object, "vote_id"));
        voteListDef.setVoteType(JsonHelper.getInt(object, "vote_type"));
        voteListDef.setVoteTitle(JsonHelper.getString(object, "vote_title"));
        voteListDef.setVoteContent(JsonHelper.getString(object, "vote_content"));
        // The flag is read as a boolean here, while getJSONArray writes it as 1 or 0.
        voteListDef.setIsMultiSelect(JsonHelper.getBoolean(object, "is_multiselect"));
        voteListDef.setMinMultiSelect(JsonHelper.getInt(object, "min_multiselect"));
        voteListDef.setMaxMultiSelect(JsonHelper.getInt(object, "max_multiselect"));
        voteListDef.setMaxVoteCount(JsonHelper.getInt(object, "max_vote_count"));
        voteListDef.setOneVoteMinTimespace(JsonHelper.getLong(object, "one_vote_min_timespace"));
		voteListDef.setVoteTopPicUrl(JsonHelper.getString(object, "vote_top_pic_url"));
		voteListDef.setVoteTopPicFilename(JsonHelper.getString(object, "vote_top_pic_filename"));
        voteListDef.setVoteCloseTime(JsonHelper.getLong(object, "vote_close_time"));
        voteListDef.setAnonymousType(JsonHelper.getInt(object, "anonymous_type"));
        voteListDef.setVoteResultVisibleType(JsonHelper.getInt(object, "vote_result_visible_type"));
        voteListDef.setCreateTime(JsonHelper.getLong(object, "create_time"));
        voteListDef.setModifyTime(JsonHelper.getLong(object, "modify_time"));
        // The two counts come from the keys nanovotusercount and anovotusercount, spelled exactly
        // as shown.
        voteListDef.setNanoVoteUserCount(JsonHelper.getInt(object, "nanovotusercount"));
        voteListDef.setAnoVoteUserCount(JsonHelper.getInt(object, "anovotusercount"));
		// is_close is read as an int, and any nonzero value means closed: 0 gives false, while 1
		// or 2 give true.
		voteListDef.setIsClosed(JsonHelper.getInt(object, "is_close") != 0);

		return voteListDef;
	}

	/**
	 * Builds an array holding at most one vote object together with its vote_item_list. A null
	 * argument gives an empty array. The counts, timestamps and voteTopPicUrl are not written.
	 */
	public static JSONArray getJSONArray(VoteListDef voteListDef) {
		JSONArray jsonArray = new JSONArray();

		if (voteListDef != null) {
			JSONObject voteListObject = new JSONObject();

			try {
				voteListObject.put("vote_id", voteListDef.getVoteId());
				voteListObject.put("vote_type", voteListDef.getVoteType());
				voteListObject.put("vote_title", voteListDef.getVoteTitle());
				voteListObject.put("vote_content", voteListDef.getVoteContent());
				voteListObject.put("min_multiselect", voteListDef.getMinMultiSelect());
				// The boolean is written as 1 or 0.
				voteListObject.put("is_multiselect", voteListDef.isMultiSelect() ? 1 : 0);
				voteListObject.put("max_multiselect", voteListDef.getMaxMultiSelect());
				voteListObject.put("max_vote_count", voteListDef.getMaxVoteCount());
				voteListObject.put("one_vote_min_timespace", voteListDef.getOneVoteMinTimespace());
				voteListObject.put("vote_top_pic_sid", voteListDef.getVoteTopPicSid());
				voteListObject.put("vote_close_time", voteListDef.getVoteCloseTime());
				voteListObject.put("anonymous_type", voteListDef.getAnonymousType());
				voteListObject.put("vote_result_visible_type", voteListDef.getVoteResultVisibleType());
				voteListObject.put("vote_top_pic_filename", voteListDef.getVoteTopPicFilename());

				JSONArray voteItemArray = new JSONArray();

				if (voteListDef.voteItemList != null) {
					for (VoteItemDef vid : voteListDef.voteItemList) {
						JSONObject voteItemObject = new JSONObject();
						voteItemObject.put("id",          vid.getVoteItemId());
						voteItemObject.put("seq",         vid.getVoteItemSeq());
						voteItemObject.put("t_text",      vid.getTextContent());
						voteItemObject.put("p_text",      vid.getPicDesc());
						// Both p_sid and vo_sid take getResourceId, so one resource id fills both
						// the picture key and the voice key.
						voteItemObject.put("p_sid",       vid.getResourceId());
						voteItemObject.put("vo_text",     vid.getVoiceDesc());
						voteItemObject.put("vo_sid",      vid.getResourceId());
						voteItemObject.put("vi_text",     vid.getVideoDesc());
						voteItemObject.put("vi_url",      vid.getVideoUrl());
						voteItemObject.put("p_filename",  vid.getPicFileName());
						voteItemObject.put("vo_filename", vid.getVoiceFileName());
						voteItemObject.put("vo_audio_length", vid.getVoiceLength());

						voteItemArray.put(voteItemObject);
					}
				}

				// vote_item_list is always present, and it is an empty array when voteItemList is
				// null.
				voteListObject.put("vote_item_list", voteItemArray);

				// The object is added only after every put succeeds. A JSONException anywhere
				// skips it, and the method returns an empty array.
				jsonArray.put(voteListObject);

			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}

		return jsonArray;
	}

	/**
	 * Runs caller-built SQL against vote_list. An empty string does nothing, and failures are
	 * printed.
	 */
	public static void update(String sql) {
		if (TextUtils.isEmpty(sql)) {
			return;
		}

		try {
			DbHelper.update(sql, VoteListDef.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static void update(String voteId, int voteType, String voteTopPicUrl) {

		// An empty voteId or URL skips the update entirely, so a URL can't be cleared through this
		// method.
		if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(voteTopPicUrl)) return;

		// Quotes are doubled in both values. For example, voteId x'1, type 2 and URL u give UPDATE
		// vote_list SET voteTopPicUrl = 'u' WHERE voteId = 'x''1' AND voteType = 2.
		String sql = "UPDATE vote_list SET voteTopPicUrl = '" + voteTopPicUrl.replace("'", "''")
				+ "' WHERE voteId = '" + voteId.replace("'", "''")
				+ "' AND voteType = " + voteType;

		VoteListDef.update(sql);
	}
}
