package my.minodor.cowbull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

/**
 * Finds a dialog shown under a tag once its views exist, and clicks its buttons as a player would.
 */
final class Dialogs {
    static View shown(Activity host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    static void click(Activity host, String tag, int id) {
        shown(host, tag).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
