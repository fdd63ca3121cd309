package com.lorvetix.supporting_modules.modules;

/**
 * Callback asking the host to show a fragment chosen by an integer type code.
 */
public interface OnLoadFragment {
    /**
     * @param fragmentType identifies the fragment to load.
     * @param extras pass additional extras using this.
     */
    void onLoadFragment(int fragmentType, Object... extras);
}
