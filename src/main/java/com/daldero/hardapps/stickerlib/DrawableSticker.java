package com.daldero.hardapps.stickerlib;

import android.graphics.drawable.Drawable;

/**
 * A sticker showing a Drawable, such as a picture from the assets.
 */
public class DrawableSticker extends Sticker {

    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * 0 is fully transparent, 255 opaque.
     */
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }
}
