/*
 * Holds one node of a tree of picker choices: an id, a display title, two more title strings,
 * checked and expanded flags, and a list of child nodes of the same type. The picker library reads
 * each node's text from its title. The node can be passed between Android components as a Parcel.
 * Writing and reading walk the fields in one fixed order and recurse into the children, so a whole
 * subtree travels as a single value.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：城市简单对象
 */

public class CityNodeDef implements Parcelable, IPickerViewData {
    /**
     * Both default to the empty string, so a bare node has an empty id and shows an empty picker
     * entry until it is filled in.
     */
    private String id           = "";
    private String title        = "";

    /**
     * Further titles kept beside the node's own title. They are only stored and parcelled here,
     * and the picker text never uses them.
     */
    private String parentTitle  = "";
    private String superTitle   = "";

    /**
     * Plain UI flags, both false by default. They are parcelled as one byte each.
     */
    private boolean checked   = false;
    private boolean expanded   = false;


    /**
     * Starts as an empty list, so getChilds gives a usable list for a new node. setChilds may
     * replace it with null; writeTypedList then writes a null marker, and the reading constructor
     * gets null back instead of an empty list.
     */
    private List<CityNodeDef> childs = new ArrayList<>();

    /**
     * Builds a placeholder node with an empty id, no children and the title 不限, the no-restriction
     * entry in a picker column.
     */
    public static CityNodeDef getDefaultDef() {
        CityNodeDef def = new CityNodeDef();
        def.setTitle("不限");
        return def;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public List<CityNodeDef> getChilds() {
        return childs;
    }

    public void setChilds(List<CityNodeDef> childs) {
        this.childs = childs;
    }

    @Override
    public String getPickerViewText() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.parentTitle);
        dest.writeString(this.superTitle);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.childs);
    }

    public CityNodeDef() {
    }

    protected CityNodeDef(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.parentTitle = in.readString();
        this.superTitle = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written above.
        this.checked = in.readByte() != 0;
        this.expanded = in.readByte() != 0;
        // Each child is rebuilt through CREATOR, which calls this same constructor, so reading
        // recurses through the whole subtree.
        this.childs = in.createTypedArrayList(CityNodeDef.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild nodes from a Parcel, and the child
     * list uses it as well.
     */
    public static final Creator<CityNodeDef> CREATOR = new Creator<CityNodeDef>() {
        @Override
        public CityNodeDef createFromParcel(Parcel source) {
            return new CityNodeDef(source);
        }

        @Override
        public CityNodeDef[] newArray(int size) {
            return new CityNodeDef[size];
        }
    };

}
