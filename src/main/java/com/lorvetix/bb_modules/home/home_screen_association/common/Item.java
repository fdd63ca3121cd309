/*
 * Holds one grid icon's data: a numeric id and bitmap path fixed at creation, plus name, real id,
 * type and a notification dot flag. The two-argument constructor leaves name, real id and type
 * null. The full constructor does not store sourceType or positionOnHomeScreen.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

public class Item {
    private final long id;
    private final String bitmap;
    private String name;
    private String itemRealID;
    private String type;
    /**
     * Stored as an int that defaults to 0 and can be changed later through the setter.
     */
    private int showNotificationDot = 0;

    public Item(long id, String bitmapPath) {
        this.id = id;
        this.bitmap = bitmapPath;
    }

    public Item(long id, String itemRealID, String name, int sourceType, String bitmapPath, String type, int positionOnHomeScreen, int isNotificationDotEnable) {
        this.id = id;
        this.itemRealID = itemRealID;
        this.name = name;
        this.bitmap = bitmapPath;
        this.type = type;
        this.showNotificationDot = isNotificationDotEnable;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getItemRealID() {
        return itemRealID;
    }

    public int getShowNotificationDotValue() {
        return showNotificationDot;
    }

    public void setShowNotificationDotValue(int showNotificationDot) {
        this.showNotificationDot = showNotificationDot;
    }
}
