package com.lorvetix.bb_modules.infoview.infoviewscreen;

/**
 * One tile of the info view grid: the view id it opens, the name of its image, the extra value
 * handed to the opened screen and the name it is logged under.
 */
public class InfoViewProfile {
    /**
     * The view id the tile opens, also the adapter's item id.
     */
    private final int id;
    private final String image;
    /**
     * Handed to the opened screen through the cell's ListRowHolder.
     */
    private final String extra;
    private final String googleLogName;

    public InfoViewProfile(int id, String image, String extra, String googleLogName) {
        this.id = id;
        this.image = image;
        this.extra = extra;
        this.googleLogName = googleLogName;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getExtra() {
        return extra;
    }

    public String getGoogleLogName() {
        return googleLogName;
    }
}
