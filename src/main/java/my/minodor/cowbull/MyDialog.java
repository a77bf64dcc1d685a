/*
 * A reusable two-button dialog whose text, buttons and replies depend on a "type" argument.
 * onCreateView reads "message" and "type", sets the text, and for six known types changes the
 * labels, centering and which views show. onClick checks the same type and sends a fixed reply
 * string to the host activity through Communicator, then dismisses. The host must implement
 * Communicator, since it is cast in onAttach. Because cancelling is turned off, only the buttons
 * close the dialog.
 */
package my.minodor.cowbull;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyDialog extends DialogFragment implements View.OnClickListener {

    TextView dialogMessage;
    Button yes, no;
    ImageView giveupImg;
    /**
     * Set in onCreateView and read again in onClick, so it must hold the same value for both
     * steps.
     */
    String type;

    interface Communicator {
        public void onDialogMessage(String message);
    }

    Communicator communicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the activity implements Communicator.
        communicator = (Communicator) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_dialog, null);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        String message = bundle.getString("message");
        // Matched without regard to case, so "exitdialog" behaves like "ExitDialog". It must not
        // be null, because equalsIgnoreCase is called on it.
        type = bundle.getString("type");

        dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        yes = (Button) view.findViewById(R.id.yes);
        no = (Button) view.findViewById(R.id.no);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        setCancelable(false);

        dialogMessage.setText(message);

        if (type.equalsIgnoreCase("ExitDialog")) {
            // The cast requires the message's parent to be a RelativeLayout; adding
            // CENTER_HORIZONTAL centers the text for this type.
            RelativeLayout.LayoutParams meanParams = (RelativeLayout.LayoutParams) dialogMessage.getLayoutParams();
            meanParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dialogMessage.setLayoutParams(meanParams);
            dialogMessage.requestLayout();
            yes.setText("Yes");
            no.setText("No");
        } else if (type.equalsIgnoreCase("NewGameDialog")) {
            RelativeLayout.LayoutParams meanParams = (RelativeLayout.LayoutParams) dialogMessage.getLayoutParams();
            meanParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dialogMessage.setLayoutParams(meanParams);
            dialogMessage.requestLayout();
            yes.setText("Play\nAgain");
            no.setText("Back");
        } else if (type.equalsIgnoreCase("GiveUpDialog")) {
            // Only give-up dialogs look up this image and make it visible; other types leave it as
            // inflated.
            giveupImg = (ImageView) view.findViewById(R.id.giveUpImg);
            giveupImg.setVisibility(View.VISIBLE);
            yes.setText("Yes");
            no.setText("No");
        } else if (type.equalsIgnoreCase("HintDialog")) {
            yes.setText("Yes");
            no.setText("No");
        } else if (type.equalsIgnoreCase("MeaningDialog")) {
            // The meaning view becomes a notice: one centered OK button, with the no button
            // removed.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yes.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams meanParams = (RelativeLayout.LayoutParams) dialogMessage.getLayoutParams();
            meanParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dialogMessage.setLayoutParams(meanParams);
            dialogMessage.requestLayout();
            yes.setText("OK");
            yes.setLayoutParams(params);
            yes.requestLayout();
            no.setVisibility(View.GONE);
        } else if(type.equalsIgnoreCase("SignInDialog")) {
            yes.setText("Sign In");
            no.setText("Cancel");
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Each type turns yes or no into its own pair of strings; for example, NewGameDialog sends
        // "New Play" for yes and "New Exit" for any other click.
        if (type.equalsIgnoreCase("ExitDialog")) {
            if (view.getId() == R.id.yes) {
                communicator.onDialogMessage("Exit Yes");
                dismiss();
            } else {
                communicator.onDialogMessage("Exit No");
                dismiss();
            }
        } else if (type.equalsIgnoreCase("NewGameDialog")) {
            if (view.getId() == R.id.yes) {
                communicator.onDialogMessage("New Play");
                dismiss();
            } else {
                communicator.onDialogMessage("New Exit");
                dismiss();
            }
        } else if (type.equalsIgnoreCase("GiveUpDialog")) {
            if (view.getId() == R.id.yes) {
                communicator.onDialogMessage("GiveUp Yes");
                dismiss();
            } else {
                communicator.onDialogMessage("GiveUp No");
                dismiss();
            }
        } else if (type.equalsIgnoreCase("HintDialog")) {
            if (view.getId() == R.id.yes) {
                communicator.onDialogMessage("Hint Yes");
                dismiss();
            } else {
                communicator.onDialogMessage("Hint No");
                dismiss();
            }
        } else if (type.equalsIgnoreCase("MeaningDialog")) {
            // Sends nothing and only closes, since the no button is gone for this type.
            if (view.getId() == R.id.yes) {
                dismiss();
            }
        } else if (type.equalsIgnoreCase("SignInDialog")) {
            if (view.getId() == R.id.yes) {
                communicator.onDialogMessage("Sign In");
                dismiss();
            } else if (view.getId() == R.id.no) {
                communicator.onDialogMessage("Cancel");
                dismiss();
            }
        }
    }
}
