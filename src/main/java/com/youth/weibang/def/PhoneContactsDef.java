/*
 * Represents one phone contact: a name, a number, a sort key, an added flag and pinyin strings.
 * The name, number and pinyin getters turn null or empty into "" and store it back. Equality and
 * hashing use only the phone number, so in sets and maps contacts that share a number collapse to
 * one, whatever their names.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能描述: 手机联系人对象
 */

public class PhoneContactsDef implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phoneNum = "";
    private String personName = "";
    private String sortKey = "";            //区分字段
    private boolean hasAdd = false;         //是否已经添加
    /**
     * These two fields are public, so direct writes bypass the setters; the getters still replace
     * a null found here with "".
     */
    public String mPinYinChar = "";
    public String mPinYin = "";

    /**
     * 获取手机联系人的名字
     */
    public String getPersonName() {
        if (TextUtils.isEmpty(personName)) {
            personName = "";
        }
        return personName;
    }

    /**
     *  手机联系人的手机号码
     */
    public String getPhoneNum() {
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        return phoneNum;
    }


    public String getSortKey() {
        return sortKey;
    }

    public boolean isHasAdd() {
        return hasAdd;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    /**
     * 手机联系人名字
     * @param personName
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * 手机联系人的手机号
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * 重写比较：按手机号码判断是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PhoneContactsDef)) {
            return false;
        }

        PhoneContactsDef p = (PhoneContactsDef)obj;

        // getPhoneNum never returns null, so this comparison cannot throw even after a null number
        // was set. The name and hasAdd are ignored, so two entries for the number 123 with
        // different names are equal.
        return getPhoneNum().equals(p.getPhoneNum());
    }

    /**
     * 重写hashcode
     */
    @Override
    public int hashCode() {

        // Uses the same normalized number as equals, which keeps the two consistent: a null number
        // and an empty number both hash as "".
        return getPhoneNum().hashCode();
    }

    public String getPinYinChar() {
        if (TextUtils.isEmpty(mPinYinChar)) {
            mPinYinChar = "";
        }
        return mPinYinChar;
    }

    public void setPinYinChar(String pinYinChar) {
        mPinYinChar = pinYinChar;
    }

    public String getPinYin() {
        if (TextUtils.isEmpty(mPinYin)) {
            mPinYin = "";
        }
        return mPinYin;
    }

    public void setPinYin(String pinYin) {
        mPinYin = pinYin;
    }
}
