// Stand-in for the support library's ActionBarActivity, which no registry here serves: a framework
// Activity whose support action bar hands on to the framework's own action bar.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Gives a new wrapper on each call, unlike the support library, which returns one held
        // action bar.
        return new ActionBar(getActionBar());
    }
}
