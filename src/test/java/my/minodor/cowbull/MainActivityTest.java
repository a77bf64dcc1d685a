/*
 * Walks the main menu once: Word with Endless must start GameActivity with "Word" and "endless",
 * the scorecard and settings buttons must open their screens, and back must ask before closing.
 * Each started intent is taken from the shadow in turn, so every check sees only the last button's
 * intent.
 */
package my.minodor.cowbull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuOpensEachScreenAndBackAsksBeforeExit() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);

        ((Spinner) menu.findViewById(R.id.typeSpinner)).setSelection(1);
        menu.findViewById(R.id.endless).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Word", game.getStringExtra("type"));
        assertEquals("endless", game.getStringExtra("game"));
        menu.findViewById(R.id.scorecard).performClick();
        assertEquals(ScorecardActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.onBackPressed();
        assertEquals("Do you want to exit?", ((TextView) Dialogs.shown(menu, "ExitDialog").findViewById(R.id.dialogMessage)).getText().toString());
        // A no closes the exit dialog and leaves the menu running; only the later yes finishes it.
        Dialogs.click(menu, "ExitDialog", R.id.no);
        assertFalse(menu.isFinishing());
        assertNull(Dialogs.shown(menu, "ExitDialog"));
        menu.onBackPressed();
        Dialogs.click(menu, "ExitDialog", R.id.yes);
        assertTrue(menu.isFinishing());
    }
}
