/*
 * Shows, for one ability passed in the intent, the crystal and the command pairs that SharedInfo's
 * tables link to it. onCreate reads the ability, fills the header buttons and action bar, then
 * calls calculateOutcomes. calculateOutcomes scans SharedInfo.abilityMap for every cell equal to
 * the ability: the column gives the crystal and the row gives a type letter. It then adds one row,
 * via createCombinationButton, for each SharedInfo.MELDING_INFO entry of a matched type. Tapping a
 * command in a row opens ReverseCommandMeld for that command, carrying this ability as the
 * previous subtitle.
 */
package caltara.johannes.bbs_calculator;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class AbilityCalculation extends ActionBarActivity {

    private Button requiredItemButton;
    /**
     * Ability name from the "ABILITY" extra; it is compared with equals against abilityMap cells,
     * so it must match their text exactly.
     */
    private String ability;
    private TableLayout container;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ability_calculation);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());

        Intent intent = getIntent();
        ability = intent.getStringExtra("ABILITY");

        Button gainedAbilityButton = (Button) findViewById(R.id.gained_ability_button);
        gainedAbilityButton.setText(ability);
        gainedAbilityButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ability), null, null, null);
        requiredItemButton = (Button) findViewById(R.id.required_item_button);
        container = (TableLayout) findViewById(R.id.ability_meld_container);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.reverse_ability_title);
        ab.setSubtitle(ability);
        // Must run after requiredItemButton and container are looked up above, since
        // calculateOutcomes writes into both.
        calculateOutcomes();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the platform fade in and fade out each time this screen comes to the front, on
        // first launch and on return.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void calculateOutcomes() {
        System.out.println("Finding crystal");
        ArrayList<String> types = new ArrayList<>();
        // Stays empty if no cell matches; with several matches, the last one scanned (highest row,
        // then highest column) decides it.
        String crystal = "";

        for(int i = 0; i < SharedInfo.abilityMap.length; i++) {
            for(int j = 0; j < SharedInfo.abilityMap[i].length; j++) {
                // One ability can match in several rows, which adds several type letters; the same
                // row matching twice adds its letter twice, which is harmless because types is
                // only read with contains.
                if(SharedInfo.abilityMap[i][j].equals(ability)) {
                    crystal = SharedInfo.getCrystalNameFromInt(j);
                    // Row index maps to a type letter: 0 -> "A", 1 -> "B", ...
                    try {
                        // Example: i = 1 gives 66, hex "42", one byte 0x42, decoded as "B". The
                        // String constructor that takes a charset name declares a checked
                        // exception; if it were thrown, that row's type would be left out.
                        types.add(new String(hexStringToByteArray(Integer.toHexString(i+65)),"UTF-8"));
                    } catch (Exception e) {
                    }
                }
            }
        }

        requiredItemButton.setText(crystal);
        requiredItemButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_item), null, null, null);

        for(String t : types) {
            System.out.println("Type " + t);
        }

        for(String[] info : SharedInfo.MELDING_INFO) {
            // info[3] holds the type letter, info[1] and info[2] the two commands, and info[7] the
            // chance shown in the row.
            if(types.contains(info[3])) {
                createCombinationButton(new String[]{info[1], info[2]}, info[7]);
            }
        }

    }

    /**
     * Builds one table row with a button per command, each opening ReverseCommandMeld for itself
     * when tapped, and a chance label.
     */
    public void createCombinationButton(String[] commandList, String chance) {
        TableRow combinationRow = new TableRow(this);

        for(String s : commandList){
            Button commandButton = new Button(this);
            TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.span = 4 ;
            commandButton.setLayoutParams(buttonParams);
            commandButton.setAllCaps(false);
            commandButton.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(s, this), null, null, null);
            commandButton.setText(s);
            commandButton.setBackgroundResource(R.drawable.button_custom_black);
            commandButton.setGravity(Gravity.CENTER_VERTICAL);
            commandButton.setOnClickListener(commandOnClickListener);
            combinationRow.addView(commandButton);
        }

        TextView tv = new TextView(this);
        TableRow.LayoutParams tvParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tv.setLayoutParams(tvParams);
        tv.setText("+\n" + chance + "%");
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // Inserting at index 1 places the label after the first command button, so a two-command
        // row reads: first command, "+ chance%", second command.
        combinationRow.addView(tv, 1);
        container.addView(combinationRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads the string two hex digits at a time into one byte each, e.g. "42" gives {0x42}; the
     * input must have an even number of digits.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public View.OnClickListener commandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            startReverseCommandMeldActivity(((Button) v).getText().toString());
        }
    };

    public void startReverseCommandMeldActivity(String commandName) {
        Intent intent = new Intent(this, ReverseCommandMeld.class);
        intent.putExtra("COMMAND", commandName);
        // The subtitle is this activity's ability name, set in onCreate.
        intent.putExtra("PREVIOUS_SUBTITLE", getSupportActionBar().getSubtitle());
        startActivity(intent);
    }

    public void onSelectAnotherAbility(View v) {
        Intent intent = new Intent(this, AbilitySelectionActivity.class);
        // With CLEAR_TOP, if the selection screen is already in the task, the activities above it
        // are closed; finish also removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks a background for the new configuration, reading it from the resources rather than
        // from newConfig.
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
    }

}
