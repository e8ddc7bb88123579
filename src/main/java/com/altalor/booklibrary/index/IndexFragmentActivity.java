/*
 * Hosts the index screen: a tab host with two tabs, labelled Albums and Songs, that both show
 * ChaptersListFragment. A banner ad is loaded on create and closed on destroy.
 */
package com.altalor.booklibrary.index;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.altalor.booklibrary.R;
import com.google.android.gms.ads.AdView;

import altalor.com.admobads_manager.AdManager;

public class IndexFragmentActivity extends FragmentActivity {
        private FragmentTabHost mTabHost;
    private AdManager admanager;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.index_tabs);

            mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
            // The tab host must be set up with the fragment manager and content container before
            // any addTab call.
            mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("Albums").setIndicator("Albums"),
                ChaptersListFragment.class, null);
        mTabHost.setCurrentTab(0);

            mTabHost.addTab(mTabHost.newTabSpec("Songs").setIndicator("Songs"),
                ChaptersListFragment.class, null);

        admanager = new AdManager(this, (AdView) findViewById(R.id.adView));
        admanager.loadBanner();

    }

    @Override
    protected void onDestroy() {
        // The null check keeps onDestroy from failing if the activity is destroyed before the ad
        // manager was assigned.
        if(admanager != null)
            admanager.closeBanner();
        // The banner is closed before the superclass tears the activity down.
        super.onDestroy();
    }
}
