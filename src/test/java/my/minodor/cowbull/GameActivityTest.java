/*
 * Plays GameActivity through the real menu, with Robolectric, seeding "SettingPrefs" and checking
 * what lands in "ScorePrefs". start picks the type and button on MainActivity and builds the game
 * from the intent it fires, so the extras are real. guess types into the input and taps the guess
 * button. Tests read secret and attempts directly to make winning or known guesses, and Dialogs
 * finds and clicks the dialogs that follow.
 */
package my.minodor.cowbull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    SharedPreferences settings, scores;

    @Before
    public void setUp() {
        // Gives every data source empty media info, which ShadowMediaPlayer needs before
        // GameActivity's MediaPlayer.create can load the button sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        settings = context.getSharedPreferences("SettingPrefs", Context.MODE_PRIVATE);
        scores = context.getSharedPreferences("ScorePrefs", Context.MODE_PRIVATE);
    }

    /** Chooses the type on the menu, presses Arcade or Endless, and starts the game it asks for. */
    static GameActivity start(int type, int button) {
        // type is a spinner position: 0 picks Number and 1 picks Word.
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        ((Spinner) menu.findViewById(R.id.typeSpinner)).setSelection(type);
        menu.findViewById(button).performClick();
        // The game is built from the intent the menu fired, carrying its "type" and "game" extras.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static void guess(GameActivity game, String guess) {
        ((EditText) game.findViewById(R.id.guessInput)).setText(guess);
        game.findViewById(R.id.guessButton).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void numberGameIsPlayedToAWinAndAgain() {
        // Committed before start, because newGame reads the length when the game is created.
        settings.edit().putInt("mode", 5).commit();
        GameActivity game = start(0, R.id.arcade);
        String secret = game.secret;
        assertEquals(5, secret.length());

        guess(game, "1234");
        assertEquals("Enter 5 digits", ShadowToast.getTextOfLatestToast());
        // Moving the first digit to the end keeps all five distinct digits but puts none in place,
        // hence "0B 5C".
        guess(game, secret.substring(1) + secret.charAt(0));
        guess(game, secret);
        assertEquals(secret.substring(1) + secret.charAt(0) + "  0B 5C\n" + secret + "  5B 0C\n", text(game.findViewById(R.id.guessList)));
        assertEquals(1, scores.getInt("arcade5played", 0));
        assertEquals(1, scores.getInt("arcade5win", 0));
        // Best is 2: the refused "1234" did not count, the rotation and the secret did.
        assertEquals(2, scores.getInt("arcade5best", 0));
        assertEquals(5, scores.getLong("Score", 0));
        assertEquals("You got it in 2 attempts!\nPlay again?", text(Dialogs.shown(game, "NewGameDialog").findViewById(R.id.dialogMessage)));

        Dialogs.click(game, "NewGameDialog", R.id.yes);
        assertEquals("", text(game.findViewById(R.id.guessList)));
        // Pressing yes ran newGame, which emptied the list and reset the hint row to five blanks.
        assertEquals("_ _ _ _ _", text(game.findViewById(R.id.hintText)));
        guess(game, game.secret);
        assertEquals(2, scores.getInt("arcade5win", 0));
        // One attempt beats the stored 2, so best drops to 1.
        assertEquals(1, scores.getInt("arcade5best", 0));
        Dialogs.click(game, "NewGameDialog", R.id.no);
        assertTrue(game.isFinishing());
    }

    @Test
    public void wordGameIsPlayedToAWinWithItsTime() {
        settings.edit().putInt("lettermode", 6).commit();
        GameActivity game = start(1, R.id.endless);
        assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.words6)).contains(game.secret));

        // Seven letters against a six-letter secret are refused.
        guess(game, "GARDENS");
        assertEquals("Enter 6 letters", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper moves elapsedRealtime on by 7 seconds, which win turns into a
        // bestTime of 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Entered in lower case; guess upper-cases it before scoring.
        guess(game, game.secret.toLowerCase());
        assertEquals(1, scores.getInt("wordendless6played", 0));
        assertEquals(1, scores.getInt("wordendless6best", 0));
        assertEquals(7, scores.getInt("wordendless6bestTime", 0));
        assertEquals(6, scores.getLong("Score", 0));
    }

    @Test
    public void giveUpAsksThenShowsTheAnswer() {
        GameActivity game = start(0, R.id.arcade);
        game.findViewById(R.id.giveUpButton).performClick();
        assertEquals(View.VISIBLE, Dialogs.shown(game, "GiveUpDialog").findViewById(R.id.giveUpImg).getVisibility());
        Dialogs.click(game, "GiveUpDialog", R.id.no);
        assertNull(Dialogs.shown(game, "NewGameDialog"));
        // Answering no records nothing and shows no new-game dialog.
        assertEquals(0, scores.getInt("arcade4played", 0));

        game.findViewById(R.id.giveUpButton).performClick();
        Dialogs.click(game, "GiveUpDialog", R.id.yes);
        assertEquals(1, scores.getInt("arcade4played", 0));
        assertEquals(0, scores.getInt("arcade4win", 0));
        assertEquals("The answer was " + game.secret + ".\nPlay again?", text(Dialogs.shown(game, "NewGameDialog").findViewById(R.id.dialogMessage)));
    }

    @Test
    public void hintsShowDigitsLettersAndTheMeaning() {
        GameActivity number = start(0, R.id.arcade);
        number.findViewById(R.id.hintButton).performClick();
        Dialogs.click(number, "HintDialog", R.id.yes);
        // One yes reveals the first digit and leaves three blanks.
        assertEquals(number.secret.charAt(0) + " _ _ _", text(number.findViewById(R.id.hintText)));

        GameActivity word = start(1, R.id.arcade);
        word.findViewById(R.id.hintButton).performClick();
        Dialogs.click(word, "Hint", R.id.revealLetter);
        assertEquals(word.secret.charAt(0) + " _ _ _", text(word.findViewById(R.id.hintText)));
        word.findViewById(R.id.hintButton).performClick();
        // With one letter already shown for a four-letter word, the dialog hides its letter
        // button.
        assertEquals(View.GONE, Dialogs.shown(word, "Hint").findViewById(R.id.revealLetter).getVisibility());
        Dialogs.click(word, "Hint", R.id.getMeaning);
        // The meaning is looked up at the word's own index, as newGame pairs them.
        int index = Arrays.asList(word.getResources().getStringArray(R.array.words4)).indexOf(word.secret);
        assertEquals(word.getResources().getStringArray(R.array.meanings4)[index], text(Dialogs.shown(word, "MeaningDialog").findViewById(R.id.dialogMessage)));
    }

    @Test
    public void guessesAreCheckedAndCounted() {
        GameActivity game = start(0, R.id.arcade);
        // Overwriting the secret gives known scores; attempts is still 0 from newGame.
        game.secret = "1234";
        guess(game, "1123");
        assertEquals("No character may repeat", ShadowToast.getTextOfLatestToast());
        guess(game, "12a4");
        assertEquals("Digits only", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.attempts);
        // Against "1234", "1243" gives 2B 2C and "5678" shares no digit, giving 0B 0C.
        guess(game, "1243");
        guess(game, "5678");
        assertEquals("1243  2B 2C\n5678  0B 0C\n", text(game.findViewById(R.id.guessList)));
        assertEquals(2, game.attempts);
    }

    @Test
    public void numbersHaveDifferentDigitsAndALeadingZeroOnlyWhenAllowed() {
        GameActivity game = start(0, R.id.arcade);
        boolean leadingZeroSeen = false;
        // newGame reads the setting each time, so from round 200 on leading zeros are allowed.
        for (int i = 0; i < 400; i++) {
            if (i == 200)
                settings.edit().putBoolean("leadingzeros", true).commit();
            game.newGame();
            assertEquals(4, game.secret.chars().distinct().count());
            assertFalse(i < 200 && game.secret.startsWith("0"));
            leadingZeroSeen |= game.secret.startsWith("0");
        }
        // Each allowed draw starts with 0 with chance 1/10, so 200 draws all missing it has chance
        // 0.9^200, about 7e-10.
        assertTrue(leadingZeroSeen);
    }
}
