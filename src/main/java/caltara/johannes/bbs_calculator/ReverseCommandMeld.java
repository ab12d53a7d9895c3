/*
 * Lists which pairs of commands meld into a given command by scanning SharedInfo.MELDING_INFO for
 * rows whose first field equals the command in the COMMAND extra. Each match becomes one table row
 * of two ingredient buttons with the chance shown between them. Tapping an ingredient starts a new
 * instance of this activity for that ingredient and passes the current subtitle along, so the
 * subtitle grows into a slash-separated path of the chain explored. onSelectAnotherCommand leaves
 * the chain and goes back to command selection.
 */
package caltara.johannes.bbs_calculator;

import android.content.Intent;
import android.content.res.Configuration;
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

public class ReverseCommandMeld extends ActionBarActivity {

    private TableLayout container;
    private Button parent_command_button;
    /**
     * Name of the command whose recipes are shown, read once from the COMMAND extra.
     */
    private String parentCommand;

    public View.OnClickListener commandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startReverseCommandMeldActivity(((Button) v).getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reversed_command_meld);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
        container = (TableLayout) findViewById(R.id.reverse_meld_container);
        parent_command_button = (Button) findViewById(R.id.parent_command_button);
        parentCommand = getIntent().getStringExtra("COMMAND");
        String previousSubtitle = getIntent().getStringExtra("PREVIOUS_SUBTITLE");
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.reverse_melding_title);
        // Builds the subtitle path: with an empty previous subtitle and command "Block" it reads
        // "Block", and opening "Jump" from there gives "Block/Jump". The PREVIOUS_SUBTITLE extra
        // must be present, since equals is called on it.
        ab.setSubtitle(previousSubtitle + (previousSubtitle.equals("") ? "" : "/") + parentCommand);
        calculateMeldingPossibilities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void calculateMeldingPossibilities() {
        // A null icon from getIconForCommand for an unlisted name leaves the button without an
        // image.
        parent_command_button.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(parentCommand, this), null, null, null);
        parent_command_button.setText(parentCommand);

        boolean foundCombination = false;
        for (String[] info : SharedInfo.MELDING_INFO) {
            // Rows match by exact, case-sensitive name, and every matching row is shown in table
            // order, so one command can list several recipes.
            if (info[0].equals(parentCommand)) {
                // Fields 1 and 2 are the two ingredients, and field 7 is the percentage shown
                // between them.
                createCombinationButton(new String[]{info[1], info[2]}, info[7]);
                foundCombination = true;
            }
        }

        // Without this the table would stay empty with no message.
        if (!foundCombination) {
            TextView tv = new TextView(this);
            tv.setText(R.string.no_found_combinations);
            container.addView(tv);
        }
    }

    public void createCombinationButton(String[] commandList, String chance) {
        TableRow combinationRow = new TableRow(this);
        for (String commandName : commandList) {
            Button commandButton = new Button(this);
            TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each ingredient button spans four table columns.
            buttonParams.span = 4;
            commandButton.setLayoutParams(buttonParams);
            commandButton.setAllCaps(false);
            commandButton.setCompoundDrawablesWithIntrinsicBounds(SharedInfo.getIconForCommand(commandName, this), null, null, null);
            commandButton.setText(commandName);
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
        tv.setGravity(Gravity.CENTER);
        // Inserting at index 1 places the label between the first and second buttons; with chance
        // "25" the label reads "+" above "25%".
        combinationRow.addView(tv, 1);
        container.addView(combinationRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void startReverseCommandMeldActivity(String commandName) {
        Intent intent = new Intent(this, ReverseCommandMeld.class);
        intent.putExtra("COMMAND", commandName);
        // The subtitle passed on already ends with this screen's command, which lets the next
        // screen append its own.
        intent.putExtra("PREVIOUS_SUBTITLE", getSupportActionBar().getSubtitle());
        startActivity(intent);
    }

    public void onSelectAnotherCommand(View v) {
        Intent intent = new Intent(this, CommandSelectionActivity.class);
        // CLEAR_TOP drops every activity stacked above an existing CommandSelectionActivity in the
        // task, including the chain of reverse meld screens, and finish removes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opens the selection screen on slot 0.
        intent.putExtra("COMMAND_SLOT", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SharedInfo.setRandomBackground((LinearLayout) findViewById(R.id.parent_linear_layout), getResources().getConfiguration());
    }
}
