/*
 * Builds each main-screen page from a ConfigBean list: getCount is the list size, and getItem
 * chooses the fragment by the entry's type and passes it the entry's name. Type "img" gives an
 * images fragment, "new" a news fragment, and any other value, null included, an images fragment
 * named "imgs".
 */
package com.melratec.star001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melratec.star001.entity.ConfigBean;
import com.melratec.star001.fragment.MainImgsFragment;
import com.melratec.star001.fragment.MainNewsFragment;

import java.util.List;

public class MyBaseFragmentPagerAdapter extends BaseFragmentPagerAdapter {
	private List<ConfigBean> list;

	public MyBaseFragmentPagerAdapter(FragmentManager fm, List<ConfigBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		ConfigBean configBean = list.get(position);
		String type = configBean.getType();
		String name = configBean.getName();
		if ("img".equals(type)) {
			return MainImgsFragment.newInstance(name);
		} else if("new".equals(type)){
			return MainNewsFragment.newInstance(name);
		} else {
			return MainImgsFragment.newInstance("imgs");
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
