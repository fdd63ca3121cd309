package com.lorvetix.bb_modules.home.home_screen_association.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home grid tile handed to the dynamic grid pages in a Bundle (as a parcelable list). id is the builder's list index;
 * itemRealID is the stored identifier used in database keys and view tags; positionOnHomeScreen
 * is the stored place of the tile on the home screen.
 */
public class GridItem implements Parcelable {

    public static final Creator<GridItem> CREATOR = new Creator<GridItem>() {
        @Override
        public GridItem createFromParcel(Parcel in) {
            // Arguments must come in the order writeToParcel writes them. Parcel values carry no
            // names, so reordering either side mixes up the fields.
            return new GridItem(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };

    private final long id;
    private final String itemRealID;
    private final String name;
    private final int folderCount;
    private final String bitmap;
    private final String type;
    private final int positionOnHomeScreen;

    public GridItem(long id, String itemRealID, String name, int folderCount, String bitmapPath, String type, int positionOnHomeScreen) {
        this.id = id;
        this.itemRealID = itemRealID;
        this.name = name;
        this.folderCount = folderCount;
        // Holds a file path, not image data.
        this.bitmap = bitmapPath;
        this.type = type;
        this.positionOnHomeScreen = positionOnHomeScreen;
    }

    public String getItemRealID() {
        return itemRealID;
    }

    public String getName() {
        return name;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order by CREATOR.
        dest.writeLong(id);
        dest.writeString(itemRealID);
        dest.writeString(name);
        dest.writeInt(folderCount);
        dest.writeString(bitmap);
        dest.writeString(type);
        dest.writeInt(positionOnHomeScreen);
    }
}
