/*
 * Abstract base over FragmentStatePagerAdapter that passes the FragmentManager up and leaves the
 * page count and page creation to subclasses such as MyBaseFragmentPagerAdapter.
 */
package com.melratec.star001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseFragmentPagerAdapter extends
		FragmentStatePagerAdapter {
	private FragmentManager fm;
	private FragmentTransaction ft;

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract Fragment getItem(int position);
}
