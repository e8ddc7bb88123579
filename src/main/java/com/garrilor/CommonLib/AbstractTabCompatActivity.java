/*
 * Base activity for screens with a navigation drawer. onCreate inflates home_layout, builds the
 * drawer list from two parallel resource arrays of titles and icons, and wires an
 * ActionBarDrawerToggle that swaps the action bar title between mTitle and mDrawerTitle. Drawer
 * clicks go to the subclass's displayView, which onCreate also calls for position 0 on a fresh
 * start. Back and the home button pop the framework fragment back stack and reselect the first
 * item. onCreate must run before the toggle-based callbacks, since they use mDrawerToggle, and
 * banner ads start only when a subclass calls enableBannerAds.
 */
package com.garrilor.CommonLib;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.garrilor.CommonLib.NavDrawer.NavDrawerItem;
import com.garrilor.CommonLib.NavDrawer.NavDrawerListAdapter;

import altalor.com.admobads_manager.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Make sure to override all abstract methods.
 *
 */
public abstract class AbstractTabCompatActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {
    /**
     * Null until enableBannerAds runs, so onDestroy has to check it.
     */
    private AdManager admanager;
    private boolean displayAds;
    /**
     * Title shown while the drawer is closed; setTitle keeps it current.
     */
    private CharSequence mTitle;
    protected DrawerLayout mDrawerLayout;
    /**
     * Drawer titles indexed by list position, the same index that displayView receives.
     */
    protected String[] navMenuTitles;
    /**
     * Title shown while the drawer is open; it is set once in onCreate.
     */
    private CharSequence mDrawerTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    protected ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        final ActionBar actionBar = getSupportActionBar();
        // Both titles start as the activity's own title.
        mTitle = mDrawerTitle = getTitle();
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // The icon array is read by the same index as the titles, so it needs at least as many
        // entries. getResourceId returns -1 for an entry that is not a resource.
        TypedArray navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        List<NavDrawerItem> tabList = new ArrayList<>();
        for (int i = 0; i < navMenuTitles.length; i++) {
            tabList.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons
                    .getResourceId(i, -1)));
        }
        // The TypedArray is recycled only after the loop, because it must not be read once
        // recycled.
        navMenuIcons.recycle();
        NavDrawerListAdapter adapter = new NavDrawerListAdapter(
                getApplicationContext(), tabList);
        mDrawerList.setAdapter(adapter);
        // Shows the home affordance that the drawer toggle draws its indicator on.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Both app_name strings serve as the open and close descriptions for the toggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mTitle);
                // Invalidating the menu makes the framework call onPrepareOptionsMenu again with
                // the new drawer state.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerList.setOnItemClickListener(this);
        // savedInstanceState is null only on a fresh start. After recreation, displayView is not
        // called, so the view restored from the saved state stays as it is.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            displayView(0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so that onDrawerClosed can restore it. super.setTitle is not called, so only the
        // action bar shows the new title.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Method to enable/disable Ads
     *
     * @param savedInstanceState
     * @param displayAds         <code>true</code> if ads needs to be displayed
     *                           <code>false</code> otherwise
     */
    protected void enableBannerAds(Bundle savedInstanceState, boolean displayAds) {
        // Needs R.id.adView in the layout set by onCreate, so call it after super.onCreate. Each
        // call creates a new AdManager and replaces the earlier reference.
        this.displayAds = displayAds;
        AdView adView = (AdView) findViewById(R.id.adView);
        admanager = new AdManager(this, adView);
        if (displayAds) {
            admanager.loadBanner();
        } else {
            admanager.closeBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // display view for selected nav drawer item
        displayView(position);
    }

    /**
     * Pops the fragment back stack and selects the first drawer item if the
     * back stack has entries; otherwise falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        // Uses the android.app FragmentManager, so only fragments added through it count toward
        // the back stack checked here.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            // Checking and scrolling to item 0 only updates the list. displayView is not called,
            // so the popped back stack alone decides what is shown.
            mDrawerList.setItemChecked(0, true);
            mDrawerList.setSelection(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Ads may never have been enabled, in which case admanager is still null.
        if (admanager != null)
            admanager.closeBanner();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle redraw its indicator after rotation or another configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Also changes how the home button acts: onOptionsItemSelected skips the toggle when the
     * drawer is locked, so home then leads to onBackPressed.
     */
    public void enableDisableDrawer(boolean enable) {
        if (mDrawerLayout != null) {
            if (enable) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Removes any custom action bar view, shows the title again and makes the bar visible, undoing
     * changes a screen may have made.
     */
    public void resetActionBar() {
        ActionBar abar = getSupportActionBar();
        abar.setDisplayShowCustomEnabled(false);
        abar.setDisplayShowTitleEnabled(true);
        abar.show();
    }


    /**
     * Displays the fragment view for the selected nav drawer list item
     */
    public abstract void displayView(int position);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the click only while the left drawer is unlocked. This if has no braces
        // and governs only the nested if.
        if (mDrawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED)
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        switch (item.getItemId()) {
            // With the drawer locked, or when the toggle did not handle the click, home acts as
            // back: it pops the back stack or falls back to the default behaviour.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
