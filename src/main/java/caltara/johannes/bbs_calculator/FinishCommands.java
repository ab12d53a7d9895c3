/*
 * Shows how each finish command is unlocked, with one of three inflated character layouts swapped
 * into the screen. The character spinner drives characterSelectListener, which swaps selected_view
 * in parent_layout and reapplies the orientation styling from handleRotateScreen. The chosen
 * character is kept in this activity's preferences and restored in onCreate. Tapping a finisher
 * button goes through onFinishCommandClick to showSelectedFinisher, which writes the unlock text
 * into the layout in portrait or opens a dialog in landscape. currentDialog links that dialog to
 * onConfigurationChanged so the same finisher is shown again after a rotation.
 */
package caltara.johannes.bbs_calculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class FinishCommands extends ActionBarActivity {

	private SharedPreferences prefs;
	private String selectedCharacter;
	private LinearLayout parent_layout;
	private View terra_layout;
	private View ventus_layout;
	private View aqua_layout;
	/**
	 * Whichever of the three inflated layouts setCharacterLayout chose; handleRotateScreen styles
	 * this one, and the listener swaps it in and out of parent_layout.
	 */
	private View selected_view;
	/**
	 * The last landscape dialog; onConfigurationChanged reads the finisher name back out of it.
	 */
	private AlertDialog currentDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_commands);
        
        // Find parent layout
        parent_layout = (LinearLayout)findViewById(R.id.finish_commands_parent_view);
        
        // Instantiate child views
        terra_layout = getLayoutInflater().inflate(R.layout.finish_commands_terra, null);
        ventus_layout = getLayoutInflater().inflate(R.layout.finish_commands_ventus, null);
        aqua_layout = getLayoutInflater().inflate(R.layout.finish_commands_aqua, null);
        
        // Retreive previously chosen character
        prefs = getPreferences(Context.MODE_PRIVATE);
        // Ventus is the fallback when no character has been saved by onDestroy yet.
        selectedCharacter = prefs.getString("SELECTED_CHARACTER", "Ventus");
        
        // selected_view has to be set before handleRotateScreen below, which calls findViewById on
        // it.
        setCharacterLayout();
        
        // Check last selected character
        Spinner spinner = (Spinner)findViewById(R.id.character_select_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, 
        		R.array.character_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(characterSelectListener);

        
        
        // onCreate never adds selected_view to parent_layout itself; that happens in
        // characterSelectListener once the spinner reports this selection.
        spinner.setSelection(adapter.getPosition(selectedCharacter));
        
        handleRotateScreen(getResources().getConfiguration());
    }
	
	public AdapterView.OnItemSelectedListener characterSelectListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				selectedCharacter = parent.getItemAtPosition(position).toString();
				System.out.println("active");
				
				// The old view is removed before setCharacterLayout replaces the reference, and
				// the new one is added afterwards; if the name matches no character, the same view
				// is removed and added back.
				parent_layout.removeView(selected_view);
				setCharacterLayout();
				parent_layout.addView(selected_view);
				// The layout just added has not yet been styled for the current orientation.
				handleRotateScreen(getResources().getConfiguration());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
	};
	
	public void onFinishCommandClick(View v)
	{
		// The button's own label is the key that showSelectedFinisher looks up, so labels must
		// match the case strings exactly.
		Button button = (Button)v;
		String selectedCommand = button.getText().toString();
		showSelectedFinisher(selectedCommand);
		
	}

	public void showSelectedFinisher(String selectedCommand)
	{
		// Show info of selected finish command
        String prefix = "Unlocked by: ";
        // A name with no matching case leaves info empty, so only "Unlocked by: " is shown.
        String info = "";
        System.out.println(selectedCommand);
        switch(selectedCommand)
        {
        	case "Finish":
        		info += "Default Finish Command";
        		break;
        	case "Heat Slash 1":
        		info += "Trigger Firestorm Command Style 8 times";
        		break;
        	case "Rising Rock 1":
        		info += "Earn 2000 CP by defeating enemies";
        		break;
        	case "Air Flair 1":
        		info += "Earn 2000 CP by defeating enemies";
        		break;
        	case "Magic Pulse 1":
        		info += "Earn 2000 CP by defeating enemies";
        		break;
        	case "Gold Rush":
        		info += "Earn 1000 Munny by defeating enemies";
        		break;
        	case "Ramuh's Judgement":
        		info += "Trigger Thunderbolt Command Style 12 times";
        		break;
        	case "Rising Rock 2":
        		info += "Earn 4200 CP by defeating enemies";
        		break;
        	case "Twisted Hours":
        		info += "Take 7000 steps";
        		break;
        	case "Surprise! 1":
        		info += "Earn 1400 Munny by defeating enemies";
        		break;
        	case "Air Flair 2":
        		info += "Earn 4000 CP by defeating enemies";
        		break;
        	case "Heat Slash 2":
        		info += "Trigger Firestorm Command Style 12 times";
        		break;
        	case "Magic Pulse 2":
        		info += "Earn 3800 CP by defeating enemies";
        		break;
        	case "Dark Star 1":
        		info += "Defeat 420 enemies";
        		break;
        	case "Heal Strike":
        		info += "Take lethal damage 5 times";
        		break;
        	case "Random End":
        		info += "Take 8000 steps";
        		break;
        	case "Surprise! 2":
        		info += "Earn 5200 Munny by defeating enemies";
        		break;
        	case "Air Flair 3":
        		info += "Take 4500 steps";
        		break;
        	case "Magic Pulse 3":
        		info += "Defeat 350 enemies";
        		break;
        	case "Dark Star 2":
        		info += "Defeat 550 enemies";
        		break;
        	case "Explosion":
        		info += "Earn 6400 CP by defeating enemies";
        		break;
        	case "Air Flair 4":
        		info += "Take 7000 steps";
        		break;
        	case "Celebration":
        		info += "Earn 7000 Munny by defeating enemies";
        		break;
        	case "Magic Pulse 4":
        		info += "Defeat 500 enemies";
        		break;
        	case "Ice Burst":
        		info += "Trigger Diamond Dust and/or Frozen Fortune Command Styles 15 times";
        		break;
        	case "Demolition":
        		info += "Earn 10,000 CP by defeating enemies";
        		break;
        	case "Stratosphere":
        		info += "Defeat 800 enemies";
        		break;
        	case "Teleport Strike":
        		info += "Defeat 800 enemies";
        		break;
        }
        
        // Landscape hides the in-layout text views (see handleRotateScreen), so the details go to
        // a dialog instead; portrait writes them into those views.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	landscapeShowSelectedFinisher(selectedCommand, prefix + info);
        }else{
        	System.out.println(info);
        	((TextView)findViewById(R.id.select_finisher_textview)).setText(selectedCommand);
        	((TextView)findViewById(R.id.finisher_info_textview)).setText(prefix + info);
        }
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println(selectedCharacter);
		// The saved name is what onCreate restores the next time this screen opens.
		prefs.edit().putString("SELECTED_CHARACTER", selectedCharacter).apply();
	}
	
	// Select layout representing character
	public void setCharacterLayout()
	{
		// A name that matches none of the three leaves selected_view as it was, which is null if
		// no earlier call matched.
		if(selectedCharacter.equals("Terra"))
		{
			selected_view = terra_layout;
		}else if(selectedCharacter.equals("Ventus"))
		{
			selected_view = ventus_layout;
		}else if(selectedCharacter.equals("Aqua"))
		{
			selected_view = aqua_layout;
		}
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// After a rotation, the last dialog is dismissed and the same finisher is shown again in the
		// style of the new orientation. currentDialog is never set back to null, so this runs
		// again on every later rotation.
		if(currentDialog != null)
		{
			currentDialog.dismiss();
			// The name comes from the dismissed dialog's own title view, and showSelectedFinisher
			// then chooses between portrait text and a fresh dialog from the new orientation.
			showSelectedFinisher(((TextView)currentDialog.findViewById(R.id.select_finisher_textview)).getText().toString());
		}
		handleRotateScreen(newConfig);		
	}
	
	public void handleRotateScreen(Configuration newConfig)
	{
		// Only selected_view is restyled; the other two layouts keep their old visibility until
		// the listener swaps them in and calls this again.
		selected_view.findViewById(R.id.background_finish_command).setBackgroundResource(getBackgroundID(newConfig));
			
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			selected_view.findViewById(R.id.select_finisher_textview).
				setVisibility(View.VISIBLE);
			selected_view.findViewById(R.id.splitter_line).
				setVisibility(View.VISIBLE);
			selected_view.findViewById(R.id.finisher_info_textview).
				setVisibility(View.VISIBLE);
		}
		// Orientations other than portrait and landscape leave the visibility unchanged.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {	
			selected_view.findViewById(R.id.select_finisher_textview).
				setVisibility(View.INVISIBLE);
			selected_view.findViewById(R.id.splitter_line).
				setVisibility(View.INVISIBLE);
			selected_view.findViewById(R.id.finisher_info_textview).
				setVisibility(View.INVISIBLE);
        }
	}
	
	
	public int getBackgroundID(Configuration config)
	{
		// The same drawable is returned for every configuration.
		return R.drawable.clean_background;
	}
	
	public void landscapeShowSelectedFinisher(String text, String info)
	{
        // Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog.
        View dialoglayout = getLayoutInflater().inflate(R.layout.landscape_finisher_info, null);
        ((TextView)dialoglayout.findViewById(R.id.select_finisher_textview)).setText(text);
        ((TextView)dialoglayout.findViewById(R.id.finisher_info_textview)).setText(info);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        // Kept so onConfigurationChanged can dismiss it and read the finisher name back; each call
        // replaces the previous reference.
        currentDialog = builder.create();
        currentDialog.show();
        // Set after show() so that the dialog window's own frame becomes transparent and only the
        // inflated layout's background is seen.
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
}
