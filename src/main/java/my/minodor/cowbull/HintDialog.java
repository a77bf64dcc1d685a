/*
 * Shows an untitled hint menu with three buttons that the user must answer, since it cannot be
 * cancelled. The host activity is cast to HintCommunicator when attached, and each choice sends it
 * a fixed string ("A Letter" or "Meaning") before dismissing; cancel only dismisses. The "hints"
 * and "letters" arguments decide whether the reveal-letter choice is offered.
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

public class HintDialog extends DialogFragment implements View.OnClickListener {

    Button revealLetter, getMeaning, cancel;

    interface HintCommunicator {
        public void onDialogHintMessage(String message);
    }

    HintCommunicator communicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement HintCommunicator, so every
        // host must implement it.
        communicator = (HintCommunicator) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hint_dialog, null);

        // The title feature has to be requested before the dialog's content is set, which has not
        // yet happened while onCreateView runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        // The arguments bundle must be set before the dialog is shown; a missing key reads as 0.
        int hints = bundle.getInt("hints");
        int letters = bundle.getInt("letters");

        revealLetter = (Button) view.findViewById(R.id.revealLetter);
        getMeaning = (Button) view.findViewById(R.id.getMeaning);
        cancel = (Button) view.findViewById(R.id.cancel);

        revealLetter.setOnClickListener(this);
        getMeaning.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setCancelable(false);

        // Hide the letter hint once the allowed number of letter hints for this word length is used up
        if ((letters == 4 && hints == 1) || (letters == 5 && hints == 2) || (letters == 6 && hints == 3)){
            // For example, letters 5 with hints 2 removes the button, while hints 1 keeps it; only
            // these exact pairs hide it.
            revealLetter.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.revealLetter) {
            communicator.onDialogHintMessage("A Letter");
            dismiss();
        } else if (view.getId() == R.id.getMeaning) {
                communicator.onDialogHintMessage("Meaning");
                dismiss();
        } else {
            // Cancel sends no message, so the activity is not told of it.
            dismiss();
        }
    }

}
