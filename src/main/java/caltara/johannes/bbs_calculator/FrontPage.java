/*
 * Serves as the start screen. On creation it reads the raw melding data resource, parses recipe
 * rows with a regular expression and publishes the recipe table and command lists in SharedInfo's
 * static fields for the other activities. Before opening the experiment, ability and reverse
 * melding screens, its click handlers pick a random background index in SharedInfo; the finish
 * command screen opens directly. The options menu offers an email chooser for contact.
 */
package caltara.johannes.bbs_calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrontPage extends ActionBarActivity
{
	private LinearLayout backgroundLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_page);
		getSupportActionBar().setTitle(R.string.front_page_title);
		
		backgroundLayout = (LinearLayout)findViewById(R.id.title_screen_background);
		backgroundLayout.setBackgroundResource(R.drawable.clean_background);
		
		
		// Build the item-to-number map
		SharedInfo.initializeItemToNumberMap();
		// Extract data and populate lists with it
		gatherData();
		
	}

	public void OnExperimentMeldingClick(View v)
	{		
		// nextInt(3) yields 0, 1 or 2, and a new value is chosen on each launch.
		SharedInfo.randomBackgroundID = new Random().nextInt(3);
		Intent intent;
		// The isTablet resource value selects the phone class or the tablet class.
		if(!getResources().getBoolean(R.bool.isTablet))
			intent = new Intent(this, ExperimentMelding.class);
		else
			intent = new Intent(this, ExperimentMelding_Tablet.class);
		startActivity(intent);
	}
	
	public void OnAbilityClick(View v)
	{
		SharedInfo.randomBackgroundID = new Random().nextInt(3);
		Intent intent = new Intent(this, AbilitySelectionActivity.class);
		startActivity(intent);
	}
	
	public void OnReverseMeldingClick(View v)
	{
		SharedInfo.randomBackgroundID = new Random().nextInt(3);
		Intent intent = new Intent(this, CommandSelectionActivity.class);
		// Slot 0 opens command selection for reverse melding, unlike slots 1 and 2, which
		// ExperimentMelding uses for its two ingredient slots.
		intent.putExtra("COMMAND_SLOT", 0);
		startActivity(intent);
	}
	
	public void OnFinishCommandsClick(View v)
	{
		Intent intent = new Intent(this, FinishCommands.class);
		startActivity(intent);
	}
	
	// Uses regular expressions to parse the melding recipes from the given lines
	// into arrays of eight values each, and fills the shared command lists
	// note: the line number decides which commands count as attack or magic commands
	public void extractRecipe(ArrayList<String> data)
	{
		// Groups 1 to 3 accept one word, optionally followed by whitespace and a second word, so a
		// three-word name would not match the row. Group 4 is one word character or a dash, groups
		// 5 to 7 are the character image names, and group 8 is the digits of the percentage.
		Pattern pattern = Pattern.compile(
				"<td bgcolor=\"00349a\">\\s*(\\w+\\s*\\w*)</td>" 	// value 1 (result)
			  + "<td>\\s*(\\w+\\s*\\w*)</td>" 						// value 2 (item or command)
			  + "<td>\\s*(\\w+\\s*\\w*)</td>" 						// value 3 (item, command or ally)
			  + "<td>\\s*(\\w|-)</td>" 								// value 4 (Hidden stat up)
			  + "<td> <img width=\"20\" src=\"bbs/(blank|dlterra1|dlaqua1|dlventus1).png\">"	// values 5-7 (characters)
			  +        "<img width=\"20\" src=\"bbs/(blank|dlterra1|dlaqua1|dlventus1).png\">"
			  +        "<img width=\"20\" src=\"bbs/(blank|dlterra1|dlaqua1|dlventus1).png\"></td>"
			  		   + "<td>\\s*(\\d+)\\s*</td>");					// value 8 (chance percentage)
		
		String[] recipe;
		
		ArrayList<String[]> meldingInfo = new ArrayList<String[]>();
		ArrayList<String> attackCommands = new ArrayList<String>(Arrays.asList("Quick Blitz", "Sliding Dash"));
		ArrayList<String> magicCommands = new ArrayList<String>(Arrays.asList("Zero Gravity", "Cure", "Slow", "Esuna", "Fire", "Thunder", "Magnet", "Aero",
			"Blizzard", "Stop", "Bind", "Confuse", "Poison"));
		
		
		Matcher matcher;
		// Counts input lines from 1, not matches, so the ranges below depend on where rows fall in
		// the raw file.
		int i = 1;
		for(String line : data)
		{
			matcher = pattern.matcher(line);
			// One line may hold several rows. Each match becomes one recipe, and its index 7 holds
			// the percentage that ExperimentMelding compares with 50.
			while(matcher.find()){
				recipe = new String[]{matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4), 
						matcher.group(5), matcher.group(6), matcher.group(7), matcher.group(8)};
				meldingInfo.add(recipe);
				if(i > 430 && i < 680)
					if(!attackCommands.contains(matcher.group(1)))
						attackCommands.add(matcher.group(1));
				if(i > 680 && i < 961)
					if(!magicCommands.contains(matcher.group(1)))
						magicCommands.add(matcher.group(1));
			}
	        i++;
		}
		
		ArrayList<String> foundCommands = new ArrayList<String>();
		ArrayList<String> endTierCommands = new ArrayList<String>();
		
		// foundCommands collects every name used as an ingredient in either position, in
		// first-seen order and without duplicates.
		for(String[] item : meldingInfo)
		{
			if(!foundCommands.contains(item[1]))
				foundCommands.add(item[1]);
			if(!foundCommands.contains(item[2]))
				foundCommands.add(item[2]);
		}
		
		for(String[] item : meldingInfo)
		{	
			// A result that never appears as an ingredient counts as end tier and is added once,
			// however many recipes produce it.
			if(!(foundCommands.contains(item[0]) || endTierCommands.contains(item[0])))
				endTierCommands.add(item[0]);
		}
		
		SharedInfo.MELDING_INFO = meldingInfo;
		SharedInfo.END_TIER_COMMANDS_LIST = endTierCommands;
		SharedInfo.ALL_COMMANDS_LIST = foundCommands;
		SharedInfo.ATTACK_COMMANDS_LIST = attackCommands;
		SharedInfo.MAGIC_COMMANDS_LIST = magicCommands;
	}
	
	public void gatherData()
	{
	    InputStream is = getResources().openRawResource(R.raw.melding_data);
	    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    
	    ArrayList<String> data = new ArrayList<String>();
	    // If reading fails, the stack trace is printed and the lines read so far are still parsed
	    // below.
	    try
	    {
            String line;
            while ((line = br.readLine()) != null) {
                data.add(line);
            }
	    } catch(Exception E)
	    {
	    	E.printStackTrace();
	    } finally
	    {
	    	try { br.close(); } catch(Exception E) { E.printStackTrace(); }
	    }

		extractRecipe(data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{

			case R.id.contact_me_button:
				contactByEmail("Birth By Sleep Calculator inquery", "");
				return true;
	
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void contactByEmail(String subject, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type targets apps that handle email messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_email)});
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A null title leaves the chooser's default heading.
		Intent mailer = Intent.createChooser(intent, null);
		startActivity(mailer);
	}
}
