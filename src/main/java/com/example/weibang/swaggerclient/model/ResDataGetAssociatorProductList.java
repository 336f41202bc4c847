/*
 * Groups four strings that Gson maps to the JSON keys myUserAvatar, myNickname, myAssociatorIcon
 * and myAssociatorDesc, together with a list of Product items under productList. The list starts
 * null, but the four strings start empty, so a freshly built instance returns "" from those
 * getters until a setter runs. Every field has a plain setter and a fluent variant that returns
 * this, and the list can also be grown with addProductListItem. equals, hashCode and toString all
 * cover the five fields in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetAssociatorProductList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Because the field starts at "" rather than null, getMyUserAvatar on a new instance never
     * returns null; an explicit null can still be stored through the setters.
     */
    @SerializedName("myUserAvatar")
    private String myUserAvatar = "";

    @SerializedName("myNickname")
    private String myNickname = "";

    @SerializedName("myAssociatorIcon")
    private String myAssociatorIcon = "";

    @SerializedName("myAssociatorDesc")
    private String myAssociatorDesc = "";

    @SerializedName("productList")
    private List<Product> productList = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * Creates the ArrayList only when productList is null, then appends; if a list was already
     * set, that same list object gains the item.
     */
    public ResDataGetAssociatorProductList addProductListItem(Product productListItem) {
        if (this.productList == null) {
            this.productList = new ArrayList<Product>();
        }
        this.productList.add(productListItem);
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResDataGetAssociatorProductList resDataGetAssociatorProductList = (ResDataGetAssociatorProductList) o;
        // All five fields must match, so an instance whose strings were set to null is not equal
        // to a fresh one whose strings are still empty.
        return Objects.equals(this.myUserAvatar, resDataGetAssociatorProductList.myUserAvatar) &&
                Objects.equals(this.myNickname, resDataGetAssociatorProductList.myNickname) &&
                Objects.equals(this.myAssociatorIcon, resDataGetAssociatorProductList.myAssociatorIcon) &&
                Objects.equals(this.myAssociatorDesc, resDataGetAssociatorProductList.myAssociatorDesc) &&
                Objects.equals(this.productList, resDataGetAssociatorProductList.productList);
    }

    /**
     * Get myAssociatorDesc
     *
     * @return myAssociatorDesc
     **/
    public String getMyAssociatorDesc() {
        return myAssociatorDesc;
    }

    /**
     * Get myAssociatorIcon
     *
     * @return myAssociatorIcon
     **/
    public String getMyAssociatorIcon() {
        return myAssociatorIcon;
    }

    /**
     * Get myNickname
     *
     * @return myNickname
     **/
    public String getMyNickname() {
        return myNickname;
    }

    /**
     * Get myUserAvatar
     *
     * @return myUserAvatar
     **/
    public String getMyUserAvatar() {
        return myUserAvatar;
    }

    /**
     * Get productList
     *
     * @return productList
     **/
    public List<Product> getProductList() {
        return productList;
    }

    @Override
    public int hashCode() {
        // This uses the same five fields as equals, which keeps equal instances on equal hash
        // codes; adding a field to one method without the other would break that.
        return Objects.hash(myUserAvatar, myNickname, myAssociatorIcon, myAssociatorDesc, productList);
    }

    public ResDataGetAssociatorProductList myAssociatorDesc(String myAssociatorDesc) {
        this.myAssociatorDesc = myAssociatorDesc;
        return this;
    }

    public ResDataGetAssociatorProductList myAssociatorIcon(String myAssociatorIcon) {
        this.myAssociatorIcon = myAssociatorIcon;
        return this;
    }

    public ResDataGetAssociatorProductList myNickname(String myNickname) {
        this.myNickname = myNickname;
        return this;
    }

    /**
     * Like the other fluent setters, this returns the same instance so calls can be chained, for
     * example new ResDataGetAssociatorProductList().myNickname(n).myUserAvatar(a).
     */
    public ResDataGetAssociatorProductList myUserAvatar(String myUserAvatar) {
        this.myUserAvatar = myUserAvatar;
        return this;
    }

    public ResDataGetAssociatorProductList productList(List<Product> productList) {
        this.productList = productList;
        return this;
    }

    public void setMyAssociatorDesc(String myAssociatorDesc) {
        this.myAssociatorDesc = myAssociatorDesc;
    }

    public void setMyAssociatorIcon(String myAssociatorIcon) {
        this.myAssociatorIcon = myAssociatorIcon;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setMyUserAvatar(String myUserAvatar) {
        this.myUserAvatar = myUserAvatar;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {

        // Empty strings print as nothing after their label, while a null productList prints as
        // null, so the two defaults look different in the output.
        String sb = "class ResDataGetAssociatorProductList {\n" +
                "    myUserAvatar: " + toIndentedString(this.myUserAvatar) + "\n" +
                "    myNickname: " + toIndentedString(this.myNickname) + "\n" +
                "    myAssociatorIcon: " + toIndentedString(this.myAssociatorIcon) + "\n" +
                "    myAssociatorDesc: " + toIndentedString(this.myAssociatorDesc) + "\n" +
                "    productList: " + toIndentedString(this.productList) + "\n" +
                "}";
        return sb;
    }

}
