package caltara.johannes.bbs_calculator;

import android.app.ActionBar.LayoutParams;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;

public class ExperimentMelding_Tablet extends ActionBarActivity {
	
	private LinearLayout backgroundLayout;
	private Button command1Selection ,command2Selection, itemSelection;
	private Button commandSlot1, commandSlot2, itemSlot, result, bonusResult, ability;
	private EditText searchBar_command1, searchBar_command2, searchBar_item;
	private LinearLayout buttonScrollView_command1, buttonScrollView_command2, buttonScrollView_item;
	/**
	 * Stores a list of buttons for each particular sorting mode. Stored to avoid creating *new* button instances each time the user alters the list. 
	 */
	private ArrayList<Button> commands_sorted_alphabetically_command1, 
	                          commands_sorted_alphabetically_reversed_command1, 
	                          commands_sorted_byType_command1, 
	                          commands_sorted_byType_reversed_command1, 
	            
	                          commands_sorted_alphabetically_command2, 
	                          commands_sorted_alphabetically_reversed_command2, 
	                          commands_sorted_byType_command2, 
	                          commands_sorted_byType_reversed_command2, 
	                          itemButtonList_item;
	/**
	 * Stores the command buttons currently in view (performs searches, sorts etc within the lists in this variable)
	 */
	private ArrayList<Button> sortingMode_command1 = commands_sorted_alphabetically_command1, 
	                          sortingMode_command2 = commands_sorted_alphabetically_command2;
	/**
	 * Commands that are possible to meld to the other fusion command slot.
	 */
	private ArrayList<String> possibleCommands_command1, possibleCommands_command2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experiment_melding);
		
		backgroundLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
		backgroundLayout.setBackgroundResource(R.drawable.clean_background);
		
		ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.meld_experiment_title);       // set the top title
		ab.setSubtitle(R.string.meld_experiment_main_screen_subtitle); // set the subtitle
		
		// The slot buttons must be bound first, because later steps and listeners write to them.
		initExperiment();
		initCommand1();
		initCommand2();
		initItemSelection();
		// The bonus row starts hidden and is shown only when a match falls at 50% or below.
		toggleBonusCommandResult(false);
	}
	
	
	private void initExperiment() {
		commandSlot1 = (Button) findViewById(R.id.commandSlot1);
		commandSlot2 = (Button) findViewById(R.id.commandSlot2);
		itemSlot	 = (Button) findViewById(R.id.itemSlot);
		result 		 = (Button) findViewById(R.id.result);
		bonusResult  = (Button) findViewById(R.id.bonusResult);
		ability      = (Button) findViewById(R.id.abilityResult);
	}
	
	/**
	 * Item selection initialization.
	 */
	private void initItemSelection() {
		// Initialize search capability to search among items
		searchBar_item = (EditText) findViewById(R.id.searchBar_EditText3);
		searchBar_item.addTextChangedListener(searchBarChangeListener_item);
		searchBar_item.setOnFocusChangeListener(hideKeyboardListener);
		
		// create buttons for the different items and set up capability for the user to click on item buttons
		buttonScrollView_item = (LinearLayout) findViewById(R.id.commands_scrollView_container3);
		createItemButtons();
	}
	/**
	 * Navigation and display initialization for command 1 slot.
	 */
	private void initCommand1() {
		// Initialize search capability to search among commands in slot 1.
		searchBar_command1 = (EditText) findViewById(R.id.searchBar_EditText1);
		searchBar_command1.removeTextChangedListener(searchBarChangeListener1);
		searchBar_command1.addTextChangedListener(searchBarChangeListener1);
		searchBar_command1.setOnFocusChangeListener(hideKeyboardListener);
				
		// Initialize command buttons display for accepting command choice in slot 1.
		buttonScrollView_command1 = (LinearLayout) findViewById(R.id.commands_scrollView_container1);
		
		// Read in commands and set up capability for user to click on the corresponding command buttons.
		Spinner spinner = (Spinner) findViewById(R.id.sortMode_spinner1);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sortMode_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(sortModeListener1);
		// The allowed commands must be computed before the buttons are built, because
		// createSortedButtonLists1 reads possibleCommands_command1.
		filterIllegalCommands1();
		createSortedButtonLists1();
		// The alphabetical order is shown first, matching the first entry of the spinner.
		for(Button b : commands_sorted_alphabetically_command1) {
			buttonScrollView_command1.addView(b);
		}
	}
	/**
	 * Navigation and display initialization for command 2 slot.
	 */
	private void initCommand2() {
		// Initialize search capability to search among commands in slot 2.
		searchBar_command2 = (EditText) findViewById(R.id.searchBar_EditText2);
		searchBar_command2.removeTextChangedListener(searchBarChangeListener2);
		searchBar_command2.addTextChangedListener(searchBarChangeListener2);
		searchBar_command2.setOnFocusChangeListener(hideKeyboardListener);
				
		// Initialize command buttons display for accepting command choice in slot 2.
		buttonScrollView_command2 = (LinearLayout) findViewById(R.id.commands_scrollView_container2);			
		
		// Read in commands and set up capability for user to click on the corresponding command buttons.
		Spinner spinner = (Spinner) findViewById(R.id.sortMode_spinner2);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sortMode_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(sortModeListener2);
		// possibleCommands_command2 must be filled before createSortedButtonLists2 reads it.
		filterIllegalCommands2();
		createSortedButtonLists2();
		for(Button b : commands_sorted_alphabetically_command2) {
			buttonScrollView_command2.addView(b);
		}
	}  
	
	public void createItemButtons() {
		// The button label is each item name followed by " Crystal", for example "Soothing
		// Crystal".
		String items[] = { "Shimmering", "Fleeting", "Pulsing", "Wellspring", "Soothing", "Hungry", "Abounding"};		
		itemButtonList_item = new ArrayList<Button>();
		for(String s : items) {		
			Button itemButton = new Button(this);
			itemButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			itemButton.setAllCaps(false);
			itemButton.setText(s + " Crystal");
			itemButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_item), null, null, null);			
			itemButton.setGravity(Gravity.CENTER_VERTICAL);
			itemButton.setBackgroundResource(R.drawable.button_custom_black);
			itemButton.setOnClickListener(itemButtonListener);			
			buttonScrollView_item.addView(itemButton);
			itemButtonList_item.add(itemButton);
		}
	} 
	
	/**
	 * Main function which serves to calculate the result of melding the two commands and displaying them in the appropriate text views.
	 * 
	 * @param commandItem1, name of the command in text view 1
	 * @param commandItem2, name of the command in text view 2
	 */
	public void calculateMeldingResult(String commandItem1, String commandItem2){ 
		// The result, ability and any bonus shown for an earlier pair are emptied before the new pair is looked up.
		result.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		result.setText("");
		ability.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		ability.setText("");
		bonusResult.setVisibility(View.GONE);										  // Default is to hide the bonus result 
		toggleBonusCommandResult(false);
		
        // Each MELDING_INFO row holds the result name in column 0, the two input commands in
        // columns 1 and 2, an ability type letter in column 3, three character tags in columns 4
        // to 6, and a percentage in column 7. The loop does not stop at the first match, so if
        // several rows match, the last one overwrites the button text.
        for (String []s : SharedInfo.MELDING_INFO) {
            // The two inputs are matched in either order, so the same row applies whichever slot
            // holds which command.
            if (s[1].equals(commandItem1) && s[2].equals(commandItem2) || 
           		s[1].equals(commandItem2) && s[2].equals(commandItem1)) {
            	Button commandResult, abilityResult;
            	// A rate above 50 fills the main result button and anything at 50 or below fills
            	// the bonus slot, which is then made visible. For example, a row with "40" in
            	// column 7 shows as "<name> 40%" in the bonus slot.
            	if (Integer.parseInt(s[7]) > 50) {
            		commandResult = result;
            		abilityResult = itemSlot;
            	} else {
            		commandResult = bonusResult;	
            		abilityResult = itemSlot;
            		toggleBonusCommandResult(true);
            	}       		
            	
            	// The text is built from the result name, a space, the percentage and a '%' sign.
            	// The character icon is drawn on the right side.
            	commandResult.setText(s[0] + ' ' + s[7] + '%');
            	commandResult.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(s[0], this), null, getCharacterIcon(s[4], s[5], s[6]), null);
           		calculateGainedAbility(abilityResult, s[3]);
            } 
        }
	}

	/**
	 * Calculates the character's gained ability from melding
	 * 
	 * @param b Button being modified
	 * @param type Character(s) that the command is meant for
	 */
	private void calculateGainedAbility(Button b, String type) {
    	// A type of "-" means the row grants no ability, so the ability button stays as
    	// calculateMeldingResult emptied it.
    	if(type.equals("-"))
    		return;
    	// The ability column comes from the text on the passed button, which is the item slot.
    	// That gives -1 until a crystal is chosen, and the method then returns without touching
    	// the ability button.
    	int crystalIndex = SharedInfo.getCrystalNumber(b.getText().toString());
    	// The first character of the type is turned into a zero-based row index by subtracting 65,
    	// the code of 'A'. So "A" gives 0 and "C" gives 2.
    	int meldIndex = stringToBytesASCII(type)[0] - 65;
    	if(crystalIndex == -1)
    		return;
    	String gainedAbility = SharedInfo.abilityMap[meldIndex][crystalIndex];
    	ability.setText(gainedAbility);
    	ability.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ability), null, null, null);
    }
	
	/**
	 * Listener that handles receiving a signal when any of the three slots' displays has changed 
	 * and triggers the corresponding evaluation of any possible commands and the result.
	 * 
	 * @param slot, which slot had its information changed, "1" for command 1 slot, "2" for command 2 slot.
	 *         and "3" for item slot.
	 */
	public void OnSharedInfoChanged(int slot, Button b) {
		System.out.println("filtering commands " + slot);
		if(slot == 1) {
			commandSlot1.setText(b.getText());
			commandSlot1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			// Index 0 of the compound drawables is the left icon, which is the only one the slot
			// copies.
			Drawable [] d = b.getCompoundDrawables();
			commandSlot1.setCompoundDrawablesWithIntrinsicBounds(d[0], null, null, null);
			// Choosing command 1 changes which commands can meld with it, so the slot 2 list is
			// rebuilt from filterIllegalCommands2, which reads command1Selection. This relies on
			// the click listener setting command1Selection before this call.
			initCommand2();
		}
		if(slot == 2) {
			commandSlot2.setText(b.getText());
			commandSlot2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			Drawable [] d = b.getCompoundDrawables();
			commandSlot2.setCompoundDrawablesWithIntrinsicBounds(d[0], null, null, null);
			// The mirror case: a slot 2 choice rebuilds the slot 1 list.
			initCommand1();
		}
		if(slot == 3) {
			itemSlot.setText(b.getText());
			itemSlot.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			Drawable [] d = b.getCompoundDrawables();
			itemSlot.setCompoundDrawablesWithIntrinsicBounds(d[0], null, null, null);
		}		
		// The result is recalculated after every slot change, including item changes, because the
		// gained ability depends on the crystal as well as the two commands.
		calculateMeldingResult(commandSlot1.getText().toString(), commandSlot2.getText().toString());
	}
	
	/**
	 * Show/hide the bonus command result element based on whether or not true or false is being sent in as an argument
	 * 
	 * @param b, if true, then show the bonus command result element. Otherwise, hide the result element.
	 */
	private void toggleBonusCommandResult(boolean b) {
		if(b) {
			bonusResult.setVisibility(View.VISIBLE);
			findViewById(R.id.bonusCommandArrow).setVisibility(View.VISIBLE);
			findViewById(R.id.bonusCommandTextView).setVisibility(View.VISIBLE);
		} else {
			bonusResult.setVisibility(View.GONE);
			findViewById(R.id.bonusCommandArrow).setVisibility(View.GONE);
			findViewById(R.id.bonusCommandTextView).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the character icon/s that should apply based on input parameters. This method handles all combinations of terra, agua & ventus.
	 * 
	 * @param t Must be the terra character tag
	 * @param v Must be the ventus character tag
	 * @param a Must be the agua character tag
	 * @return The character icons to be displayed.
	 */
	private Drawable getCharacterIcon(String t, String v, String a) {
		Drawable d;
		// Only the tags "dlterra1", "dlventus1" and "dlaqua1" count as present. The final fallback
		// shows the aqua icon even when no tag is present.
		if(t.equals("dlterra1")) {
			if(v.equals("dlventus1")) {
				if(a.equals("dlaqua1")) d = getResources().getDrawable(R.drawable.icon_terra_ventus_aqua);
				else 					d = getResources().getDrawable(R.drawable.icon_terra_ventus);
			} else {
				if(a.equals("dlaqua1")) d = getResources().getDrawable(R.drawable.icon_terra_aqua);
				else 					d = getResources().getDrawable(R.drawable.icon_terra_medium);
			}
		} else { // If terra is not in command, then ventus+aqua can be displayed
			if(v.equals("dlventus1")) {
				if(a.equals("dlaqua1")) d = getResources().getDrawable(R.drawable.icon_ventus_aqua);
				else 					d = getResources().getDrawable(R.drawable.icon_ventus);
			} else {
				d = getResources().getDrawable(R.drawable.icon_aqua);
			}
		}
		return d;
	}

	/**
	 * Converts a String to its ASCII byte representation.
	 * 
	 * @param str String to be converted
	 * @return Byte array of ASCII character values
	 */
	private static byte[] stringToBytesASCII(String str) {
		char[] buffer = str.toCharArray();
		byte[] b = new byte[buffer.length];
		for (int i = 0; i < b.length; i++) {
			// Each char is cut to its low 8 bits. Only the first byte is used, to get the ability
			// row index.
			b[i] = (byte) buffer[i];	
		}
		return b;
	}
	
	/**
	 * Resets the experiment to its initial state.
	 * 
	 * @param v The view clicked to send the resetting signal.
	 */ 
	public void OnClearData(View v) {
		commandSlot1.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		commandSlot1.setText(R.string.no_selected_command);
		commandSlot2.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		commandSlot2.setText(R.string.no_selected_command);
		itemSlot.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		itemSlot.setText(R.string.no_selected_item);
		result.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		result.setText("");
		ability.setCompoundDrawablesWithIntrinsicBounds(null,  null, null, null);
		ability.setText("");
		toggleBonusCommandResult(false);
		
		// The selections are cleared before the lists are rebuilt, so both slots again offer every
		// command.
		command1Selection = null;
		command2Selection = null;
		initCommand1();
		initCommand2();
	}
	/**
	 * Listener for when the user clicks on an item button.
	 */
	public OnClickListener itemButtonListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			itemSelection = (Button) v;
			OnSharedInfoChanged( 3, itemSelection );
		}
	}; 
	/**
	 * Listener for when the user alters the text input in the item search bar.
	 */
	public TextWatcher searchBarChangeListener_item = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			displayItemsFilteredBySearch(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {					
		}
	};
	/**
	 * Listener for whether or not the user has clicked outside the searchbar (and thus lost focus on the searchbar).
	 * If so, hide the keyboard.
	 */
	public OnFocusChangeListener hideKeyboardListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
           	// The keyboard is hidden on both gaining and losing focus, because hasFocus is not
           	// checked.
           	InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);                       
        }
    };	    
    /**
	 * Listener for when the user alters the text input in the command 1 search bar.
	 */
	public TextWatcher searchBarChangeListener1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			displayCommandsFilteredBySearch1(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {					
		}
	};
	/**
	 * Listener for when the user alters the text input in the command 2 search bar.
	 */
	public TextWatcher searchBarChangeListener2 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			displayCommandsFilteredBySearch2(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {					
		}
	};
	/**
	 * Listener for when the user clicks on a command 2 button.
	 */
	public OnClickListener commandButtonListener2 = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			command2Selection = (Button) v;
			OnSharedInfoChanged( 2, command2Selection );
		}
	}; 
	/**
	 * Listener for when the user clicks on a command 1 button.
	 */
	public OnClickListener commandButtonListener1 = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			command1Selection = (Button) v;
			OnSharedInfoChanged( 1, command1Selection);
		}
	}; 
	
	/**
	 * Listener for when the user changes the sorting mode in command 1.
	 */
	public OnItemSelectedListener sortModeListener1 = new OnItemSelectedListener() {

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int pos,
	            long id) {   	
	        // The buttons are re-sorted first and the current search text is then applied again,
	        // so changing the order keeps the filter.
	        sortCommandButtons1(parent.getItemAtPosition(pos).toString());
	       	displayCommandsFilteredBySearch1(searchBar_command1.getText().toString());
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	};	
	/**
	 * Listener for when the user changes the sorting mode in command 2.
	 */
	public OnItemSelectedListener sortModeListener2 = new OnItemSelectedListener() {

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int pos,
	            long id) {
	    	// Same as for slot 1: sort first, then apply the existing search text again.
	    	sortCommandButtons2(parent.getItemAtPosition(pos).toString());
           	displayCommandsFilteredBySearch2(searchBar_command2.getText().toString());
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	};
	/**
	 * Takes in a search String parameter and displays the command 1 buttons (performs the search) based on the search value.
	 * @param searchCriteria String to base the search on.
	 */
	public void displayCommandsFilteredBySearch1(String searchCriteria) {
		// All buttons of the current mode are put back first, so a search that gets shorter or is
		// cleared brings back buttons that an earlier, longer search removed.
		sortCommandButtons1(sortingMode_command1);
		for(Button b : sortingMode_command1) {
			String lowerCaseCommandName = b.getText().toString().toLowerCase();
			String lowerCaseSearchCriteria = searchCriteria.toLowerCase();
			// The match is a case-insensitive prefix test. An empty search matches every button,
			// so all of them stay.
			if(!lowerCaseCommandName.startsWith(lowerCaseSearchCriteria)) {
				buttonScrollView_command1.removeView(b);
			}
		}
	}
	/**
	 * Takes in a search String parameter and displays the item buttons (performs the search) based on the search value.
	 * @param searchCriteria String to base the search on.
	 */
	public void displayItemsFilteredBySearch(String searchCriteria) {
		// The item list is rebuilt from the full list on every keystroke for the same reason:
		// removed buttons must be able to return.
		buttonScrollView_item.removeAllViews();
		for(Button b : itemButtonList_item) {
			buttonScrollView_item.addView(b);
		}
		for(Button b : itemButtonList_item) {
			String lowerCaseCommandName = b.getText().toString().toLowerCase();
			String lowerCaseSearchCriteria = searchCriteria.toLowerCase();
			if(!lowerCaseCommandName.startsWith(lowerCaseSearchCriteria)) {
				buttonScrollView_item.removeView(b);
			}
		}
	}
	/**
	 * Displays command 1 commands based on sorting mode chosen (i.e. Alphabetically or Type).
	 * 
	 * @param mode Mode to implement
	 */
	public void sortCommandButtons1(ArrayList<Button> mode) {	
		buttonScrollView_command1.removeAllViews();
		// The given list becomes the mode that later searches filter against.
		sortingMode_command1 = mode;
		for(Button b : mode) {
			buttonScrollView_command1.addView(b);
		}
	}
	/**
	 * Re-displays the command 1 buttons in the order given by the named sorting mode.
	 * 
	 * @param mode Mode to implement
	 */
	public void sortCommandButtons1(String mode) {
		buttonScrollView_command1.removeAllViews();
		// The names compared here must match the entries of R.array.sortMode_array exactly. Any
		// other name leaves the container empty and sortingMode_command1 unchanged.
		if(mode.equals("Alphabetically")) {
			sortingMode_command1 = commands_sorted_alphabetically_command1;
			for(Button b : commands_sorted_alphabetically_command1) {
				buttonScrollView_command1.addView(b);
			}	
		} else if(mode.equals("Type")) {
			sortingMode_command1 = commands_sorted_byType_command1;
			for(Button b : commands_sorted_byType_command1) {
				buttonScrollView_command1.addView(b);
			}	
		} else if(mode.equals("Alphabetically-Reversed")) {
			sortingMode_command1 = commands_sorted_alphabetically_reversed_command1;
			for(Button b : commands_sorted_alphabetically_reversed_command1) {
				buttonScrollView_command1.addView(b);
			}	
		}
		else if(mode.equals("Type-Reversed")) {
			sortingMode_command1 = commands_sorted_byType_reversed_command1;
			for(Button b : commands_sorted_byType_reversed_command1) {
				buttonScrollView_command1.addView(b);
			}	
		}
	}
	/**
	 * Creates the sorted button lists for command 1.
	 */
	private void createSortedButtonLists1() {
		commands_sorted_alphabetically_command1 = new ArrayList<Button>();
		commands_sorted_byType_command1 = new ArrayList<Button>();
		commands_sorted_alphabetically_reversed_command1 = new ArrayList<Button>();
		commands_sorted_byType_reversed_command1 = new ArrayList<Button>();
		
		ArrayList<Button> temp_attack_commands 	   = new ArrayList<Button>();
		ArrayList<Button> temp_magic_commands 	   = new ArrayList<Button>();
		ArrayList<Button> temp_movement_commands   = new ArrayList<Button>();
		ArrayList<Button> temp_defense_commands    = new ArrayList<Button>();
		ArrayList<Button> temp_renewal_commands    = new ArrayList<Button>();
		ArrayList<Button> temp_shotlock_commands   = new ArrayList<Button>();
			
		// Only commands that are not end-tier are listed. The loop keeps them in alphabetical
		// order and shows only those allowed by possibleCommands_command1.
		ArrayList<String> alphabeticallySortedCommandsList = SharedInfo.ALL_COMMANDS_LIST;
		alphabeticallySortedCommandsList.removeAll(SharedInfo.END_TIER_COMMANDS_LIST); 
		Collections.sort(alphabeticallySortedCommandsList);
		for(String s : alphabeticallySortedCommandsList) {	
			if(possibleCommands_command1.contains(s)) {
				Button commandButton = new Button(this);
				commandButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));				
				commandButton.setAllCaps(false);
				commandButton.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(s, this), null, null, null);	
			
				// A command is placed in every category list it belongs to. Category order in the
				// by-type lists is attack, magic, defense, movement, renewal, shotlock.
				if(SharedInfo.ATTACK_COMMANDS_LIST.contains(s))
					temp_attack_commands.add(commandButton);
				if(SharedInfo.MAGIC_COMMANDS_LIST.contains(s))
					temp_magic_commands.add(commandButton);
				if(SharedInfo.DEFENSE_COMMANDS_LIST.contains(s))
					temp_defense_commands.add(commandButton);
				if(SharedInfo.MOVEMENT_COMMANDS_LIST.contains(s))			
					temp_movement_commands.add(commandButton);			
				if(SharedInfo.RENEWAL_COMMANDS_LIST.contains(s))			
					temp_renewal_commands.add(commandButton);				
				if(SharedInfo.SHOTLOCK_COMMANDS_LIST.contains(s))			
					temp_shotlock_commands.add(commandButton);	
				
				commandButton.setBackgroundResource(R.drawable.button_custom_black);
				commandButton.setText(s);
				commandButton.setGravity(Gravity.CENTER_VERTICAL);
				commandButton.setOnClickListener(commandButtonListener1);	
				
				// Both alphabetical lists share the same Button objects, so one click listener and
				// one icon serve every sort mode.
				commands_sorted_alphabetically_command1.add(commandButton);
				commands_sorted_alphabetically_reversed_command1.add(commandButton);
			}
		}
		for(Button s : temp_attack_commands) {
			commands_sorted_byType_command1.add(s); 
			commands_sorted_byType_reversed_command1.add(s);
		}
		for(Button s : temp_magic_commands) {
			commands_sorted_byType_command1.add(s);
			commands_sorted_byType_reversed_command1.add(s);	
		}
		for(Button s : temp_defense_commands) {
			commands_sorted_byType_command1.add(s);
			commands_sorted_byType_reversed_command1.add(s); 
		}
		for(Button s : temp_movement_commands) {
			commands_sorted_byType_command1.add(s); 
			commands_sorted_byType_reversed_command1.add(s);
		}
		for(Button s : temp_renewal_commands) {
			commands_sorted_byType_command1.add(s);
			commands_sorted_byType_reversed_command1.add(s);
		}
		for(Button s : temp_shotlock_commands) {
			commands_sorted_byType_command1.add(s);
			commands_sorted_byType_reversed_command1.add(s);
		}	 	
		
		// The reversed lists are filled in forward order and reversed once at the end, after all
		// categories have been appended.
		Collections.reverse(commands_sorted_alphabetically_reversed_command1);
		Collections.reverse(commands_sorted_byType_reversed_command1);
	}
	/**
	 * Filters out commands that do not apply for Command 1 slot, based on SharedInfo information and what's currently in the command 2 slot.
	 */
	public void filterIllegalCommands1() {
		possibleCommands_command1 = new ArrayList<String>();
		String otherCommand;
		if(command2Selection == null) 
			otherCommand = "";
		else
			otherCommand = command2Selection.getText().toString();
		
		System.out.println(otherCommand);
		for (String [] info : SharedInfo.MELDING_INFO) {
			// Whichever side of a row the other command sits on, the opposite side is collected. A
			// command that pairs with the other command in several rows is added once per row.
			if(otherCommand.equals(info[1])) {
				possibleCommands_command1.add(info[2]);
			} else if(otherCommand.equals(info[2])) {
				possibleCommands_command1.add(info[1]);
			}
		}
		// With nothing chosen in the other slot, no row matches the empty string, so every command
		// is offered instead.
		if(otherCommand.equals(""))
			possibleCommands_command1 = SharedInfo.ALL_COMMANDS_LIST;
	}
	/**
	 * Takes in a search String parameter and displays the command 2 buttons (performs the search) based on the search value.
	 * @param searchCriteria String to base the search on.
	 */
	public void displayCommandsFilteredBySearch2(String searchCriteria) {
		sortCommandButtons2(sortingMode_command2);
		for(Button b : sortingMode_command2) {
			String lowerCaseCommandName = b.getText().toString().toLowerCase();
			String lowerCaseSearchCriteria = searchCriteria.toLowerCase();
			if(!lowerCaseCommandName.startsWith(lowerCaseSearchCriteria)) {
				buttonScrollView_command2.removeView(b);
			}
		}
	}
	/**
	 * Displays command 2 commands based on sorting mode chosen (i.e. Alphabetically or Type).
	 * 
	 * @param mode Mode to implement
	 */
	public void sortCommandButtons2(ArrayList<Button> mode) {	
		buttonScrollView_command2.removeAllViews();
		// The given list becomes the mode that later slot 2 searches filter against.
		sortingMode_command2 = mode;
		for(Button b : mode) {
			buttonScrollView_command2.addView(b);
		}
	}
	/**
	 * Re-displays the command 2 buttons in the order given by the named sorting mode.
	 * 
	 * @param mode Mode to implement
	 */
	public void sortCommandButtons2(String mode) {
		buttonScrollView_command2.removeAllViews();
		// These names must also match R.array.sortMode_array exactly. An unknown name leaves the
		// slot 2 container empty.
		if(mode.equals("Alphabetically")) {
			sortingMode_command2 = commands_sorted_alphabetically_command2;
			for(Button b : commands_sorted_alphabetically_command2) {
				buttonScrollView_command2.addView(b);
			}	
		} else if(mode.equals("Type")) {
			sortingMode_command2 = commands_sorted_byType_command2;
			for(Button b : commands_sorted_byType_command2) {
				buttonScrollView_command2.addView(b);
			}	
		} else if(mode.equals("Alphabetically-Reversed")) {
			sortingMode_command2 = commands_sorted_alphabetically_reversed_command2;
			for(Button b : commands_sorted_alphabetically_reversed_command2) {
				buttonScrollView_command2.addView(b);
			}
		}
		else if(mode.equals("Type-Reversed")) {
			sortingMode_command2 = commands_sorted_byType_reversed_command2;
			for(Button b : commands_sorted_byType_reversed_command2) {
				buttonScrollView_command2.addView(b);
			}	
		}
	}
	/**
	 * Creates the sorted button lists for command 2.
	 */
	private void createSortedButtonLists2() {
		commands_sorted_alphabetically_command2 = new ArrayList<Button>();
		commands_sorted_byType_command2 = new ArrayList<Button>();
		commands_sorted_alphabetically_reversed_command2 = new ArrayList<Button>();
		commands_sorted_byType_reversed_command2 = new ArrayList<Button>();
		
		ArrayList<Button> temp_attack_commands 	   = new ArrayList<Button>();
		ArrayList<Button> temp_magic_commands 	   = new ArrayList<Button>();
		ArrayList<Button> temp_movement_commands   = new ArrayList<Button>();
		ArrayList<Button> temp_defense_commands    = new ArrayList<Button>();
		ArrayList<Button> temp_renewal_commands    = new ArrayList<Button>();
		ArrayList<Button> temp_shotlock_commands   = new ArrayList<Button>();
		
		// Same construction as for slot 1, but with possibleCommands_command2 and
		// commandButtonListener2.
		ArrayList<String> alphabeticallySortedCommandsList = SharedInfo.ALL_COMMANDS_LIST;
		alphabeticallySortedCommandsList.removeAll(SharedInfo.END_TIER_COMMANDS_LIST); 
		Collections.sort(alphabeticallySortedCommandsList);
		for(String s : alphabeticallySortedCommandsList) {
			if(possibleCommands_command2.contains(s)) {
				Button commandButton = new Button(this);
				commandButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				commandButton.setAllCaps(false);
				commandButton.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(s, this), null, null, null);
				
				if(SharedInfo.ATTACK_COMMANDS_LIST.contains(s))
					temp_attack_commands.add(commandButton);
				if(SharedInfo.MAGIC_COMMANDS_LIST.contains(s))
					temp_magic_commands.add(commandButton);
				if(SharedInfo.DEFENSE_COMMANDS_LIST.contains(s))
					temp_defense_commands.add(commandButton);
				if(SharedInfo.MOVEMENT_COMMANDS_LIST.contains(s))			
					temp_movement_commands.add(commandButton);				
				if(SharedInfo.RENEWAL_COMMANDS_LIST.contains(s))			
					temp_renewal_commands.add(commandButton);				
				if(SharedInfo.SHOTLOCK_COMMANDS_LIST.contains(s))			
					temp_shotlock_commands.add(commandButton);				

				commandButton.setBackgroundResource(R.drawable.button_custom_black);
				commandButton.setText(s);
				commandButton.setGravity(Gravity.CENTER_VERTICAL);
				commandButton.setOnClickListener(commandButtonListener2);	

				commands_sorted_alphabetically_command2.add(commandButton);
				commands_sorted_alphabetically_reversed_command2.add(commandButton);
			}
		}
		for(Button s : temp_attack_commands) { 
			commands_sorted_byType_command2.add(s);
			commands_sorted_byType_reversed_command2.add(s);
		}
		for(Button s : temp_magic_commands) {
			commands_sorted_byType_command2.add(s); 
			commands_sorted_byType_reversed_command2.add(s);
		}
		for(Button s : temp_defense_commands) { 
			commands_sorted_byType_command2.add(s);
			commands_sorted_byType_reversed_command2.add(s);
		}
		for(Button s : temp_movement_commands) {
			commands_sorted_byType_command2.add(s);
			commands_sorted_byType_reversed_command2.add(s);
		}
		for(Button s : temp_renewal_commands){
			commands_sorted_byType_command2.add(s);
			commands_sorted_byType_reversed_command2.add(s);
		}
		for(Button s : temp_shotlock_commands) {
			commands_sorted_byType_command2.add(s);
			commands_sorted_byType_reversed_command2.add(s);
		}
		// The reversed lists are reversed only after being fully filled, as for slot 1.
		Collections.reverse(commands_sorted_alphabetically_reversed_command2);
		Collections.reverse(commands_sorted_byType_reversed_command2);
	}
	/**
	 * Filters out commands that do not apply for Command 2 slot, based on SharedInfo information and what's currently in the command 1 slot.
	 */
	public void filterIllegalCommands2() {
		possibleCommands_command2 = new ArrayList<String>();
		String otherCommand;
		if(command1Selection == null) 
			otherCommand = "";
		else
			otherCommand = command1Selection.getText().toString();
		
		// Same rule as filterIllegalCommands1, with the roles of the slots swapped.
		for (String [] info : SharedInfo.MELDING_INFO) {
			if(otherCommand.equals(info[1])) {
				possibleCommands_command2.add(info[2]);
			} else if(otherCommand.equals(info[2])) {
				possibleCommands_command2.add(info[1]);
			}
		}
		if(otherCommand.equals(""))
			possibleCommands_command2 = SharedInfo.ALL_COMMANDS_LIST;
	}
	
}
