/*
 * Shows a small untitled dialog offering to share through WhatsApp or Facebook and reports the
 * choice to the host activity as a text message. The host must implement SendCommunicator, and the
 * arguments must carry "type" and "whatsappInstalled". onCreateView reads those arguments and
 * hides the WhatsApp button when it is not installed. onClick combines the type with the pressed
 * button into one of four messages, sends it through the communicator and dismisses the dialog.
 */
package my.minodor.cowbull;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ShareAppDialog extends DialogFragment implements View.OnClickListener {
    ImageButton whatsappShare, fbShare;
    String type;
    boolean whatsappInstalled;
    SendCommunicator communicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // SendCommunicator.
        communicator = (SendCommunicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.shareapp_dialog, null);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Arguments must be set before the dialog is shown; without them the next line
        // dereferences null.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        whatsappInstalled = bundle.getBoolean("whatsappInstalled");
        whatsappShare = (ImageButton)theView.findViewById(R.id.whatsapp_share);
        fbShare = (ImageButton)theView.findViewById(R.id.fb_share_button);
        fbShare.setOnClickListener(this);
        // Only a visible WhatsApp button gets a listener; otherwise it is hidden and the Facebook
        // button's margins are reset from dimension resources so it sits alone.
        if(whatsappInstalled)
            whatsappShare.setOnClickListener(this);
        else {
            whatsappShare.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fbShare.getLayoutParams();
            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.fbshareLeft), getResources().getDimensionPixelOffset(R.dimen.fbshareTop), getResources().getDimensionPixelOffset(R.dimen.facebookshareright), getResources().getDimensionPixelOffset(R.dimen.fbshareBottom));
            fbShare.setLayoutParams(params);
            fbShare.requestLayout();
        }

        return theView;
    }

    @Override
    public void onClick(View v) {
        // Type is matched ignoring case; any other type makes a click do nothing and leaves the
        // dialog open. Any click not from the WhatsApp button counts as Facebook, so "Share Photo"
        // with the Facebook button sends "Share FB Photo".
        if(type.equalsIgnoreCase("Share Link")) {
            if(v.getId() == R.id.whatsapp_share) {
                communicator.onDialogSendMessage("Share Whatsapp Link");
                dismiss();
            } else {
                communicator.onDialogSendMessage("Share FB Link");
                dismiss();
            }
        }
        else if(type.equalsIgnoreCase("Share Photo")) {
            if(v.getId() == R.id.whatsapp_share) {
                communicator.onDialogSendMessage("Share Whatsapp Photo");
                dismiss();
            }
            else {
                communicator.onDialogSendMessage("Share FB Photo");
                dismiss();
            }

        }
    }

    /**
     * The host activity implements this to receive the share message chosen in the dialog.
     */
    interface SendCommunicator {
        public void onDialogSendMessage(String message);
    }
}
