/*
 * Lists every distinct ability name from SharedInfo.abilityMap as a sorted column of buttons and
 * filters them by name prefix as the user types. It reuses the command selection layout with its
 * sort controls hidden. The buttons are built once in displayAllAbilities and kept in
 * ability_button_list, so the search filter only detaches and re-attaches them. Tapping one shows
 * a short loading toast and opens AbilityCalculation with the button text as the "ABILITY" extra.
 */
package caltara.johannes.bbs_calculator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class AbilitySelectionActivity extends ActionBarActivity {

    private LinearLayout abilityButtonContainer;
    /**
     * Every ability button in sorted order; the search filter rebuilds the visible list from this,
     * not from the container.
     */
    private ArrayList<Button> ability_button_list;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command_selection);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());

        //Hide the sorting mode spinner, and its associated textbox
        findViewById(R.id.sortMode_spinner).setVisibility(View.GONE);
        findViewById(R.id.sortMode_textView).setVisibility(View.GONE);

        abilityButtonContainer = (LinearLayout) findViewById(R.id.commands_scrollView_container);

        EditText searchBar = (EditText) findViewById(R.id.searchBar_EditText);
        searchBar.addTextChangedListener(searchBarChangeListener);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.reverse_ability_title);
        ab.setSubtitle(R.string.reverse_ability_select_subtitle);
        displayAllAbilities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void displayAllAbilities() {
        ArrayList<String> ability_list = new ArrayList<>();
        ability_button_list = new ArrayList<>();
        for(String[] strings : SharedInfo.abilityMap) {
            for(String s : strings) {
                // abilityMap repeats names across cells, so contains keeps only the first
                // occurrence of each.
                if(!ability_list.contains(s)) {
                    ability_list.add(s);
                }
            }
        }
        // Natural String order is case-sensitive, so names starting in uppercase sort before names
        // starting in lowercase.
        Collections.sort(ability_list);

        for(String ability : ability_list) {
            Button abilityButton = new Button(this);
            abilityButton.setLayoutParams(new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
            abilityButton.setAllCaps(false);
            abilityButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ability), null, null, null);
            abilityButton.setText(ability);
            abilityButton.setGravity(Gravity.CENTER_VERTICAL);
            abilityButton.setBackgroundResource(R.drawable.button_custom_black);
            abilityButton.setOnClickListener(abilityButtonListener);
            abilityButtonContainer.addView(abilityButton);
            ability_button_list.add(abilityButton);
        }
    }

    public View.OnClickListener abilityButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //Make a toast that tells the user the activity is loading. Done manually to control its duration
            final Toast toast = Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 10);
            toast.show();
            // The Handler is created here on the UI thread, so the cancel runs on that thread
            // after 500 ms, cutting the toast shorter than LENGTH_SHORT.
            Handler handler = new Handler();
            //Hide the toast
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toast.cancel();
                }
            }, 500);
            // The button text is the ability name, which AbilityCalculation matches exactly
            // against abilityMap.
            startCalculation(((Button) v).getText().toString());
        }
    };

    private void startCalculation(String ability) {
        Intent intent = new Intent(this, AbilityCalculation.class);
        intent.putExtra("ABILITY", ability);
        startActivity(intent);
    }

    public void displayCommandsFilteredBySearch(String searchCriteria) {
        // Every button is detached first, because a view that still has a parent cannot be added
        // again.
        abilityButtonContainer.removeAllViews();
        for(Button b : ability_button_list) {
            // Case-insensitive prefix test: "ab" keeps "Abc" but not "Cab"; an empty search
            // matches every button and restores the full sorted list.
            if (b.getText().toString().toLowerCase().startsWith(searchCriteria.toLowerCase())) {
                abilityButtonContainer.addView(b);
            }
        }
    }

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

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks a background for the new configuration, e.g. after a rotation.
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
    }
}
