// Stand-in for the Facebook SDK's share dialog. The real one needs the Facebook app and a
// signed-in account; this one hands each photo on to the Facebook app (com.facebook.katana) as
// an ACTION_SEND carrying the caption as EXTRA_TEXT and the bitmap as the extra "photo".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.katana");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, photo.getCaption());
            intent.putExtra("photo", photo.getBitmap());
            activity.startActivity(intent);
        }
    }
}
