/*
 * Shows and edits the game's settings: digit count, letter count, sound and leading zeros. Each
 * control is first set from the private "SettingPrefs" store, then given a listener that writes
 * the new choice back under the same key through one shared editor. Every change is committed at
 * once, so other screens that read this store see it without the user saving.
 */
package my.minodor.cowbull;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // One editor is shared by all four listeners; each commit writes what that editor has
        // pending, which is the single key the listener just put.
        final SharedPreferences preferences = getSharedPreferences("SettingPrefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Defaults to 4 when nothing is stored; any stored value other than 4 or 5 checks the
        // six-digit button, for example 7 would show as 6.
        int digitmode = preferences.getInt("mode", 4);
        RadioGroup modeRadioGroup = (RadioGroup) findViewById(R.id.moderadiogroup);
        if(digitmode == 4)
            modeRadioGroup.check(R.id.digit4);
        else if(digitmode == 5)
            modeRadioGroup.check(R.id.digit5);
        else
            modeRadioGroup.check(R.id.digit6);

        // The listener is attached after the initial check, so restoring the saved choice does not
        // write it back again.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If the checked id matches none of the three buttons, 4 is stored.
                int mode = 4;
                switch (checkedId) {
                    case R.id.digit4:
                        mode = 4;
                        break;

                    case R.id.digit5:
                        mode = 5;
                        break;

                    case R.id.digit6:
                        mode = 6;
                        break;
                }
                editor.putInt("mode", mode);
                editor.commit();
            }
        });

        // Same scheme as the digit mode but under key "lettermode": default 4, and anything not 4
        // or 5 checks the six-letter button.
        int lettermode = preferences.getInt("lettermode", 4);
        RadioGroup modeLetterRadioGroup = (RadioGroup) findViewById(R.id.modeletterradiogroup);
        if(lettermode == 4)
            modeLetterRadioGroup.check(R.id.letter4);
        else if(lettermode == 5)
            modeLetterRadioGroup.check(R.id.letter5);
        else
            modeLetterRadioGroup.check(R.id.letter6);

        modeLetterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int lettermode = 4;
                switch (checkedId) {
                    case R.id.letter4:
                        lettermode = 4;
                        break;

                    case R.id.letter5:
                        lettermode = 5;
                        break;

                    case R.id.letter6:
                        lettermode = 6;
                        break;
                }
                editor.putInt("lettermode", lettermode);
                editor.commit();
            }
        });

        // Sound is on when nothing has been stored yet.
        boolean sound = preferences.getBoolean("sound", true);
        Switch switchSound = (Switch)findViewById(R.id.switchSound);
        switchSound.setChecked(sound);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean ischecked) {
                editor.putBoolean("sound", ischecked);
                editor.commit();
            }
        });

        // Leading zeros are off when nothing has been stored yet.
        boolean leadzeros = preferences.getBoolean("leadingzeros", false);
        CheckBox checkBox = (CheckBox)findViewById(R.id.leadCheckBox);
        checkBox.setChecked(leadzeros);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                editor.putBoolean("leadingzeros", ischecked);
                editor.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        // The Up arrow enabled in onCreate closes this screen instead of navigating to a parent;
        // other items get the default handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
        } else {
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
}
