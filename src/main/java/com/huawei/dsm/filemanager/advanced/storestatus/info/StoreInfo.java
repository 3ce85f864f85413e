/*
 * Holds the tallies for one storage category: a fixed id, resource ints for its name and icons, a
 * running byte size and its share of a total. The size grows through addSize or is replaced by
 * setSize. The sizeRate is never recomputed here, so callers must set it after each size change.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.info;

public class StoreInfo {

    private final int id;

    private int type;

    private int typeName;

    private int icon;

    private int smallIcon;

    private long size;

    private float sizeRate;

    public StoreInfo(int id) {
        super();
        this.id = id;
    }

    /**
     * Adds with no check for overflow or negative lengths; the rate is left stale until
     * setSizeRate is called.
     */
    public void addSize(long length) {
        size += length;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public float getSizeRate() {
        return sizeRate;
    }

    /**
     * @return the smallIcon
     */
    public int getSmallIcon() {
        return smallIcon;
    }

    public int getType() {
        return type;
    }

    public int getTypeName() {
        return typeName;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSizeRate(float sizeRate) {
        this.sizeRate = sizeRate;
    }

    /**
     * @param smallIcon the smallIcon to set
     */
    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(int typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "StoreInfo [id=" + id + ", type=" + type + ", typeName=" + typeName + ", icon=" + icon
                + ", smallIcon=" + smallIcon + ", size=" + size + ", sizeRate=" + sizeRate + "]";
    }

}
