// Stand-in for the support library's ActionBar: only the members the app calls, each handed on to
// the framework action bar that the activity's theme provides.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(int resId) {
        actionBar.setTitle(resId);
    }

    public void setSubtitle(int resId) {
        actionBar.setSubtitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public CharSequence getSubtitle() {
        return actionBar.getSubtitle();
    }
}
