/*
 * Holds static state shared by the calculator's activities: command names grouped by category, the
 * current experiment selections, the meld table, an ability table and a map from crystal names to
 * numbers. The selection setters store the chosen Button and then call OnSharedInfoChanged on
 * experimentMelding with a slot number, so experimentMelding must be assigned before any setter
 * runs. getIconForCommand chooses an icon by checking which category list contains the name, so
 * the attack and magic lists must be set first. initializeItemToNumberMap must run before the
 * crystal lookups give useful answers.
 */
package caltara.johannes.bbs_calculator;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SharedInfo {
    public static int randomBackgroundID;

    public static ArrayList<String> RENEWAL_COMMANDS_LIST = new ArrayList<>(Arrays.asList("Counter Rush", "Reversal Slash", "Payback Raid", "Counter Hammer", "Payback Fang", "Counter Blast", "Payback Surge"));
    public static ArrayList<String> MOVEMENT_COMMANDS_LIST = new ArrayList<>(Arrays.asList("Jump", "High Jump", "Dodge Roll", "Thunder Roll", "Cartwheel", "Firewheel", "Air Slide", "Ice Slide", "Reversal", "Glide", "Superglide", "Fire Glide", "Sonic Impact", "Slide", "Homing Slide", "Teleport", "Doubleflight"));
    public static ArrayList<String> DEFENSE_COMMANDS_LIST = new ArrayList<>(Arrays.asList("Block", "Renewal Block", "Focus Block", "Stun Block", "Poison Block", "Barrier", "Renewal Barrier", "Focus Barrier", "Confuse Barrier", "Stop Barrier"));
    public static ArrayList<String> SHOTLOCK_COMMANDS_LIST = new ArrayList<>(Arrays.asList("Lightning Ray", "Meteor Shower", "Bio Barrage"));
    /**
     * These four start null and are not filled in this class; getIconForCommand calls contains on
     * the attack and magic lists, so those must be assigned before it runs.
     */
    public static ArrayList<String> ATTACK_COMMANDS_LIST;
    public static ArrayList<String> MAGIC_COMMANDS_LIST;
    public static ArrayList<String> END_TIER_COMMANDS_LIST;
    public static ArrayList<String> ALL_COMMANDS_LIST;

    /**
     * Buttons are held rather than names, and the getters read each button's current label.
     */
    public static Button SELECTED_COMMAND_1;
    public static Button SELECTED_COMMAND_2;
    public static Button SELECTED_ITEM;
    /**
     * Each row is an array of fields; ReverseCommandMeld reads field 0 as the result, fields 1 and
     * 2 as the ingredients and field 7 as the percentage chance.
     */
    public static ArrayList<String[]> MELDING_INFO;

    /**
     * Always applies the same drawable and never reads the configuration, so calling it again
     * after a configuration change just sets that drawable again.
     */
    public static void setRandomBackground(LinearLayout layout, Configuration configuration) {
        layout.setBackgroundResource(R.drawable.clean_background);
    }

    public static void resetExperimentSelection() {
        // The fields are cleared directly, so unlike the setters this does not notify
        // experimentMelding.
        SELECTED_COMMAND_1 = null;
        SELECTED_COMMAND_2 = null;
        SELECTED_ITEM = null;
    }

    /**
     * Sixteen rows of seven ability names each; the rows come in pairs that share their first
     * name, such as the two "Fire Boost" rows.
     */
    public static String[][] abilityMap = {
            {"Fire Boost","Magic Haste","Leaf Bracer","Air Combo Plus","HP Boost","HP Prize Plus","Link Prize Plus"},
            {"Fire Boost","Reload Boost","Finish Boost","Once More","Damage Syphon","HP Prize Plus","EXP Chance"},
            {"Fire Screen","Attack Haste","Finish Boost","Combo Plus","HP Boost","HP Prize Plus","Link Prize Plus"},
            {"Fire Screen","Attack Haste","Leaf Bracer","Combo Plus","HP Boost","HP Prize Plus","Link Prize Plus"},
            {"Blizzard Boost","Magic Haste","Leaf Bracer","Combo Plus","Item Boost","HP Prize Plus","Lucky Strike"},
            {"Blizzard Boost","Reload Boost","Second Chance","Air Combo Plus","Damage Syphon","HP Prize Plus","Lucky Strike"},
            {"Blizzard Screen","Attack Haste","Leaf Bracer","Air Combo Plus","Item Boost","HP Prize Plus","Luck Boost"},
            {"Blizzard Screen","Magic Haste","Combo F Boost","Air Combo Plus","Item Boost","HP Prize Plus","EXP Walker"},
            {"Thunder Boost","Magic Haste","Combo F Boost","Air Combo Plus","HP Boost","Treasure Magnet","Link Prize Plus"},
            {"Thunder Boost","Reload Boost","Combo F Boost","Once More","Defender","Treasure Magnet","EXP Chance"},
            {"Thunder Screen","Attack Haste","Finish Boost","Combo Plus","HP Boost","Treasure Magnet","Link Prize Plus"},
            {"Thunder Screen","Attack Haste","Finish Boost","Combo Plus","HP Boost","Treasure Magnet","Lucky Strike"},
            {"Cure Boost","Magic Haste","Combo F Boost","Combo Plus","Item Boost","Treasure Magnet","Lucky Strike"},
            {"Cure Boost","Reload Boost","Second Chance","Combo Plus","Defender","Treasure Magnet","Lucky Strike"},
            {"Dark Screen","Attack Haste","Finish Boost","Air Combo Plus","Item Boost","Treasure Magnet","Lucky Strike"},
            {"Dark Screen","Magic Haste","Combo F Boost","Air Combo Plus","Item Boost","Treasure Magnet","EXP Walker"}
    };


    /**
     * Null until initializeItemToNumberMap runs; after that it maps the seven "... Crystal" labels
     * built by ItemSelectionActivity to 0 through 6.
     */
    private static HashMap<String, Integer> itemNumberMapping;

    public static void initializeItemToNumberMap() {
        // Each call builds a new map that replaces the old one, so calling this again leaves the
        // same contents.
        itemNumberMapping = new HashMap<>();
        itemNumberMapping.put("Shimmering Crystal", 0);
        itemNumberMapping.put("Fleeting Crystal", 1);
        itemNumberMapping.put("Pulsing Crystal", 2);
        itemNumberMapping.put("Wellspring Crystal", 3);
        itemNumberMapping.put("Soothing Crystal", 4);
        itemNumberMapping.put("Hungry Crystal", 5);
        itemNumberMapping.put("Abounding Crystal", 6);
    }

    public static int getCrystalNumber(String crystalName){
        int number = -1;
        try {
            // An unknown name makes get return null, and unboxing that into an int throws
            // NullPointerException, as does calling this before the map exists; both are caught
            // and leave -1. Example: "Hungry Crystal" gives 5, while "Hungry" gives -1.
            number = itemNumberMapping.get(crystalName);
        } catch(NullPointerException npe){}
        return number;
    }

    public static String getCrystalNameFromInt(int number) {
        // A linear scan over the keys; because the values 0 to 6 are distinct, at most one key can
        // match.
        for (String crystalName :  itemNumberMapping.keySet()) {
            // The Integer is unboxed for the comparison, so numbers are compared, not object
            // identity.
            if(itemNumberMapping.get(crystalName) == number){
                return crystalName;
            }
        }
        // Any number outside 0 to 6, such as the -1 from getCrystalNumber, returns the empty
        // string.
        return "";
    }

    public static String getSELECTED_COMMAND_1() {
        // Returns "" when nothing is selected, so callers always get a string.
        return SELECTED_COMMAND_1 != null ? SELECTED_COMMAND_1.getText().toString() : "";
    }

    public static String getSELECTED_COMMAND_2() {
        return SELECTED_COMMAND_2 != null ? SELECTED_COMMAND_2.getText().toString() : "";
    }

    public static ExperimentMelding experimentMelding;

    public static void setSELECTED_COMMAND_1(Button SELECTED_COMMAND_1) {
        SharedInfo.SELECTED_COMMAND_1 = SELECTED_COMMAND_1;
        // Slot 1 tells the listener which selection changed; passing null clears the slot and
        // still sends the notification.
        experimentMelding.OnSharedInfoChanged(1, SELECTED_COMMAND_1);
    }

    public static void setSELECTED_COMMAND_2(Button SELECTED_COMMAND_2) {
        SharedInfo.SELECTED_COMMAND_2 = SELECTED_COMMAND_2;
        experimentMelding.OnSharedInfoChanged(2, SELECTED_COMMAND_2);
    }

    public static void setSELECTED_ITEM(Button SELECTED_ITEM){
        SharedInfo.SELECTED_ITEM = SELECTED_ITEM;
        // Items use slot 3, after the two command slots.
        experimentMelding.OnSharedInfoChanged(3, SELECTED_ITEM);
    }

    public static Drawable getIconForCommand(String command, Context context){
        Drawable icon = null;
        // The lists are checked in a fixed order and the first one that contains the exact name
        // decides the icon, so a name in two lists gets the earlier list's icon.
        if (ATTACK_COMMANDS_LIST.contains(command)) {
            icon =  context.getResources().getDrawable(R.drawable.icon_attack);
        } else if (MAGIC_COMMANDS_LIST.contains(command)) {
            icon = context.getResources().getDrawable(R.drawable.icon_magic_transparent);
        } else if (DEFENSE_COMMANDS_LIST.contains(command)) {
            icon = context.getResources().getDrawable(R.drawable.icon_defense_transparent);
        } else if (MOVEMENT_COMMANDS_LIST.contains(command)) {
            icon = context.getResources().getDrawable(R.drawable.icon_movement);
        } else if (RENEWAL_COMMANDS_LIST.contains(command)) {
            icon = context.getResources().getDrawable(R.drawable.icon_renewal_transparent);
        } else if (SHOTLOCK_COMMANDS_LIST.contains(command)){
            icon = context.getResources().getDrawable(R.drawable.icon_shotlock);
        }
        // Null when no category matched; callers pass it straight to
        // setCompoundDrawablesWithIntrinsicBounds, which then shows no icon.
        return icon;
    }
}
