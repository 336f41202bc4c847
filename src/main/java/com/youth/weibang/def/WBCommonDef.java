/*
 * Keeps single settings in the wb_common_list table, each keyed by a commonId plus a WbCommonType
 * ordinal. saveWBCommonDef deletes any row with that key and then saves a new one, putting the
 * value into the typed column that matches its runtime class. getWBCommonDef and
 * isExistInWBCommonList read rows back through findAllBySql. A miss gives a default instance or
 * false, and exceptions are printed rather than thrown.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

@Table(name = "wb_common_list")
public class WBCommonDef {
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Rows store these constants as ordinals, so a new type must go at the end to keep existing
	 * rows meaning the same thing.
	 */
	public enum WbCommonType {
		NONE, USER_REMARKS_SHOW, O2O_SESSION_YOUTH_TAG_LAYOUT, ORG_DETAIL_SHOW_ADDRESS_DIALOG,
		LBS_SHOW_SERVICE_POINT_PATH,
		LBS_SHOW_MY_SERVICE_PATH,
		LBS_SHOW_ACTIVITY_PATH,
		WEB_CREATE_ACTIVITY_URL,
		INDUSTRY_CONFIG_DEFAULT_ORG_ID,
		INDUSTRY_CONFIG_DEFAULT_TOPIC_ID;

		/**
		 * Out-of-range ordinals fall back to NONE; for example, 10 gives NONE because there are
		 * ten constants, 0 through 9.
		 */
		public static WbCommonType getType(int wbCommonType) {
			if (wbCommonType < 0 || wbCommonType >= WbCommonType.values().length) {
				return NONE;
			}
			return WbCommonType.values()[wbCommonType];
		}
	}

	private int id           						= 0;		// 主键ID
    private String commonId    						= ""; // 关联ID
    private int commonType    						= WbCommonType.NONE.ordinal(); // WbCommonType(关联类型)


    /**
     * Only one of these value slots is set by saveWBCommonDef, chosen by the value's type. The
     * other slots keep their zero, false or "" defaults, so the reader must know which getter
     * applies.
     */
    private int intFieldValue						= 0;
    private String stringFieldValue					= "";
    private float floatFieldValue					= 0;
    private double doubleFieldValue					= 0;
    private boolean booleanFieldValue				= false;
    private long longFieldValue						= 0L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public String getCommonId() {
        return commonId;
    }

    public int getCommonType() {
        return commonType;
    }

    public int getIntFieldValue() {
        return intFieldValue;
    }

    public String getStringFieldValue() {
        return stringFieldValue;
    }

    public float getFloatFieldValue() {
        return floatFieldValue;
    }

    public double getDoubleFieldValue() {
        return doubleFieldValue;
    }

    public boolean isBooleanFieldValue() {
        return booleanFieldValue;
    }

    public long getLongFieldValue() {
        return longFieldValue;
    }

    public void setBooleanFieldValue(boolean booleanFieldValue) {
        this.booleanFieldValue = booleanFieldValue;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntFieldValue(int intFieldValue) {
        this.intFieldValue = intFieldValue;
    }

    public void setLongFieldValue(long longFieldValue) {
        this.longFieldValue = longFieldValue;
    }

    public void setCommonType(int commonType) {
        this.commonType = commonType;
    }

    public void setDoubleFieldValue(double doubleFieldValue) {
        this.doubleFieldValue = doubleFieldValue;
    }

    public void setFloatFieldValue(float floatFieldValue) {
        this.floatFieldValue = floatFieldValue;
    }

    public void setStringFieldValue(String stringFieldValue) {
        this.stringFieldValue = stringFieldValue;
    }

    public static WBCommonDef getWBCommonDef(WbCommonType commonType, String commonId) {

		try {
			// String.valueOf turns a null commonId into the text null. Quotes are doubled, so a'b
			// is matched as 'a''b'.
			String sql = "SELECT * FROM wb_common_list"
					+ " WHERE commonId = '" + String.valueOf(commonId).replace("'", "''") + "'"
					+ " AND commonType = " + commonType.ordinal()
					+ " LIMIT 1";

			List<WBCommonDef> defList = null;
			defList = findAllBySql(sql);

			if (defList != null && defList.size() > 0) {
				return defList.get(0);
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// A miss or an error gives a default instance with commonType NONE and empty values, never
		// null.
		return new WBCommonDef() ;
	}

	/**
	 * An empty SQL string, an exception and a null result all produce an empty list.
	 */
	public static List<WBCommonDef> findAllBySql(String sql) {
		if (TextUtils.isEmpty(sql)) {
			return new ArrayList<>();
		}

		List<WBCommonDef> list = null;
		try {
			list = DbHelper.findAllBySql(WBCommonDef.class, sql);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (list != null) {
			return list;
		}

		return new ArrayList<>();
	}


	public static void deleteByWhere(String where) {
		try {
			DbHelper.deleteByWhere(WBCommonDef.class, where);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


    public static boolean isExistInWBCommonList(WbCommonType commonType, String commonId) {

		try {
			// SELECT 1 is enough because only whether any row comes back matters, not its columns.
			String sql = "SELECT 1 FROM wb_common_list"
					+ " WHERE commonId = '" + String.valueOf(commonId).replace("'", "''") + "'"
					+ " AND commonType = " + commonType.ordinal()
					+ " LIMIT 1";

			List<WBCommonDef> defList = null;
			defList = findAllBySql(sql);

			if (defList != null && defList.size() > 0) {
				return true;
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return false;
	}


	public static void save(final WBCommonDef wbCommonDef) {
		// A null row is ignored before reaching DbHelper.
		if (wbCommonDef == null) return;
		try {
			DbHelper.save(wbCommonDef);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

    public static void saveWBCommonDef(WbCommonType commonType, String commonId, Object value) {
        try {
			Timber.i("saveWBCommonDef >>> commonType = %s, commonId = %s, value = %s", commonType, commonId, value);

            //删除原有的
            deleteByWhere("commonId = '" + String.valueOf(commonId).replace("'", "''") + "' AND commonType = " + commonType.ordinal());

            WBCommonDef def = new WBCommonDef();
            def.setCommonId(commonId);
            def.setCommonType(commonType.ordinal());
            // The check follows the boxed type: 5 fills intFieldValue, 5L fills longFieldValue,
            // and 5.0f fills floatFieldValue.
            if (value instanceof Integer) {
                def.setIntFieldValue((Integer) value);
            } else if (value instanceof String) {
                def.setStringFieldValue((String) value);
            } else if (value instanceof Boolean) {
                def.setBooleanFieldValue((Boolean) value);
            } else if (value instanceof Long) {
                def.setLongFieldValue((Long) value);
            } else if (value instanceof Float) {
                def.setFloatFieldValue((Float) value);
            } else if (value instanceof Double) {
                def.setDoubleFieldValue((Double) value);
            }
            // A null value or an unlisted type still saves a row, with every value slot at its
            // default.
            save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
