package com.lorvetix.bb_modules.infoview.how_to_use;

/**
 * One tile of the how-to-use grid: the view id it opens and the name of its image.
 */
public class HowToUseProfile {
	private final int id;
	private final String image;

	public HowToUseProfile(int id, String image) {
		// The view id the tile opens, also used as the adapter's item id.
		this.id = id;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
