/*
 * Walks the reverse lookups. A result picked in CommandSelectionActivity opens ReverseCommandMeld,
 * which lists the pairs producing it. Tapping an input there opens another ReverseCommandMeld and
 * extends the path in the action bar subtitle. Ability lookups go from AbilitySelectionActivity to
 * AbilityCalculation, which shows the required crystal and pairs, and enter the same chain. rows()
 * flattens a meld table into strings for comparison, and tap() clicks an input cell and builds the
 * next screen through next().
 */
package caltara.johannes.bbs_calculator;

import static caltara.johannes.bbs_calculator.ExperimentMeldingTest.click;
import static caltara.johannes.bbs_calculator.ExperimentMeldingTest.next;
import static caltara.johannes.bbs_calculator.ExperimentMeldingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReverseMeldingTest {

    /** Each row of a meld table as "first|+ chance|second", or a lone message's text. */
    private static List<String> rows(Activity activity, int tableId) {
        TableLayout table = activity.findViewById(tableId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(i);
                // The middle cell's line break is replaced by a space, so a chance reads as "+
                // 75%".
                rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText()
                        .toString().replace('\n', ' ') + "|" + ((TextView) row.getChildAt(2)).getText());
            } else {
                // A child that is not a row, such as the no-combinations message, must be a
                // TextView.
                rows.add(((TextView) table.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /**
     * Checks cells 0 and 2, the command cells, skipping the chance cell between them. Every child
     * is cast to TableRow, so a table showing only a message makes this throw.
     */
    private static ReverseCommandMeld tap(Activity from, int tableId, String command) {
        TableLayout table = from.findViewById(tableId);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j += 2) {
                if (((TextView) row.getChildAt(j)).getText().toString().equals(command)) {
                    row.getChildAt(j).performClick();
                    return next(from, ReverseCommandMeld.class);
                }
            }
        }
        throw new AssertionError(command + " not in " + rows(from, tableId));
    }

    private static String subtitle(Activity activity) {
        // Throws if the screen has no subtitle set.
        return activity.getActionBar().getSubtitle().toString();
    }

    @Test
    public void reverseMeldListsPairsAndChains() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnReverseMeldingClick(null);
        CommandSelectionActivity list = next(frontPage, CommandSelectionActivity.class);
        // The shared list screen marks reverse mode by its subtitle.
        assertEquals(list.getString(R.string.reverse_melding_main_screen_subtitle), subtitle(list));

        click(list, R.id.commands_scrollView_container, "Strike Raid");
        ReverseCommandMeld strikeRaid = next(list, ReverseCommandMeld.class);
        // Two pairs make Strike Raid, and both are expected in this order.
        assertEquals(List.of("Quick Blitz|+ 75%|Sliding Dash", "Sliding Dash|+ 65%|Jump"),
                rows(strikeRaid, R.id.reverse_meld_container));

        // The same list is clicked again, and next() takes the newest start, so each result gets
        // its own screen.
        click(list, R.id.commands_scrollView_container, "Meteor Shower");
        ReverseCommandMeld meteor = next(list, ReverseCommandMeld.class);
        assertEquals("Meteor Shower", subtitle(meteor));
        assertEquals(List.of("Fira|+ 60%|Thundara"), rows(meteor, R.id.reverse_meld_container));
        // Each hop appends the tapped command to the subtitle path.
        ReverseCommandMeld fira = tap(meteor, R.id.reverse_meld_container, "Fira");
        assertEquals("Meteor Shower/Fira", subtitle(fira));
        assertEquals(List.of("Fire|+ 80%|Blizzard"), rows(fira, R.id.reverse_meld_container));
        ReverseCommandMeld blizzard = tap(fira, R.id.reverse_meld_container, "Blizzard");
        assertEquals("Meteor Shower/Fira/Blizzard", subtitle(blizzard));
        // Blizzard has no producing pair, so the table holds only the message.
        assertEquals(List.of(blizzard.getString(R.string.no_found_combinations)), rows(blizzard, R.id.reverse_meld_container));

        // The extra's default of 1 proves slot 0 is really sent. CLEAR_TOP drops the chain of
        // screens above the list, and this screen finishes.
        blizzard.onSelectAnotherCommand(null);
        Intent back = shadowOf(blizzard).getNextStartedActivity();
        assertEquals(CommandSelectionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("COMMAND_SLOT", 1));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(blizzard.isFinishing());
    }

    @Test
    public void abilityLookupShowsCrystalAndMelds() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnAbilityClick(null);
        AbilitySelectionActivity abilities = next(frontPage, AbilitySelectionActivity.class);
        List<String> all = texts(abilities, R.id.commands_scrollView_container);
        // The full ability list has 29 entries.
        assertEquals(29, all.size());
        assertEquals("Air Combo Plus", all.get(0));
        ((EditText) abilities.findViewById(R.id.searchBar_EditText)).setText("FIR");
        // Ability search ignores case.
        assertEquals(List.of("Fire Boost", "Fire Screen"), texts(abilities, R.id.commands_scrollView_container));

        click(abilities, R.id.commands_scrollView_container, "Fire Boost");
        AbilityCalculation fireBoost = next(abilities, AbilityCalculation.class);
        assertEquals("Shimmering Crystal", ((TextView) fireBoost.findViewById(R.id.required_item_button)).getText().toString());
        // The same pair appears twice, once for each chance it yields.
        assertEquals(List.of("Quick Blitz|+ 75%|Sliding Dash", "Quick Blitz|+ 25%|Sliding Dash"),
                rows(fireBoost, R.id.ability_meld_container));
        // An input tapped from an ability table opens the reverse chain, with the ability as the
        // root of the path.
        ReverseCommandMeld quickBlitz = tap(fireBoost, R.id.ability_meld_container, "Quick Blitz");
        assertEquals("Fire Boost/Quick Blitz", subtitle(quickBlitz));

        ((EditText) abilities.findViewById(R.id.searchBar_EditText)).setText("");
        // Defender is only reachable after the search above has been emptied.
        click(abilities, R.id.commands_scrollView_container, "Defender");
        AbilityCalculation defender = next(abilities, AbilityCalculation.class);
        assertEquals("Soothing Crystal", ((TextView) defender.findViewById(R.id.required_item_button)).getText().toString());
        assertEquals(List.of("Cure|+ 100%|Slow", "Cure|+ 75%|Esuna"), rows(defender, R.id.ability_meld_container));

        // Leaving goes back to the ability list and finishes this screen.
        defender.onSelectAnotherAbility(null);
        Intent back = shadowOf(defender).getNextStartedActivity();
        assertEquals(AbilitySelectionActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(defender.isFinishing());
    }
}
