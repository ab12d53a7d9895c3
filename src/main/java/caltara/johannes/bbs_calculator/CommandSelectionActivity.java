/*
 * Lets the user pick a command in one of the roles set by the "COMMAND_SLOT" extra. For slots 1
 * and 2 it lists only commands that SharedInfo.MELDING_INFO pairs with the command already in the
 * other slot, stores the tapped button in SharedInfo and closes. For slot 0 it lists all commands,
 * end-tier ones included, and opens ReverseCommandMeld for the tapped one. onCreate must call
 * filterIllegalCommands before createSortedButtonLists, which builds each button once and shares
 * it among four ordered lists. The sort spinner and the search bar both redraw the container from
 * sortingMode, with the search applied on top of the chosen order.
 */
package caltara.johannes.bbs_calculator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;

public class CommandSelectionActivity extends ActionBarActivity {

    /**
     * Names allowed in the current slot; createSortedButtonLists makes buttons only for names
     * found here.
     */
    private ArrayList<String> possibleCommands;

    /**
     * The four lists hold the same Button objects in different orders, so only one list's buttons
     * can be attached to the container at a time.
     */
    private ArrayList<Button> commands_sorted_alphabetically;
    private ArrayList<Button> commands_sorted_alphabetically_reversed;
    private ArrayList<Button> commands_sorted_byType;
    private ArrayList<Button> commands_sorted_byType_reversed;
    /**
     * The list whose order is on screen; displayCommandsFilteredBySearch redraws the container
     * from it.
     */
    private ArrayList<Button> sortingMode = commands_sorted_alphabetically;

    private int commandSlot;
    private LinearLayout buttonScrollView;
    private EditText searchBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command_selection);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());

        //Read intent to check command slot
        Intent intent = getIntent();
        // A missing extra means slot 1. Slot 0 is reverse melding; slots 1 and 2 are the two meld
        // experiment slots.
        commandSlot = intent.getIntExtra("COMMAND_SLOT",1);
        ActionBar ab = getSupportActionBar();

        if(commandSlot == 0) {
            ab.setTitle(R.string.reverse_melding_title);
            ab.setSubtitle(R.string.reverse_melding_main_screen_subtitle);
        } else {
            ab.setTitle(R.string.meld_experiment_title);
            ab.setSubtitle(R.string.meld_experiment_select_command_subtitle);
        }

        searchBar = (EditText) findViewById(R.id.searchBar_EditText);
        searchBar.addTextChangedListener(searchBarChangeListener);
        searchBar.setOnFocusChangeListener(hideKeyboardListener);

        //Set ScrollView layout
        buttonScrollView = (LinearLayout) findViewById(R.id.commands_scrollView_container);

        //Set spinner (sortMode) layout
        Spinner spinner = (Spinner) findViewById(R.id.sortMode_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sortMode_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(sortModeListener);

        // Order matters: the button lists built next include only names already in
        // possibleCommands.
        filterIllegalCommands();
        createSortedButtonLists();

        // The first display is alphabetical.
        for(Button b : commands_sorted_alphabetically) {
            buttonScrollView.addView(b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void createSortedButtonLists() {
        commands_sorted_alphabetically = new ArrayList<>();
        commands_sorted_byType = new ArrayList<>();
        commands_sorted_alphabetically_reversed = new ArrayList<>();
        commands_sorted_byType_reversed = new ArrayList<>();

        ArrayList<Button> temp_attack_commands = new ArrayList<>();
        ArrayList<Button> temp_magic_commands = new ArrayList<>();
        ArrayList<Button> temp_movement_commands = new ArrayList<>();
        ArrayList<Button> temp_defense_commands = new ArrayList<>();
        ArrayList<Button> temp_renewal_commands = new ArrayList<>();
        ArrayList<Button> temp_shotlock_commands = new ArrayList<>();

        // This is a reference, not a copy: the add, remove and sort below change
        // SharedInfo.ALL_COMMANDS_LIST itself, and so what possibleCommands and other screens see.
        ArrayList<String> alphabeticallySortedCommandsList = SharedInfo.ALL_COMMANDS_LIST;

        if(commandSlot == 0) {
            // Checking only the first end-tier name stops repeated visits to slot 0 from adding
            // the end-tier list twice.
            if(!alphabeticallySortedCommandsList.contains(SharedInfo.END_TIER_COMMANDS_LIST.get(0))) {
                alphabeticallySortedCommandsList.addAll(SharedInfo.END_TIER_COMMANDS_LIST);
            }
        } else {
            // Meld experiment slots never offer end-tier commands.
            alphabeticallySortedCommandsList.removeAll(SharedInfo.END_TIER_COMMANDS_LIST);
        }

        Collections.sort(alphabeticallySortedCommandsList);

        //Create alphabetically sorted buttons
        for(String s : alphabeticallySortedCommandsList) {
            // Example: if slot 2 holds X and MELDING_INFO rows pair X with Y and with Z, only Y
            // and Z get buttons when choosing slot 1.
            if(possibleCommands.contains(s)) {
                Button commandButton = new Button(this);
                commandButton.setLayoutParams(new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
                commandButton.setAllCaps(false);
                commandButton.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(s, this), null, null, null);
                // A command may be in several type lists or in none; one in none still appears in
                // the alphabetical orders but not in the type orders.
                if(SharedInfo.ATTACK_COMMANDS_LIST.contains(s)) temp_attack_commands.add(commandButton);
                if(SharedInfo.MAGIC_COMMANDS_LIST.contains(s)) temp_magic_commands.add(commandButton);
                if(SharedInfo.DEFENSE_COMMANDS_LIST.contains(s)) temp_defense_commands.add(commandButton);
                if(SharedInfo.MOVEMENT_COMMANDS_LIST.contains(s)) temp_movement_commands.add(commandButton);
                if(SharedInfo.RENEWAL_COMMANDS_LIST.contains(s)) temp_renewal_commands.add(commandButton);
                if(SharedInfo.SHOTLOCK_COMMANDS_LIST.contains(s)) temp_shotlock_commands.add(commandButton);
                commandButton.setBackgroundResource(R.drawable.button_custom_black);
                commandButton.setText(s);
                commandButton.setGravity(Gravity.CENTER_VERTICAL);
                commandButton.setOnClickListener(commandButtonListener);
                commands_sorted_alphabetically.add(commandButton);
                commands_sorted_alphabetically_reversed.add(commandButton);
            }
        }

        // Type order is attack, magic, defense, movement, renewal, shotlock; inside each group
        // names stay alphabetical because the loop above walked the sorted list.
        for(Button s : temp_attack_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        for(Button s : temp_magic_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        for(Button s : temp_defense_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        for(Button s : temp_movement_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        for(Button s : temp_renewal_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        for(Button s : temp_shotlock_commands) {
            commands_sorted_byType.add(s);
            commands_sorted_byType_reversed.add(s);
        }

        // Reversing after filling makes each reversed list the exact mirror of its forward list,
        // groups included.
        Collections.reverse(commands_sorted_alphabetically_reversed);
        Collections.reverse(commands_sorted_byType_reversed);

    }

    public View.OnClickListener commandButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Slots 1 and 2 hand the Button itself to SharedInfo and finish back to the caller;
            // slot 0 stays open and pushes ReverseCommandMeld on top.
            if(commandSlot == 1) {
                SharedInfo.setSELECTED_COMMAND_1((Button)v);
                finish();
            } else if(commandSlot == 2) {
                SharedInfo.setSELECTED_COMMAND_2((Button)v);
                finish();
            } else if(commandSlot == 0) {
                startReverseCommandMeldActivity(((Button) v).getText().toString());
            }
        }
    };

    public void filterIllegalCommands() {
        possibleCommands = new ArrayList<>();
        String otherCommand;

        // Slot 0 (reverse melding) has no other slot, so it is not limited by either command.
        if (commandSlot == 1) {
            // Slot 1 is limited by the command in slot 2, and slot 2 by the one in slot 1.
            otherCommand = SharedInfo.getSELECTED_COMMAND_2();
        } else if (commandSlot == 2) {
            otherCommand = SharedInfo.getSELECTED_COMMAND_1();
        } else {
            otherCommand = "";
        }

        // Each row naming the other command adds the command on its other side; duplicates are
        // harmless because possibleCommands is only read with contains.
        for (String[] info : SharedInfo.MELDING_INFO) {
            if (otherCommand.equals(info[1])) {
                possibleCommands.add(info[2]);
            } else if (otherCommand.equals(info[2])) {
                possibleCommands.add(info[1]);
            }
        }

        // When the other command is empty, every command is allowed, and possibleCommands becomes
        // the shared ALL_COMMANDS_LIST itself.
        if (otherCommand.equals("")) {
            possibleCommands = SharedInfo.ALL_COMMANDS_LIST;
        }

    }

    /**
     * Listener for the searchBar view.
     */
    public TextWatcher searchBarChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the list follows each keystroke.
            displayCommandsFilteredBySearch(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public View.OnFocusChangeListener hideKeyboardListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //Hide the keyboard when the user selects the list of buttons.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs on both gaining and losing focus, so the keyboard is hidden either way.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

    /**
     * Listener for the sortMode spinner.
     */

    public AdapterView.OnItemSelectedListener sortModeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Re-applying the current search afterwards keeps the filter in force under the new
            // order.
            sortCommandButtons(parent.getItemAtPosition(position).toString());
            displayCommandsFilteredBySearch(searchBar.getText().toString());
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            //Do nothing
        }
    };

    /**
     * Sets how the buttons are sorted on the activity screen.
     *
     * @param mode name of the selected sorting mode.
     */
    public void sortCommandButtons(String mode) {
        buttonScrollView.removeAllViews();

        // These literals must match the spinner item text exactly; an unmatched name leaves the
        // container empty and sortingMode unchanged.
        if (mode.equals("Alphabetically")) {
            sortingMode = commands_sorted_alphabetically;
            for(Button b : commands_sorted_alphabetically) {
                buttonScrollView.addView(b);
            }

        } else if (mode.equals("Type")) {
            sortingMode = commands_sorted_byType;
            for(Button b : commands_sorted_byType) {
                buttonScrollView.addView(b);
            }


        } else if (mode.equals("Alphabetically-Reversed")) {
            sortingMode = commands_sorted_alphabetically_reversed;
            for(Button b : commands_sorted_alphabetically_reversed) {
                buttonScrollView.addView(b);
            }

        } else if (mode.equals("Type-Reversed")) {
            sortingMode = commands_sorted_byType_reversed;
            for(Button b : commands_sorted_byType_reversed) {
                buttonScrollView.addView(b);
            }
        }
    }

    /**
     * Overload used by the search filter to redraw the full chosen list before pruning it.
     */
    public void sortCommandButtons(ArrayList<Button> mode) {
        buttonScrollView.removeAllViews();
        sortingMode = mode;
        for(Button b : mode) {
            buttonScrollView.addView(b);
        }
    }

    /**
     * Displays only the commands whose names start with the search text.
     *
     * @param searchCriteria string that represents the text the user wants to use as a filter.
     */
    public void displayCommandsFilteredBySearch(String searchCriteria) {
        // Re-attaches every button of the current order first, so narrowing and widening the
        // search both start from the full list.
        sortCommandButtons(sortingMode);

        for (Button b : sortingMode) {
            String LowerCaseCommandName = b.getText().toString().toLowerCase();
            String LowerCaseSearchCriteria = searchCriteria.toLowerCase();
            // Case-insensitive prefix test: "ab" keeps "Abc" but drops "Cab"; an empty search
            // keeps every button.
            if (!LowerCaseCommandName.startsWith(LowerCaseSearchCriteria)) buttonScrollView.removeView(b);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks a background for the new configuration, e.g. after a rotation.
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
    }

    public void startReverseCommandMeldActivity(String command) {
        Intent intent = new Intent(this, ReverseCommandMeld.class);
        intent.putExtra("COMMAND", command);
        // Empty because this screen has no ability behind it, unlike AbilityCalculation, which
        // passes its ability subtitle.
        intent.putExtra("PREVIOUS_SUBTITLE", "");
        startActivity(intent);
    }

}
