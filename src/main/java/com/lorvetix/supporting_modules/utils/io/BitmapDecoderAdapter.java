/*
 * Empty BitmapDecodeListener: decoding returns null and completion does nothing, so subclasses
 * override only the callbacks they need.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.graphics.drawable.BitmapDrawable;

public class BitmapDecoderAdapter<E> implements BitmapDecoderTask.BitmapDecodeListener<E> {

    @Override
    public BitmapDrawable onBitmapDecode(E in) {
        return null;
    }

    @Override
    public void onBitmapDecodeComplete(BitmapDrawable drawable) {
    }
}
