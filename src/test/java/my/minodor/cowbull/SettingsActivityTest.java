/*
 * Checks the settings screen end to end: its defaults, that each click is stored in "SettingPrefs"
 * at once, that a new screen shows the stored choices, and that GameActivity then reads them for
 * digit count, word length and sound. The defaults checked first are 4 digits, 4 letters, sound on
 * and no leading zeros.
 */
package my.minodor.cowbull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choicesAreSavedShownAgainAndReadByTheGame() {
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(R.id.digit4, ((RadioGroup) screen.findViewById(R.id.moderadiogroup)).getCheckedRadioButtonId());
        assertEquals(R.id.letter4, ((RadioGroup) screen.findViewById(R.id.modeletterradiogroup)).getCheckedRadioButtonId());
        assertTrue(((Switch) screen.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.leadCheckBox)).isChecked());

        screen.findViewById(R.id.digit6).performClick();
        screen.findViewById(R.id.letter5).performClick();
        screen.findViewById(R.id.switchSound).performClick();
        screen.findViewById(R.id.leadCheckBox).performClick();
        SharedPreferences saved = screen.getSharedPreferences("SettingPrefs", Context.MODE_PRIVATE);
        // The values are stored as soon as each control is clicked, with no separate save step.
        assertEquals(6, saved.getInt("mode", 0));
        assertEquals(5, saved.getInt("lettermode", 0));
        assertFalse(saved.getBoolean("sound", true));
        assertTrue(saved.getBoolean("leadingzeros", false));

        // A freshly created screen must show the choices just saved rather than the defaults.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(R.id.digit6, ((RadioGroup) again.findViewById(R.id.moderadiogroup)).getCheckedRadioButtonId());
        assertEquals(R.id.letter5, ((RadioGroup) again.findViewById(R.id.modeletterradiogroup)).getCheckedRadioButtonId());
        assertFalse(((Switch) again.findViewById(R.id.switchSound)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.leadCheckBox)).isChecked());

        // GameActivity creates a MediaPlayer, which ShadowMediaPlayer can load only once media
        // info is provided.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        GameActivity number = GameActivityTest.start(0, R.id.arcade);
        // The saved "mode" 6 gives six digits, and sound is off after the switch was clicked.
        assertEquals(6, number.secret.length());
        assertFalse(number.playSound);
        assertEquals(5, GameActivityTest.start(1, R.id.arcade).secret.length());
    }
}
