/*
 * Adds nothing to FragmentPagerAdapter; subclasses still supply getItem and getCount themselves.
 */
package com.cyrotec.app.stat.pageevent;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Base of the plug-in's fragment pagers. */
public abstract class YmtFragmentPagerAdapter extends FragmentPagerAdapter {
    public YmtFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
