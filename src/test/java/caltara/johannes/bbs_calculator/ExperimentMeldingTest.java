/*
 * Drives the melding screens through Robolectric the way a user would. A FrontPage click starts an
 * activity. next() reads the recorded start intent and builds the target from it. click() and
 * clickText() press buttons and drain the main looper so posted work runs before the assertions.
 * On the phone layout a slot is filled by opening CommandSelectionActivity or
 * ItemSelectionActivity and picking a button, after which that list must finish and the
 * ExperimentMelding views are checked. The tablet test picks straight from three lists on one
 * screen. Selections are kept in SharedInfo, which the tests both read and write (adding
 * MELDING_INFO rows), so results depend on the table data loaded when FrontPage starts.
 */
package caltara.johannes.bbs_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExperimentMeldingTest {

    /**
     * Takes the newest start recorded on from and removes it from Robolectric's queue. It asserts
     * the start targets expected, then builds and runs that activity through setup with the same
     * intent, so extras the caller set reach it. It fails if from started nothing.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Collects the label of each child in display order. Every child must be a Button or the cast
     * throws, so this only suits the list containers.
     */
    static List<String> texts(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            texts.add(((Button) container.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the first Button whose text matches exactly, then idles the main looper so work
     * posted by the click runs before the caller asserts. When nothing matches, the error lists
     * what was on offer.
     */
    static void click(Activity activity, int containerId, String text) {
        ViewGroup container = activity.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((Button) container.getChildAt(i)).getText().toString().equals(text)) {
                container.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(activity, containerId));
    }

    /**
     * Reverses a copy, because List.of lists can't be reversed in place and the expected constant
     * must stay unchanged for later use.
     */
    private static List<String> reversed(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /**
     * Slots and result views are read through this helper, so each must be a Button for the cast
     * to hold.
     */
    private static String text(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Enters ExperimentMelding through FrontPage's own click handler, passing null for the view,
     * rather than building the activity directly.
     */
    private static ExperimentMelding openPhone() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnExperimentMeldingClick(null);
        return next(frontPage, ExperimentMelding.class);
    }

    /**
     * Opens the list for the given slot, picks an exact label and requires the list to finish. The
     * melding screen is then checked by the caller.
     */
    private static void pick(ExperimentMelding experiment, int slotId, String command) {
        experiment.findViewById(slotId).performClick();
        CommandSelectionActivity list = next(experiment, CommandSelectionActivity.class);
        click(list, R.id.commands_scrollView_container, command);
        assertTrue(list.isFinishing());
    }

    /**
     * Same flow for the crystal slot. The item list reuses the commands container id.
     */
    private static void pickItem(ExperimentMelding experiment, String crystal) {
        experiment.findViewById(R.id.itemSlot).performClick();
        ItemSelectionActivity items = next(experiment, ItemSelectionActivity.class);
        click(items, R.id.commands_scrollView_container, crystal);
        assertTrue(items.isFinishing());
    }

    @Test
    public void phoneMeldsTwoCommandsAndACrystal() {
        ExperimentMelding experiment = openPhone();
        pick(experiment, R.id.commandSlot1, "Quick Blitz");
        // Slot 2 is opened by hand to check that, with Quick Blitz in slot 1, the second list
        // offers only the four commands that meld with it, alphabetically.
        experiment.findViewById(R.id.commandSlot2).performClick();
        CommandSelectionActivity second = next(experiment, CommandSelectionActivity.class);
        assertEquals(List.of("Block", "Fire", "Sliding Dash", "Thunder"), texts(second, R.id.commands_scrollView_container));
        click(second, R.id.commands_scrollView_container, "Sliding Dash");

        // Quick Blitz with Sliding Dash has a main result and a bonus result, so the bonus view
        // must be visible with the lower chance.
        assertEquals("Strike Raid 75%", text(experiment, R.id.result));
        assertEquals(View.VISIBLE, experiment.findViewById(R.id.bonusResult).getVisibility());
        assertEquals("Blitz 25%", text(experiment, R.id.bonusResult));
        // The crystal together with the pair picks the ability shown.
        pickItem(experiment, "Pulsing Crystal");
        assertEquals("Finish Boost", text(experiment, R.id.abilityResult));

        // Replacing slot 2 recalculates at once. A pair with a single result hides the bonus view
        // again, and the ability changes with the pair while the crystal stays.
        pick(experiment, R.id.commandSlot2, "Thunder");
        assertEquals("Thundara 85%", text(experiment, R.id.result));
        assertEquals(View.GONE, experiment.findViewById(R.id.bonusResult).getVisibility());
        assertEquals("Combo F Boost", text(experiment, R.id.abilityResult));
        // With Block and Stop the test expects no ability text, even though the crystal is still
        // selected.
        pick(experiment, R.id.commandSlot2, "Block");
        pick(experiment, R.id.commandSlot1, "Stop");
        assertEquals("Stop Barrier 70%", text(experiment, R.id.result));
        assertEquals("", text(experiment, R.id.abilityResult));

        // Clear puts the placeholder strings back in the slots and empties the selection held in
        // SharedInfo.
        clickText(experiment, R.string.clear);
        assertEquals(experiment.getString(R.string.no_selected_command), text(experiment, R.id.commandSlot1));
        assertEquals(experiment.getString(R.string.no_selected_item), text(experiment, R.id.itemSlot));
        assertEquals("", text(experiment, R.id.result));
        assertEquals("", SharedInfo.getSELECTED_COMMAND_1());

        // A selection made just before leaving must not survive back navigation in SharedInfo.
        pick(experiment, R.id.commandSlot1, "Fire");
        experiment.onBackPressed();
        assertTrue(experiment.isFinishing());
        assertEquals("", SharedInfo.getSELECTED_COMMAND_1());
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and the
     * first hit is clicked. If nothing shows the text, get(0) throws.
     */
    static void clickText(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletMeldsOnOneScreen() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnExperimentMeldingClick(null);
        ExperimentMelding_Tablet tablet = next(frontPage, ExperimentMelding_Tablet.class);
        // The untouched second list is saved to prove later that Clear restores both lists. It
        // never offers an end-tier result such as Strike Raid.
        List<String> whole = texts(tablet, R.id.commands_scrollView_container2);
        assertFalse(whole.contains("Strike Raid"));

        click(tablet, R.id.commands_scrollView_container1, "Quick Blitz");
        assertEquals(List.of("Block", "Fire", "Sliding Dash", "Thunder"), texts(tablet, R.id.commands_scrollView_container2));
        click(tablet, R.id.commands_scrollView_container2, "Sliding Dash");
        // Choosing the second command narrows the first list to partners of Sliding Dash, while
        // slot 1 keeps Quick Blitz.
        assertEquals(List.of("Fire", "Jump", "Quick Blitz"), texts(tablet, R.id.commands_scrollView_container1));
        assertEquals("Quick Blitz", text(tablet, R.id.commandSlot1));
        assertEquals("Strike Raid 75%", text(tablet, R.id.result));
        assertEquals("Blitz 25%", text(tablet, R.id.bonusResult));
        assertEquals(View.VISIBLE, tablet.findViewById(R.id.bonusCommandArrow).getVisibility());
        click(tablet, R.id.commands_scrollView_container3, "Abounding Crystal");
        assertEquals("EXP Chance", text(tablet, R.id.abilityResult));

        click(tablet, R.id.commands_scrollView_container1, "Fire");
        assertEquals("Fire Dash 55%", text(tablet, R.id.result));
        assertEquals(View.GONE, tablet.findViewById(R.id.bonusResult).getVisibility());
        click(tablet, R.id.commands_scrollView_container2, "Quick Blitz");
        click(tablet, R.id.commands_scrollView_container1, "Block");
        click(tablet, R.id.commands_scrollView_container2, "Stop");
        assertEquals("Stop Barrier 70%", text(tablet, R.id.result));
        assertEquals("", text(tablet, R.id.abilityResult));

        ((EditText) tablet.findViewById(R.id.searchBar_EditText3)).setText("ab");
        // Typing into the crystal search filters the third list at once, without idling, and "ab"
        // leaves one crystal.
        assertEquals(List.of("Abounding Crystal"), texts(tablet, R.id.commands_scrollView_container3));

        // After Clear, both command lists hold the full list again.
        clickText(tablet, R.string.clear);
        assertEquals(whole, texts(tablet, R.id.commands_scrollView_container2));
        assertEquals(whole, texts(tablet, R.id.commands_scrollView_container1));
        assertEquals("", text(tablet, R.id.result));
    }

    @Test
    public void listsSortAndSearch() {
        ExperimentMelding experiment = openPhone();
        experiment.findViewById(R.id.commandSlot1).performClick();
        CommandSelectionActivity list = next(experiment, CommandSelectionActivity.class);
        int container = R.id.commands_scrollView_container;
        List<String> alphabetical = List.of("Aero", "Blizzard", "Block", "Cure", "Dodge Roll", "Esuna", "Fira", "Fire",
                "Jump", "Magnet", "Quick Blitz", "Sliding Dash", "Slow", "Stop", "Thundara", "Thunder", "Zero Gravity");
        List<String> byType = List.of("Quick Blitz", "Sliding Dash", "Aero", "Blizzard", "Cure", "Esuna", "Fira", "Fire",
                "Magnet", "Slow", "Stop", "Thundara", "Thunder", "Zero Gravity", "Block", "Dodge Roll", "Jump");
        // Spinner position 0, the starting order, is alphabetical.
        assertEquals(alphabetical, texts(list, container));
        Spinner sortMode = list.findViewById(R.id.sortMode_spinner);
        // Position 1 groups by type: attack commands, then magic, then the rest, each group
        // alphabetical.
        sortMode.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(byType, texts(list, container));
        // Position 2 is reverse alphabetical.
        sortMode.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reversed(alphabetical), texts(list, container));

        EditText search = list.findViewById(R.id.searchBar_EditText);
        // Search ignores case and matches the start of a name: "sL" keeps Slow and Sliding Dash in
        // the current reverse order.
        search.setText("sL");
        assertEquals(List.of("Slow", "Sliding Dash"), texts(list, container));
        // Position 3 is by-type reversed. Slow still precedes Sliding Dash there, and the order
        // becomes plain once the search is emptied.
        sortMode.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Slow", "Sliding Dash"), texts(list, container));
        search.setText("");
        assertEquals(reversed(byType), texts(list, container));

        experiment.findViewById(R.id.itemSlot).performClick();
        ItemSelectionActivity items = next(experiment, ItemSelectionActivity.class);
        EditText itemSearch = items.findViewById(R.id.searchBar_EditText);
        // Item search ignores case as well.
        itemSearch.setText("HUN");
        assertEquals(List.of("Hungry Crystal"), texts(items, container));
        // "crystal" occurs inside Hungry Crystal but doesn't start it, so nothing matches.
        itemSearch.setText("crystal");
        assertEquals(List.of(), texts(items, container));
        itemSearch.setText("");
        // An empty query brings back all seven items.
        assertEquals(7, texts(items, container).size());
    }

    @Test
    public void bonusSplitAtFiftyInEitherOrder() {
        ExperimentMelding experiment = openPhone();
        // Rows follow the table layout: result, first, second, a code, three image names, chance.
        // The second row stores the pair in the opposite order.
        SharedInfo.MELDING_INFO.add(new String[]{"Fire Surge", "Slow", "Stop", "-", "blank", "blank", "dlaqua1", "51"});
        SharedInfo.MELDING_INFO.add(new String[]{"Blitz", "Stop", "Slow", "-", "blank", "blank", "dlaqua1", "50"});
        // Slow comes first in this call, so the pair must be matched in either order. The 51 row
        // wins the main result and the 50 row becomes the visible bonus.
        experiment.calculateMeldingResult("Slow", "Stop");
        assertEquals("Fire Surge 51%", text(experiment, R.id.result));
        assertEquals("Blitz 50%", text(experiment, R.id.bonusResult));
        assertEquals(View.VISIBLE, experiment.findViewById(R.id.bonusCommandTextView).getVisibility());
    }

    @Test
    public void noAbilityWithoutCrystalOrForDash() {
        ExperimentMelding experiment = openPhone();
        // No crystal has been chosen yet, so the ability text stays empty.
        experiment.calculateMeldingResult("Quick Blitz", "Sliding Dash");
        assertEquals("", text(experiment, R.id.abilityResult));
        // A detached Button labelled with the crystal is passed to OnSharedInfoChanged with slot
        // 3, setting the item without opening the item list.
        Button crystal = new Button(experiment);
        crystal.setText("Shimmering Crystal");
        experiment.OnSharedInfoChanged(3, crystal);
        // Even with a crystal selected, Dodge Roll with Jump gives High Jump and no ability text.
        experiment.calculateMeldingResult("Dodge Roll", "Jump");
        assertEquals("High Jump 100%", text(experiment, R.id.result));
        assertEquals("", text(experiment, R.id.abilityResult));
    }

    @Test
    public void endTierCommandsOnlyOfferedForReverseMelding() {
        FrontPage frontPage = Robolectric.buildActivity(FrontPage.class).setup().get();
        frontPage.OnReverseMeldingClick(null);
        CommandSelectionActivity reverse = next(frontPage, CommandSelectionActivity.class);
        // Reverse melding offers results such as Meteor Shower.
        assertTrue(texts(reverse, R.id.commands_scrollView_container).contains("Meteor Shower"));

        frontPage.OnExperimentMeldingClick(null);
        ExperimentMelding experiment = next(frontPage, ExperimentMelding.class);
        // The forward melding list leaves out end-tier results.
        experiment.OnSelectCommand1(null);
        CommandSelectionActivity first = next(experiment, CommandSelectionActivity.class);
        List<String> offered = texts(first, R.id.commands_scrollView_container);
        assertFalse(offered.contains("Meteor Shower") || offered.contains("Strike Raid"));

        // A forward pick must not narrow the reverse list, which must come back identical.
        click(first, R.id.commands_scrollView_container, "Quick Blitz");
        frontPage.OnReverseMeldingClick(null);
        List<String> all = texts(next(frontPage, CommandSelectionActivity.class), R.id.commands_scrollView_container);
        assertEquals(texts(reverse, R.id.commands_scrollView_container), all);
        // Back is pressed so the stored selection is cleared again.
        experiment.onBackPressed();
    }
}
