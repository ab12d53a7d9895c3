/*
 * Checks the finisher screen: the character spinner decides which finishers are listed, and
 * tapping one shows its name and "Unlocked by: " condition. In landscape, that detail appears in
 * an AlertDialog instead of inline. open() keeps the ActivityController so the test can push
 * configuration changes and later destroy the activity. The text() overloads read TextViews from
 * either the activity window or a dialog window.
 */
package caltara.johannes.bbs_calculator;

import static caltara.johannes.bbs_calculator.ExperimentMeldingTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FinishCommandsTest {

    /**
     * Returns the controller rather than the activity so configurationChange and the lifecycle
     * calls can be driven later.
     */
    private static ActivityController<FinishCommands> open() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnFinishCommandsClick(null);
        Intent intent = shadowOf(frontPage).getNextStartedActivity();
        assertEquals(FinishCommands.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FinishCommands.class, intent).setup();
    }

    /**
     * Spinner selection listeners are posted, so the looper is idled before the finishers are
     * looked up.
     */
    private static void choose(FinishCommands screen, int character) {
        ((Spinner) screen.findViewById(R.id.character_select_spinner)).setSelection(character);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches views under the finisher container whose text contains finisher, ignoring case.
     * tap() clicks the first of them.
     */
    private static ArrayList<View> shown(FinishCommands screen, String finisher) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.background_finish_command).findViewsWithText(found, finisher, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void tap(FinishCommands screen, String finisher) {
        shown(screen, finisher).get(0).performClick();
    }

    /**
     * Searching the decor view reaches views outside the content layout. The overload below also
     * takes a dialog's decor view.
     */
    private static String text(FinishCommands screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void finishersPerCharacterAndOrientation() {
        ActivityController<FinishCommands> controller = open();
        FinishCommands screen = controller.get();
        // The initial character offers Air Flair 2. Tapping it fills both the title and the
        // condition text.
        tap(screen, "Air Flair 2");
        assertEquals("Air Flair 2", text(screen, R.id.select_finisher_textview));
        assertEquals("Unlocked by: Earn 4000 CP by defeating enemies", text(screen, R.id.finisher_info_textview));

        // Positions 0 and 2 switch to other characters, each with its own finishers.
        choose(screen, 0);
        tap(screen, "Heat Slash 1");
        assertEquals("Unlocked by: Trigger Firestorm Command Style 8 times", text(screen, R.id.finisher_info_textview));
        choose(screen, 2);
        tap(screen, "Magic Pulse 3");
        assertEquals("Magic Pulse 3", text(screen, R.id.select_finisher_textview));
        assertEquals("Unlocked by: Defeat 350 enemies", text(screen, R.id.finisher_info_textview));

        // "+land" adds the landscape qualifier, and the controller applies the new configuration.
        // The inline info then hides and a tap shows a dialog.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.finisher_info_textview).getVisibility());
        tap(screen, "Ice Burst");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ice Burst", text(dialog.getWindow().getDecorView(), R.id.select_finisher_textview));
        assertEquals("Unlocked by: Trigger Diamond Dust and/or Frozen Fortune Command Styles 15 times",
                text(dialog.getWindow().getDecorView(), R.id.finisher_info_textview));

        // Returning to portrait dismisses the dialog, shows the inline info again and keeps the
        // last tapped finisher.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finisher_info_textview).getVisibility());
        assertEquals("Ice Burst", text(screen, R.id.select_finisher_textview));

        // An unknown name leaves only the prefix.
        screen.showSelectedFinisher("Unknown");
        assertEquals("Unlocked by: ", text(screen, R.id.finisher_info_textview));

        // After a full teardown and a fresh start, the spinner is expected on Aqua, with Teleport
        // Strike shown exactly once.
        controller.pause().stop().destroy();
        FinishCommands again = open().get();
        assertEquals("Aqua", ((Spinner) again.findViewById(R.id.character_select_spinner)).getSelectedItem());
        assertEquals(1, shown(again, "Teleport Strike").size());
    }
}
