// Stand-in for the Facebook SDK's shared photo: a bitmap and its caption.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Unlike the SDK's SharePhoto, this one carries no image URL or user-generated flag.
 */
public final class SharePhoto {
    final Bitmap bitmap;
    final String caption;

    SharePhoto(Bitmap bitmap, String caption) {
        this.bitmap = bitmap;
        this.caption = caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        Bitmap bitmap;
        String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(bitmap, caption);
        }
    }
}
