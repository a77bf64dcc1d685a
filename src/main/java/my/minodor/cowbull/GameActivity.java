/*
 * Runs rounds of bulls and cows against a hidden number or word, chosen by the "type" and "game"
 * extras the menu sends. onCreate reads the settings, loads the button sound and calls newGame,
 * which picks the secret and resets attempts, hints and the start time. guess checks each entry,
 * scores it into the guess list and calls win once every position matches. Dialog answers come
 * back through onDialogMessage and onDialogHintMessage, which reveal hint characters, show the
 * meaning, start over, finish or record a give-up. Scores are kept in "ScorePrefs" under keys
 * built by prefix, and settings are read from "SettingPrefs".
 */
package my.minodor.cowbull;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class GameActivity extends AppCompatActivity implements MyDialog.Communicator, HintDialog.HintCommunicator {
    /**
     * Both arrays are indexed by length - 4, so lengths 4, 5 and 6 use indexes 0, 1 and 2. A word
     * list and its meaning list must share one order, because newGame takes the meaning at the
     * word's own index.
     */
    static final int[] WORDS = {R.array.words4, R.array.words5, R.array.words6};
    static final int[] MEANINGS = {R.array.meanings4, R.array.meanings5, R.array.meanings6};
    // type is "Number" or "Word", game is "arcade" or "endless".
    String type, game, secret, meaning;
    /**
     * length is the secret's length for this round, attempts counts accepted guesses only, and
     * hints is how many leading characters showHints reveals.
     */
    int length, attempts, hints;
    /**
     * Taken from elapsedRealtime in newGame; win measures an endless round's time from it.
     */
    long startTime;
    boolean playSound;
    SharedPreferences settingprefs, scoreprefs;
    TextView hintText, guessList;
    EditText guessInput;
    /**
     * Created once in onCreate and released in onDestroy; guess starts it on each press while
     * playSound is set.
     */
    MediaPlayer sound;
    final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // type must be present, because isWord calls equalsIgnoreCase on it.
        type = getIntent().getStringExtra("type");
        game = getIntent().getStringExtra("game");

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(type + " " + game);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        hintText = (TextView) findViewById(R.id.hintText);
        guessList = (TextView) findViewById(R.id.guessList);
        guessInput = (EditText) findViewById(R.id.guessInput);
        settingprefs = getSharedPreferences("SettingPrefs", MODE_PRIVATE);
        scoreprefs = getSharedPreferences("ScorePrefs", MODE_PRIVATE);
        playSound = settingprefs.getBoolean("sound", true);
        sound = MediaPlayer.create(this, R.raw.button);
        // newGame writes to guessList and hintText, so it has to run after those views are found.
        newGame();
    }

    boolean isWord() {
        // Any value other than "Word", in any case, is played as a number game.
        return type.equalsIgnoreCase("Word");
    }

    /**
     * Picks a new secret of the length set in the settings and clears the board. A number has
     * all digits different and starts with 0 only when leading zeros are on; a word comes from
     * the word list of that length, with its meaning.
     */
    void newGame() {
        if (isWord()) {
            // The index length - 4 below fits WORDS only for 4, 5 or 6, and 4 is the default when
            // nothing is saved.
            length = settingprefs.getInt("lettermode", 4);
            String[] words = getResources().getStringArray(WORDS[length - 4]);
            // The same index i picks the meaning, which keeps word and meaning paired.
            int i = random.nextInt(words.length);
            secret = words[i];
            meaning = getResources().getStringArray(MEANINGS[length - 4])[i];
        } else {
            length = settingprefs.getInt("mode", 4);
            boolean leadingZeros = settingprefs.getBoolean("leadingzeros", false);
            secret = "";
            // Draws random digits and keeps only those not yet in secret, so the loop ends only
            // once length distinct digits are kept; length must therefore be at most 10.
            while (secret.length() < length) {
                char digit = (char) ('0' + random.nextInt(10));
                // A zero is refused only as the first digit while leading zeros are off: with
                // secret "" and digit '0' all three tests fail and the digit is drawn again, while
                // with secret "3" the non-empty test passes and "30" follows.
                if (secret.indexOf(digit) < 0 && (leadingZeros || digit != '0' || !secret.isEmpty()))
                    secret += digit;
            }
        }
        attempts = 0;
        hints = 0;
        startTime = SystemClock.elapsedRealtime();
        // Clears the previous round's lines; showHints then draws all blanks because hints is 0.
        guessList.setText("");
        showHints();
    }

    /**
     * Returns why a guess is refused, or null when it has the secret's length, no character twice
     * and, for a number, digits only.
     */
    String check(String guess) {
        // Length is checked first so that the loop below can index every position from 0 to length
        // - 1.
        if (guess.length() != length)
            return "Enter " + length + (isWord() ? " letters" : " digits");
        for (int i = 0; i < length; i++) {
            char c = guess.charAt(i);
            // indexOf gives the first position of c, so any other value means c came earlier: in
            // "1123" the '1' at position 1 is first found at 0.
            if (guess.indexOf(c) != i)
                return "No character may repeat";
            if (!isWord() && (c < '0' || c > '9'))
                return "Digits only";
        }
        return null;
    }

    public void guess(View v) {
        if (playSound)
            sound.start();
        // Trimmed and upper-cased before checking, so " abcd" is checked and scored as "ABCD".
        String guess = guessInput.getText().toString().trim().toUpperCase();
        String refusal = check(guess);
        if (refusal != null) {
            Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
            return;
        }
        // Refused guesses returned above, so they never count as attempts.
        attempts++;
        // Bulls: the right character in the right place; cows: a character of the secret elsewhere.
        int bulls = 0, cows = 0;
        // For secret "1234" and guess "1243", positions 0 and 1 are bulls, and '4' and '3' sit
        // elsewhere in the secret, giving 2B 2C. check forbids repeats, so no character is counted
        // twice.
        for (int i = 0; i < length; i++) {
            if (guess.charAt(i) == secret.charAt(i))
                bulls++;
            else if (secret.indexOf(guess.charAt(i)) >= 0)
                cows++;
        }
        guessList.append(guess + "  " + bulls + "B " + cows + "C\n");
        guessInput.setText("");
        // bulls equals length only when the guess is the secret itself.
        if (bulls == length)
            win();
    }

    /**
     * Keys as ScorecardActivity reads them, e.g. "arcade4" or "wordendless6".
     */
    String prefix() {
        // Number games get no "word" prefix, so an arcade number round of length 4 gives
        // "arcade4".
        return (isWord() ? "word" : "") + game + length;
    }

    void played(SharedPreferences.Editor editor) {
        // Reads the stored count and writes one more into the caller's editor; the caller commits
        // it.
        editor.putInt(prefix() + "played", scoreprefs.getInt(prefix() + "played", 0) + 1);
    }

    /**
     * Records the win: a best of 0 means none yet, and the total score rises by the length.
     */
    void win() {
        // One editor gathers every counter so that a single commit stores them together.
        SharedPreferences.Editor editor = scoreprefs.edit();
        played(editor);
        editor.putInt(prefix() + "win", scoreprefs.getInt(prefix() + "win", 0) + 1);
        int best = scoreprefs.getInt(prefix() + "best", 0);
        // With a best of 3 and a win in 2 attempts, 2 is stored; a stored 0 is replaced by any
        // result.
        if (best == 0 || attempts < best)
            editor.putInt(prefix() + "best", attempts);
        if (game.equals("endless")) {
            // Truncated to whole seconds, so a 7.9-second round counts as 7.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            int bestTime = scoreprefs.getInt(prefix() + "bestTime", 0);
            if (bestTime == 0 || seconds < bestTime)
                editor.putInt(prefix() + "bestTime", seconds);
        }
        // "Score" is shared by all modes: a five-digit win adds 5.
        editor.putLong("Score", scoreprefs.getLong("Score", 0) + length);
        // commit writes synchronously, so the scores are stored before the dialog appears.
        editor.commit();
        // The player's answer returns through onDialogMessage.
        MainActivity.showDialog(this, "NewGameDialog", "You got it in " + attempts + " attempts!\nPlay again?");
    }

    /**
     * Shows the secret's first hints characters in their places and the rest as blanks.
     */
    void showHints() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < length; i++)
            shown.append(i < hints ? secret.charAt(i) : '_').append(' ');
        hintText.setText(shown.toString().trim());
    }

    void revealOne() {
        // Capped at length, so showHints never reads past the end of the secret.
        if (hints < length)
            hints++;
        showHints();
    }

    public void hint(View v) {
        // Word games offer a letter or the meaning in HintDialog; number games get a yes or no
        // MyDialog for one more digit.
        if (isWord()) {
            // HintDialog hides its letter button once the allowance for this length is used.
            HintDialog dialog = new HintDialog();
            Bundle args = new Bundle();
            args.putInt("hints", hints);
            args.putInt("letters", length);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "Hint");
        } else
            MainActivity.showDialog(this, "HintDialog", "Do you want to see one more digit?");
    }

    public void giveUp(View v) {
        MainActivity.showDialog(this, "GiveUpDialog", "Do you want to give up?");
    }

    @Override
    public void onDialogHintMessage(String message) {
        // These strings must match exactly what HintDialog sends back.
        if (message.equals("A Letter"))
            revealOne();
        else if (message.equals("Meaning"))
            MainActivity.showDialog(this, "MeaningDialog", meaning);
    }

    @Override
    public void onDialogMessage(String message) {
        // Each branch matches a string MyDialog sends for the dialog types this screen shows.
        if (message.equals("New Play"))
            newGame();
        else if (message.equals("New Exit"))
            finish();
        else if (message.equals("Hint Yes"))
            revealOne();
        else if (message.equals("GiveUp Yes")) {
            // A game given up counts as played and not won.
            SharedPreferences.Editor editor = scoreprefs.edit();
            // Only played rises; the secret stays as it is until "New Play" starts a new round.
            played(editor);
            editor.commit();
            MainActivity.showDialog(this, "NewGameDialog", "The answer was " + secret + ".\nPlay again?");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen rather than going through the menu's own
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MediaPlayer from onCreate is released here.
        sound.release();
    }
}
