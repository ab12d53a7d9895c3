/*
 * Shows the seven crystals as a searchable column of buttons and passes the one tapped back
 * through SharedInfo. onCreate reuses the command selection layout, hides its sort spinner, wires
 * up the search bar and builds the buttons once into itemButtonList. Each edit in the search bar
 * rebuilds the visible column from that list, so the list, not the container, holds the full set.
 * Tapping a button hands that Button to SharedInfo.setSELECTED_ITEM, which also notifies
 * SharedInfo.experimentMelding, and then closes the activity.
 */
package caltara.johannes.bbs_calculator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ItemSelectionActivity extends ActionBarActivity {
    private EditText searchBar;
    private LinearLayout buttonScrollView;
    /**
     * Every crystal button, in creation order; filtering removes views from the container but
     * never from this list, which is how later searches bring them back.
     */
    private ArrayList<Button> itemButtonList;

    public TextWatcher searchBarChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the filter always uses the full current text, including after
            // deletions.
            displayItemsFilteredBySearch(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public View.OnClickListener itemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Button itself is stored, not its text, and readers take the label from it;
            // finishing right after returns to the screen that opened this one.
            SharedInfo.setSELECTED_ITEM((Button) v);
            finish();
        }
    };

    public View.OnFocusChangeListener hideKeyboardListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Fires both when focus is gained and when it is lost, so the keyboard is hidden in
            // either case.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command_selection);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.meld_experiment_title);
        ab.setSubtitle(R.string.meld_experiment_select_item_subtitle);

        searchBar = (EditText) findViewById(R.id.searchBar_EditText);
        searchBar.addTextChangedListener(searchBarChangeListener);
        searchBar.setOnFocusChangeListener(hideKeyboardListener);
        buttonScrollView = (LinearLayout) findViewById(R.id.commands_scrollView_container);
        // The shared layout carries a sort spinner that this list of items does not use.
        findViewById(R.id.sortMode_spinner).setVisibility(View.GONE);
        createItemButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the default activity transition with a fade each time the activity comes to the
        // foreground.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void createItemButtons() {
        String[] items = {"Shimmering","Fleeting","Pulsing","Wellspring","Soothing","Hungry","Abounding"};
        itemButtonList = new ArrayList<>();
        for (String itemName : items) {
            Button itemButton = new Button(this);
            itemButton.setLayoutParams(new android.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemButton.setAllCaps(false);
            // Labels are the item word plus " Crystal", e.g. "Hungry Crystal", which is also the
            // key form used by SharedInfo's crystal map.
            itemButton.setText(itemName + " Crystal");
            itemButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_item), null, null, null);
            itemButton.setGravity(Gravity.CENTER_VERTICAL);
            itemButton.setBackgroundResource(R.drawable.button_custom_black);
            itemButton.setOnClickListener(itemButtonListener);
            buttonScrollView.addView(itemButton);
            itemButtonList.add(itemButton);
        }
    }

    /**
     * Displays only items whose name starts with the search bar text.
     * @param searchCriteria text typed into the search bar
     */
    public void displayItemsFilteredBySearch(String searchCriteria){
        // First adds all buttons back to the container
        buttonScrollView.removeAllViews();
        // Re-adding every button first restores the ones an earlier, narrower search removed and
        // keeps the list's order; the second pass then drops mismatches.
        for (Button button : itemButtonList) {
            buttonScrollView.addView(button);
        }

        // Then removes all buttons that do not match search criteria.
        for (Button button : itemButtonList) {
            String lowerCaseCommandName = button.getText().toString().toLowerCase();
            String lowerCaseSearchCriteria = searchCriteria.toLowerCase();
            // Case-insensitive prefix test on the full label: "pu" keeps only "Pulsing Crystal",
            // "crystal" removes all seven, and an empty search keeps every button because any
            // string starts with "".
            if (!lowerCaseCommandName.startsWith(lowerCaseSearchCriteria)) {
                buttonScrollView.removeView(button);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the background after a configuration change that does not recreate the
        // activity.
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
    }
}
