/*
 * Tests the FrontPage start screen and the table loader that fills SharedInfo. Starting FrontPage
 * must set the title, show four buttons that each start a different screen, and load MELDING_INFO
 * and the command lists from the bundled table. The last test calls extractRecipe directly on
 * made-up lines. It shows that rows are taken only in an exact HTML form and that a row's list
 * index decides whether its result is an attack or magic command.
 */
package caltara.johannes.bbs_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FrontPageTest {

    /**
     * Produces one row in the exact HTML form read by the parser: a result cell with the 00349a
     * colour, two commands, a letter, three image cells and a chance of 80.
     */
    private static String row(String result, String first, String second) {
        return "<tr><td bgcolor=\"00349a\">" + result + "</td><td>" + first + "</td><td>" + second
                + "</td><td>A</td><td> <img width=\"20\" src=\"bbs/dlterra1.png\"><img width=\"20\" src=\"bbs/blank.png\">"
                + "<img width=\"20\" src=\"bbs/blank.png\"></td><td>80</td></tr>";
    }

    @Test
    public void startShowsFourButtonsAndReadsTheTable() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        assertEquals(frontPage.getString(R.string.front_page_title), frontPage.getActionBar().getTitle());

        ViewGroup buttons = frontPage.findViewById(R.id.title_screen_background);
        // The layout's buttons, in order, start these screens.
        Class<?>[] opened = {ExperimentMelding.class, CommandSelectionActivity.class,
                AbilitySelectionActivity.class, FinishCommands.class};
        assertEquals(4, buttons.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each start is taken off the queue here, so the next turn of the loop reads the next
            // button's start.
            buttons.getChildAt(i).performClick();
            assertEquals(opened[i].getName(),
                    shadowOf(frontPage).getNextStartedActivity().getComponent().getClassName());
        }

        // The header row of the bundled table differs from the pattern and is skipped.
        assertEquals(18, SharedInfo.MELDING_INFO.size());
        // A stored row holds eight strings. Image paths are reduced to bare names, so
        // "bbs/dlterra1.png" becomes "dlterra1".
        assertEquals(Arrays.asList("Meteor Shower", "Fira", "Thundara", "F", "dlterra1", "dlventus1", "blank", "60"),
                Arrays.asList(SharedInfo.MELDING_INFO.get(4)));
        // Strike Raid is listed once in the end-tier list, though ReverseMeldingTest shows two
        // pairs making it. Fira is not listed.
        assertTrue(SharedInfo.END_TIER_COMMANDS_LIST.containsAll(Arrays.asList("Meteor Shower", "Strike Raid", "Cura")));
        assertFalse(SharedInfo.END_TIER_COMMANDS_LIST.contains("Fira"));
        assertEquals(1, Collections.frequency(SharedInfo.END_TIER_COMMANDS_LIST, "Strike Raid"));
        assertTrue(SharedInfo.ALL_COMMANDS_LIST.containsAll(Arrays.asList("Jump", "Fira", "Zero Gravity")));
        // Compared as an exact ordered list, so order and the absence of duplicates both matter.
        assertEquals(Arrays.asList("Quick Blitz", "Sliding Dash", "Strike Raid", "Blitz", "Fire Surge", "Fire Dash"),
                SharedInfo.ATTACK_COMMANDS_LIST);
        assertTrue(SharedInfo.MAGIC_COMMANDS_LIST.containsAll(Arrays.asList("Fira", "Thundara", "Aerora")));
        // Fire appears once in the magic list, and Stop Barrier is kept out of it.
        assertEquals(1, Collections.frequency(SharedInfo.MAGIC_COMMANDS_LIST, "Fire"));
        assertFalse(SharedInfo.MAGIC_COMMANDS_LIST.contains("Stop Barrier"));
    }

    @Test
    public void contactMenuOpensAnEmailChooser() {
        // The menu is filled into a RoboMenu, and selecting the contact item must start a chooser
        // that wraps an ACTION_SEND mail intent with the message/rfc822 type, a recipient and this
        // subject.
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        RoboMenu menu = new RoboMenu(frontPage);
        assertTrue(frontPage.onCreateOptionsMenu(menu));
        assertTrue(frontPage.onOptionsItemSelected(menu.findItem(R.id.contact_me_button)));

        Intent chooser = shadowOf(frontPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Birth By Sleep Calculator inquery", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void lineNumbersAndExactHtmlDecideWhatIsRead() {
        // 961 empty strings give indexes 0 to 960, and empty lines match nothing.
        ArrayList<String> lines = new ArrayList<>(Collections.nCopies(961, ""));
        // Boundary rows: indexes 430 to 678 count as attack and 680 to 959 as magic, while rows at
        // 429, 679 and 960 go into neither list.
        lines.set(429, row("Edge Low", "Jump", "Block"));       // line 430
        lines.set(430, row("Attack First", "Jump", "Block"));   // line 431
        lines.set(678, row("Attack Last", "Jump", "Block"));    // line 679
        lines.set(679, row("Edge Mid", "Jump", "Block"));       // line 680
        lines.set(680, row("Magic First", "Jump", "Block"));    // line 681
        lines.set(959, row("Magic Last", "Jump", "Block"));     // line 960
        lines.set(960, row("Edge High", "Jump", "Block"));      // line 961
        // Single quotes around the colour break the exact pattern, so this row is not read.
        lines.set(0, row("Skipped", "Jump", "Block").replace("\"00349a\"", "'00349a'"));
        lines.set(1, row("Three Word Name", "Jump", "Block"));

        // A FrontPage made with new, without any lifecycle, is enough to call extractRecipe, which
        // writes into SharedInfo.
        new FrontPage().extractRecipe(lines);

        // Nine lines were filled and seven rows are kept.
        assertEquals(7, SharedInfo.MELDING_INFO.size());
        assertTrue(SharedInfo.ATTACK_COMMANDS_LIST.containsAll(Arrays.asList("Attack First", "Attack Last")));
        assertTrue(SharedInfo.MAGIC_COMMANDS_LIST.containsAll(Arrays.asList("Magic First", "Magic Last")));
        for (String edge : Arrays.asList("Edge Low", "Edge Mid", "Edge High")) {
            assertFalse(SharedInfo.ATTACK_COMMANDS_LIST.contains(edge) || SharedInfo.MAGIC_COMMANDS_LIST.contains(edge));
        }
        // Inputs are kept once each in order of appearance: Jump, then Block.
        assertEquals(Arrays.asList("Jump", "Block"), SharedInfo.ALL_COMMANDS_LIST);
        // Each kept row has a different result, so the end-tier list grows by one per row.
        assertEquals(7, SharedInfo.END_TIER_COMMANDS_LIST.size());
    }
}
