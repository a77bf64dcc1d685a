/*
 * Shows the main menu: a spinner picks Number or Word, the Arcade and Endless buttons start
 * GameActivity with "type" and "game" extras, and two other buttons open the scorecard and
 * settings. Back asks through a MyDialog, and only the "Exit Yes" answer closes the app.
 * showDialog is the shared helper other screens also call to show a MyDialog whose choice returns
 * to that screen's onDialogMessage.
 */
package my.minodor.cowbull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class MainActivity extends AppCompatActivity implements MyDialog.Communicator {

    Spinner typeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // The spinner's label, "Number" or "Word", is the type of game the buttons start.
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        // The spinner's labels come from R.array.scorecardType, so their order fixes which
        // position means Word.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.scorecardType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
    }

    public void play(View v) {
        Intent intent = new Intent(this, GameActivity.class);
        // The label text itself travels as "type", and GameActivity compares it with "Word".
        intent.putExtra("type", typeSpinner.getSelectedItem().toString());
        // Every view other than the Endless button starts an arcade game.
        intent.putExtra("game", v.getId() == R.id.endless ? "endless" : "arcade");
        startActivity(intent);
    }

    public void openScorecard(View v) {
        startActivity(new Intent(this, ScorecardActivity.class));
    }

    public void openSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back never closes the menu at once; onDialogMessage finishes it only after a yes.
        showDialog(this, "ExitDialog", "Do you want to exit?");
    }

    @Override
    public void onDialogMessage(String message) {
        if (message.equals("Exit Yes"))
            finish();
    }

    /**
     * Shows MyDialog of the given type and message; its host receives the choice.
     */
    static void showDialog(Activity host, String type, String message) {
        MyDialog dialog = new MyDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("message", message);
        dialog.setArguments(args);
        // The type doubles as the fragment tag, so a shown dialog can be found again by its type.
        dialog.show(host.getFragmentManager(), type);
    }
}
