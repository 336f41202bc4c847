/*
 * Holds one entry of a scored set, with its text, picture, voice and video fields and its vote
 * counts and averages, and maps it to the score_item_list table. parseArray and parseObject build
 * items from a server JSON array, stamping each with the scoreId passed in. saveArraySafely then
 * replaces every stored row of that scoreId with the new items. getDbScoreItemDef and
 * getDbScoreItemDefs read rows back through findAllByWhere, which turns database errors into an
 * empty list. Every reader returns an empty list or a default item instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "score_item_list")
public class ScoreItemDef implements Serializable{
	@Transient
	private static final long serialVersionUID = 1L;
	private int id;
	private String scoreId;
	private int scoreType;
	private int scoreSeq;
	private String scoreItemId;
	private String textContent;
	private String picOrigUrl;
	private String picThumUrl;
	private String picDesc;
	private String picFileName;
	private String voiceDesc;
	private String voiceUrl;
	private String voiceFileName;
	private int voiceLength;
	private String videoDesc;
	private String videoUrl;
	private String resId;
	
	private int nanoScoreUserCount;
	private int anoScoreUserCount;
	private int nanoScoreCount;
	private int anoScoreCount;

	private int totalScoreCount;
	private int totalScoreUserCount;
	private double nanoAverageScore;
	private double anoAverageScore;
	private double totalAverageScore;
	
	private boolean isDoscore;
	private int myScoreNumber;
	private boolean isAnonymous;

	@Transient
	private boolean isChecked;
	@Transient
	private String scoreItemBgColor;

	/**
	 * Strings start as empty and numbers and flags as zero or false, so a default item found by a
	 * lookup can be told apart by its empty scoreItemId.
	 */
	public ScoreItemDef() {
		this.id = 0;
		this.scoreId = "";
		this.scoreType = 0;
		this.scoreSeq = 0;
		this.scoreItemId = "";
		this.textContent = "";
		this.picOrigUrl = "";
		this.picThumUrl = "";
		this.picDesc = "";
		this.picFileName = "";
		this.voiceDesc = "";
		this.voiceUrl = "";
		this.voiceFileName = "";
		this.voiceLength = 0;
		this.videoDesc = "";
		this.videoUrl = "";
		this.resId = "";
		
		this.nanoScoreUserCount = 0;
		this.anoScoreUserCount = 0;
		this.nanoScoreCount = 0;
		this.anoScoreCount = 0;

		this.totalScoreCount = 0;
		this.totalScoreUserCount = 0;
		this.nanoAverageScore = 0;
		this.anoAverageScore = 0;
		this.totalAverageScore = 0;

		this.isDoscore = false;
		this.myScoreNumber = 0;
		this.isAnonymous = false;
		
		this.isChecked = false;
		this.scoreItemBgColor = "";
	}
	
	
	/**
	 * Exceptions from the delete are passed to ThrowableExtension.printStackTrace and not rethrown, so callers cannot tell
	 * whether it succeeded.
	 */
	public static void deleteByWhere(String where) {
		try {
			DbHelper.deleteByWhere(ScoreItemDef.class, where);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 根据条件，从数据表score_item_list中查找
	 * @param where
	 * @return
	 */
	public static List<ScoreItemDef> findAllByWhere(String where){
		// Whether or not the clause is empty, the method goes on to the query below.
		if (TextUtils.isEmpty(where)) {
			new ArrayList<ScoreItemDef>();
		}

		List<ScoreItemDef> list = null;
		// Any exception from the query is printed and swallowed, so callers get an empty list
		// rather than an error.
		try {
			list = DbHelper.findAllByWhereArgs(ScoreItemDef.class, where);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		if (list != null) {
			return list;
		}

		return new ArrayList<ScoreItemDef>();

	}

	/**
	 * 从数据表score_item_list中，获取具有请求ID的对象
	 * @param scoreItemId
	 * @return
	 */
	public static ScoreItemDef getDbScoreItemDef(String scoreItemId) {

		// An empty id returns a blank item without querying, so callers never receive null.
		if (TextUtils.isEmpty(scoreItemId)) {
			return new ScoreItemDef();
		}

		// Doubling each single quote keeps the id inside the SQL string literal; for the id a'b
		// the clause becomes scoreItemId = 'a''b' LIMIT 1. LIMIT 1 is appended to the where text,
		// so only the first matching row is loaded.
		List<ScoreItemDef> list = findAllByWhere("scoreItemId = '" + scoreItemId.replace("'", "''") + "' LIMIT 1");

		if (list != null && list.size() > 0) {
			return list.get(0);
		}

		return new ScoreItemDef();
	}

	/**
	 * 获取具有相同scoreId的数据的列表
	 * @param scoreId
	 * @return
	 */
	public static List<ScoreItemDef> getDbScoreItemDefs(String scoreId){
		if (TextUtils.isEmpty(scoreId)) {
			return new ArrayList<ScoreItemDef>();
		}

		// For the scoreId x'1 the full clause becomes scoreId = 'x''1' ORDER BY scoreSeq, so items
		// come back in ascending sequence order.
		String where = "scoreId = '" + scoreId.replace("'", "''") + "'";
		//添加orderby语句，使最终的结果按照scoreSeq的大小进行排序
		where = where + " ORDER BY scoreSeq";

		List<ScoreItemDef> list = findAllByWhere(where);

		// A list with no rows is swapped for a new empty list, so the result is never null.
		if (list != null && list.size() > 0) {
			return list;
		}

		return new ArrayList<ScoreItemDef>();
	}

	/**
	 * Returns the same value as serialVersionUID without reading the field.
	 */
	public static long getSerialVersionUID() {
		return 1L;
	}

	public static List<ScoreItemDef> parseArray(JSONArray data, String scoreId){
		// Both a null array and an empty one give a new empty list.
		if (data == null || data.length() <= 0) {
			return new ArrayList<ScoreItemDef>();
		}

		List<ScoreItemDef> list = new ArrayList<ScoreItemDef>();
		for (int i = 0; i < data.length(); i++) {
			// Each element is parsed with the same scoreId, so all results share it, whatever the
			// JSON holds. If an element comes back null, parseObject still yields a default item,
			// which is added with empty strings and zero counts.
			ScoreItemDef obj = parseObject(JsonUtil.getJsonObject(data, i), scoreId);
			if (obj != null) {
				list.add(obj);
			}
		}

		return list;
	}

	public static ScoreItemDef parseObject(JSONObject data, String scoreId){
		// A null object yields a default item and not null, and that item has no scoreId set.
		if (data == null) {
			return new ScoreItemDef();
		}

		ScoreItemDef obj = new ScoreItemDef();

		// scoreId comes from the caller and not from the JSON. The server id key becomes
		// scoreItemId, while the int id field is left at zero.
		obj.setScoreId(scoreId);
		obj.setScoreSeq(JsonUtil.getInt(data, "seq"));
		obj.setScoreItemId(JsonUtil.getString(data, "id"));
		obj.setScoreType(JsonUtil.getInt(data, "type"));
		obj.setTextContent(JsonUtil.getString(data, "t_text"));
		obj.setPicDesc(JsonUtil.getString(data, "p_text"));
		obj.setPicOrigUrl(JsonUtil.getString(data, "p_o_url"));
		obj.setPicThumUrl(JsonUtil.getString(data, "p_t_url"));
		obj.setPicFileName(JsonUtil.getString(data, "p_filename"));
		obj.setVoiceDesc(JsonUtil.getString(data, "vo_text"));
		obj.setVoiceUrl(JsonUtil.getString(data, "vo_url"));
		obj.setVoiceFileName(JsonUtil.getString(data, "vo_filename"));
		obj.setVoiceLength(JsonUtil.getInt(data, "vo_audio_length"));
		obj.setVideoDesc(JsonUtil.getString(data, "vi_text"));
		obj.setVideoUrl(JsonUtil.getString(data, "vi_url"));
		obj.setResId(JsonUtil.getString(data, "p_sid"));
		obj.setNanoScoreUserCount(JsonUtil.getInt(data, "nanovotusercount"));
		obj.setAnoScoreUserCount(JsonUtil.getInt(data, "anovotusercount"));
		obj.setTotalScoreUserCount(JsonUtil.getInt(data, "totalscoreusercount"));
		obj.setNanoScoreCount(JsonUtil.getInt(data, "nanovotcount"));
		obj.setAnoScoreCount(JsonUtil.getInt(data, "anovotcount"));
		obj.setTotalScoreCount(JsonUtil.getInt(data, "totalscorecount"));
		obj.setNanoAverageScore(JsonUtil.getDouble(data, "nanoaveragescore"));
		obj.setAnoAverageScore(JsonUtil.getDouble(data, "anoaveragescore"));
		obj.setTotalAverageScore(JsonUtil.getDouble(data, "totalaveragescore"));
		// Any nonzero value counts as true, so is_doscore of 1 or 2 sets the flag, and only 0 or
		// an absent key leaves it false.
		obj.setIsDoscore(JsonUtil.getInt(data, "is_doscore") != 0 );
		obj.setMyScoreNumber(JsonUtil.getInt(data, "my_score_number"));
		obj.setIsAnonymous(JsonUtil.getInt(data, "is_anonymous") != 0 );

		return obj;
	}

	/**
	 * 保存数据到数据表score_item_list中
	 * @param scoreItemList
	 * @param scoreId
	 */
	public static void saveArraySafely(List<ScoreItemDef> scoreItemList, String scoreId){
		// A null list or an empty scoreId does nothing, so the stored rows stay as they were.
		if (TextUtils.isEmpty(scoreId) || scoreItemList == null) {
			return;
		}
		// An empty list also returns before the delete, so saving no items never clears the stored
		// ones.
		if (scoreItemList.size() <= 0) {
			return;
		}

		Timber.i("saveArraySafely >>> scoreId = %s itemSize = %s", scoreId, scoreItemList.size());

		// Rows of this scoreId are deleted before the inserts so that saving the same set again
		// replaces it instead of adding duplicates. A failed delete is only printed, and the
		// inserts below still run.
		deleteByWhere("scoreId = '" + scoreId.replace("'", "''") + "'");

		// Each item is saved with the scoreId it already carries; this method does not set it.
		// Items from parseArray with the same scoreId therefore land under the rows just cleared.
		for (ScoreItemDef obj : scoreItemList) {
			DbHelper.save(obj);
		}
	}

	/* generate set & get method start */

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getScoreId() {
		return scoreId;
	}

	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}

	public int getScoreType() {
		return scoreType;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public int getScoreSeq() {
		return scoreSeq;
	}

	public void setScoreSeq(int scoreSeq) {
		this.scoreSeq = scoreSeq;
	}

	public String getScoreItemId() {
		return scoreItemId;
	}



	public void setScoreItemId(String scoreItemId) {
		this.scoreItemId = scoreItemId;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getPicOrigUrl() {
		return picOrigUrl;
	}

	public void setPicOrigUrl(String picOrigUrl) {
		this.picOrigUrl = picOrigUrl;
	}

	public String getPicThumUrl() {
		return picThumUrl;
	}

	public void setPicThumUrl(String picThumUrl) {
		this.picThumUrl = picThumUrl;
	}

	public String getPicDesc() {
		return picDesc;
	}

	public void setPicDesc(String picDesc) {
		this.picDesc = picDesc;
	}

	public String getPicFileName() {
		return picFileName;
	}

	public void setPicFileName(String picFileName) {
		this.picFileName = picFileName;
	}

	public String getVoiceDesc() {
		return voiceDesc;
	}

	public void setVoiceDesc(String voiceDesc) {
		this.voiceDesc = voiceDesc;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getScoreItemBgColor() {
		return scoreItemBgColor;
	}

	public void setScoreItemBgColor(String scoreItemBgColor) {
		this.scoreItemBgColor = scoreItemBgColor;
	}
	

	public int getNanoScoreUserCount() {
		return nanoScoreUserCount;
	}

	public void setNanoScoreUserCount(int nanoScoreUserCount) {
		this.nanoScoreUserCount = nanoScoreUserCount;
	}

	public int getAnoScoreUserCount() {
		return anoScoreUserCount;
	}

	public void setAnoScoreUserCount(int anoScoreUserCount) {
		this.anoScoreUserCount = anoScoreUserCount;
	}

	public int getNanoScoreCount() {
		return nanoScoreCount;
	}

	public void setNanoScoreCount(int nanoScoreCount) {
		this.nanoScoreCount = nanoScoreCount;
	}

	public int getAnoScoreCount() {
		return anoScoreCount;
	}

	public void setAnoScoreCount(int anoScoreCount) {
		this.anoScoreCount = anoScoreCount;
	}

	public double getNanoAverageScore() {
		return nanoAverageScore;
	}

	public void setNanoAverageScore(double nanoAverageScore) {
		this.nanoAverageScore = nanoAverageScore;
	}

	public double getAnoAverageScore() {
		return anoAverageScore;
	}

	public void setAnoAverageScore(double anoAverageScore) {
		this.anoAverageScore = anoAverageScore;
	}

	/**
	 * Parsed from is_doscore, so it is true for any nonzero value the server sends.
	 */
	public boolean isDoscore() {
		return isDoscore;
	}

	public void setIsDoscore(boolean isDoscore) {
		this.isDoscore = isDoscore;
	}

	/**
	 * Taken unchanged from my_score_number and zero when the key is absent.
	 */
	public int getMyScoreNumber() {
		return myScoreNumber;
	}

	public void setMyScoreNumber(int myScoreNumber) {
		this.myScoreNumber = myScoreNumber;
	}
	


	/**
	 * Parsed from is_anonymous, so any nonzero value gives true.
	 */
	public boolean isAnonymous() {
		return isAnonymous;
	}


	public void setIsAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}


	/**
	 * Filled from totalscorecount during parsing. Nothing here relates it to the nano and ano
	 * counts.
	 */
	public int getTotalScoreCount() {
		return totalScoreCount;
	}


	public void setTotalScoreCount(int totalScoreCount) {
		this.totalScoreCount = totalScoreCount;
	}


	/**
	 * Filled from totalscoreusercount; like the other counts it is stored as the server sends it
	 * and is never computed from other fields.
	 */
	public int getTotalScoreUserCount() {
		return totalScoreUserCount;
	}


	public void setTotalScoreUserCount(int totalScoreUserCount) {
		this.totalScoreUserCount = totalScoreUserCount;
	}


	/**
	 * Filled from totalaveragescore as a double. The class never derives it from the other
	 * averages or the counts.
	 */
	public double getTotalAverageScore() {
		return totalAverageScore;
	}


	public void setTotalAverageScore(double totalAverageScore) {
		this.totalAverageScore = totalAverageScore;
	}
	/* generate set & get method end */
}
