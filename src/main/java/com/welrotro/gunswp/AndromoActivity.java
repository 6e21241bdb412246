/*
 * Base activity for the app's screens. onCreate has the subclass set its layout first, then makes
 * the layout's toolbar the action bar and posts onDelayedAdLoad to run after the first layout
 * pass. Up navigation uses one shared NavigationHelper, which resolves the parent from the class
 * names the subclass lists. The up button is shown and handled only while isParentReachable()
 * holds.
 */
package com.welrotro.gunswp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass sets its layout in setContentView(), and the toolbar
 * in that layout becomes the action bar, with up to the parent where one is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    private static final NavigationHelper navHelper = new NavigationHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before findViewById below, since R.id.toolbar exists only once the subclass's
        // layout is set.
        setContentView();

        if (isToolbarEnabled()) {

            setSupportActionBar(findViewById(R.id.toolbar));
            // The up arrow appears only when a parent can be reached, which matches the check in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // The delayed ad load runs once the window has laid out, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                // Skips the ad load when the activity was closed between onCreate and this
                // callback.
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home && isParentReachable()) {

            // Relies on isParentReachable() meaning that getParentClass returns a class, as
            // canReachParent ensures. FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an
            // existing parent in the task, and finish() closes this screen too.
            Intent intent = new Intent(this, navHelper.getParentClass(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {

        setTitle(titleId);
    }

    public void onDelayedAdLoad() {

    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class NavigationHelper {

        /**
         * The parent is the first class of getParentClassNamesArray that exists and is not the
         * activity itself.
         */
        Class<?> getParentClass(AndromoActivity activity) {

            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parentClass = Class.forName(className);
                    // Leaving out the activity's own class keeps up from reopening the same screen
                    // when the activity lists itself.
                    if (parentClass != activity.getClass()) {
                        return parentClass;
                    }
                } catch (ClassNotFoundException classEx) {
                }
            }
            // Null when no listed class loads; canReachParent turns that into false.
            return null;
        }

        // Every layout type shows the toolbar's up button, so only the parent decides.
        public boolean canReachParent(AndromoActivity activity, String layoutType) {

            return getParentClass(activity) != null;
        }
    }
}
