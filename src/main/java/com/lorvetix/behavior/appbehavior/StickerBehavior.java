/*
 * Holds an on/off flag and a side for a sticker, coded 1 for left, 2 for right and -1 for none.
 */
package com.lorvetix.behavior.appbehavior;

class StickerBehavior {
    private final static int POSITION_LEFT = 1;
    private final static int POSITION_RIGHT = 2;

    private boolean enable;
    private int position;

    public StickerBehavior(boolean enable, int position) {
        this.enable = enable;
        this.position = position;
    }

    /**
     * Only the first character counts, in either case: "Left" gives 1, "right" gives 2 and "top"
     * gives -1. When the sticker is disabled the string is not read, so it may be null; when
     * enabled, it must be non-empty.
     */
    public StickerBehavior(boolean enable, String position) {
        this.enable = enable;
        if (enable) {
            if (position.charAt(0) == 'l' || position.charAt(0) == 'L') {
                this.position = POSITION_LEFT;
            } else if (position.charAt(0) == 'r' || position.charAt(0) == 'R') {
                this.position = POSITION_RIGHT;
            } else {
                this.position = -1;
            }
        } else {
            this.position = -1;
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
