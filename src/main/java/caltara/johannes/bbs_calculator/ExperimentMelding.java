package caltara.johannes.bbs_calculator;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// The main layout for phones of Experiment Melding activity
public class ExperimentMelding extends ActionBarActivity
{
	// Local references to result button views 
	private Button commandSlot1;
	private Button commandSlot2;
	private Button itemSlot;
	private Button result;
	private Button bonusResult;
	private Button ability;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experiment_melding);
		
		// The background is chosen from SharedInfo.randomBackgroundID, which is set before this
		// activity starts; onConfigurationChanged repeats this call for the new orientation.
		SharedInfo.setRandomBackground((LinearLayout)findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
		ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.meld_experiment_title);
		ab.setSubtitle(R.string.meld_experiment_main_screen_subtitle);
		// Store local reference in SharedInfo for later reference
		SharedInfo.experimentMelding = this;
		
		commandSlot1 = (Button)findViewById(R.id.commandSlot1);
		commandSlot2 = (Button)findViewById(R.id.commandSlot2);
		itemSlot 	 = (Button)findViewById(R.id.itemSlot);
		result	     = (Button)findViewById(R.id.result);
		bonusResult  = (Button)findViewById(R.id.bonusResult);
		ability		 = (Button)findViewById(R.id.abilityResult);
		// The bonus slot, its arrow and its label start hidden and are shown only when a recipe
		// has a chance of 50% or less.
		toggleBonusCommandResult(false);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	  
	@Override
	public void onBackPressed()
	{
		// Clears the shared selection so the next visit starts empty rather than showing this
		// session's picks.
		SharedInfo.resetExperimentSelection();
		finish();
	}
	
	// Finds the command that results from the two given parameters and updates the result 
	// button view (bonusResult if appropriate) with this information
	public void calculateMeldingResult(String commandItem1, String commandItem2)
	{
		// Reset before searching, so a pair that matches no recipe, or gives no ability, leaves
		// the result and ability empty and the bonus slot hidden.
		result.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		result.setText("");
		ability.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		ability.setText("");
		bonusResult.setVisibility(View.GONE);
		toggleBonusCommandResult(false);
		// The loop does not stop at the first match. Every recipe for the pair is applied, so one
		// above 50% fills result and one at 50% or below fills bonusResult.
		for(String[] entry : SharedInfo.MELDING_INFO) // For each recipe
		{
			// Order of the two commands does not matter: a recipe with ingredients (A, B) also
			// matches a selection of (B, A).
			if(entry[1].equals(commandItem1) && entry[2].equals(commandItem2) 
			|| entry[1].equals(commandItem2) && entry[2].equals(commandItem1))
			{
				Button commandResult;
				Button abilityResult;
				// The chance column is parsed as an integer. Exactly 50 counts as a bonus result,
				// not a main result.
				if(Integer.parseInt(entry[7]) > 50)
				{
					commandResult = result;
					// Both branches read the crystal from the item slot; only the command target
					// differs.
					abilityResult = itemSlot;
				}
				else
				{
					commandResult = bonusResult;
					toggleBonusCommandResult(true);
					abilityResult = itemSlot;
				}
				// Write result text of command string together with chance percentage
				commandResult.setText(entry[0] + " " + entry[7] + "%");
				
				Drawable desiredIcon = SharedInfo.getIconForCommand(entry[0], this);
				// Set command icons with result characters
				commandResult.setCompoundDrawablesWithIntrinsicBounds(desiredIcon, null, 
						getCharacterIcon(entry[4], entry[5], entry[6]), null);
				
				calculateGainedAbility(abilityResult, entry[3]);
			}
		}
	}
	
	// Finds the hidden stat up ability from the given parameters
	private void calculateGainedAbility(Button abilityCrystal, String type)
	{
		// "-" in the hidden stat column means this recipe unlocks no ability.
		if(type.equals("-")) // No hidden stat unlocked? Exit
			return;
		int crystalIndex = SharedInfo.getCrystalNumber(abilityCrystal.getText().toString());
		// The ability letter is turned into a row index: 'A' (65) gives 0, 'B' gives 1, and so on.
		// Only the first character is used.
		int meldIndex = stringToBytesASCII(type)[0] - 65;
		// -1 means the item slot does not hold a known crystal, for example while it still shows
		// its placeholder text.
		if(crystalIndex == -1)
			return;

		// Rows are chosen by the recipe's ability letter and columns by the crystal.
		String gainedAbility = SharedInfo.abilityMap[meldIndex][crystalIndex];
		ability.setText(gainedAbility);
		ability.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ability), null, null, null);

	}
	
	// Notification that fills the proper button view with part of the results
	public void OnSharedInfoChanged(int slot, Button source)
	{
		if(slot == 1)
		{
			commandSlot1.setText(source.getText());
			commandSlot1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			Drawable[] previousIcons = source.getCompoundDrawables();
			commandSlot1.setCompoundDrawablesWithIntrinsicBounds(previousIcons[0], null, null, null);
		}
		if(slot == 2)
		{
			commandSlot2.setText(source.getText());
			commandSlot2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			Drawable[] previousIcons = source.getCompoundDrawables();
			commandSlot2.setCompoundDrawablesWithIntrinsicBounds(previousIcons[0], null, null, null);
		}
		if(slot == 3)
		{
			itemSlot.setText(source.getText());
			itemSlot.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			Drawable[] previousIcons = source.getCompoundDrawables();
			itemSlot.setCompoundDrawablesWithIntrinsicBounds(previousIcons[0], null, null, null);
		}
		// The result is always recalculated from the two command slots, including after an item is
		// picked, so the ability can change for the same pair.
		calculateMeldingResult(commandSlot1.getText().toString(), commandSlot2.getText().toString());
	}
	
	// Erases all data and sets all views to their default states
	public void OnClearData(View v)
	{
		commandSlot1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		commandSlot1.setText(R.string.no_selected_command);
		commandSlot2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		commandSlot2.setText(R.string.no_selected_command);
		itemSlot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		itemSlot.setText(R.string.no_selected_item);
	
		result.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// bonusResult text is not cleared here; it stays hidden until the next match overwrites
		// it.
		result.setText("");
		ability.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		ability.setText("");
		
		toggleBonusCommandResult(false);
		
		SharedInfo.resetExperimentSelection();
	}
	
	public void OnSelectItem(View v)
	{
		startActivity(new Intent(this, ItemSelectionActivity.class));
	}
	
	public void OnSelectCommand1(View v)
	{
		Intent intent = new Intent(this, CommandSelectionActivity.class);
		intent.putExtra("COMMAND_SLOT", 1);
		startActivity(intent);
	}
	
	public void OnSelectCommand2(View v)
	{
		Intent intent = new Intent(this, CommandSelectionActivity.class);
		intent.putExtra("COMMAND_SLOT", 2);
		startActivity(intent);
	}
	
	// Toggles all elements related to the bonus command result slot
	private void toggleBonusCommandResult(boolean visible)
	{
		if(visible)
		{
			bonusResult.setVisibility(View.VISIBLE);
			findViewById(R.id.bonusCommandArrow).setVisibility(View.VISIBLE);
			findViewById(R.id.bonusCommandTextView).setVisibility(View.VISIBLE);
		}
		else
		{
			bonusResult.setVisibility(View.GONE);
			findViewById(R.id.bonusCommandArrow).setVisibility(View.GONE);
			findViewById(R.id.bonusCommandTextView).setVisibility(View.GONE);
		}
	}
	
	@Override // Update background
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		SharedInfo.setRandomBackground((LinearLayout)findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
	}
	
	// Creates a drawable containing icons of the respective characters
	// given their modifications
	@SuppressWarnings("deprecation")
	private Drawable getCharacterIcon(String terra, String ventus, String aqua)
	{
		
		Drawable result;
		if(terra.equals("dlterra1"))
			if(ventus.equals("dlventus1"))
				if(aqua.equals("dlaqua1"))
					result = getResources().getDrawable(R.drawable.icon_terra_ventus_aqua);
				else
					result = getResources().getDrawable(R.drawable.icon_terra_ventus);
			else
				if(aqua.equals("dlaqua1"))
					result = getResources().getDrawable(R.drawable.icon_terra_aqua);
				else
					result = getResources().getDrawable(R.drawable.icon_terra_medium);
		else
			if(ventus.equals("dlventus1"))
				if(aqua.equals("dlaqua1"))
					result = getResources().getDrawable(R.drawable.icon_ventus_aqua);
				else
					result = getResources().getDrawable(R.drawable.icon_ventus);
			else
				result = getResources().getDrawable(R.drawable.icon_aqua);
		return result;
	}
	
	// Converts a string into a byte array by truncating each character
	// to a single byte
	private static byte[] stringToBytesASCII(String str)
	{
	    char[] buffer = str.toCharArray();
	    byte[] b = new byte[buffer.length];
	    for (int i = 0; i < b.length; i++)
	    {
	        b[i] = (byte)buffer[i];
	    }
	    return b;
	}
}
