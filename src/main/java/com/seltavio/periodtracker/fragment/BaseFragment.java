package com.seltavio.periodtracker.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.seltavio.periodtracker.BaseActivity;

import java.util.Locale;

/**
 * Base of the report pages: keeps the hosting activity and its locale once the fragment is
 * attached.
 */
public class BaseFragment extends Fragment {
	public BaseActivity activity;
	/**
	 * The hosting activity's locale, read by the pages for language-dependent labels.
	 */
	public Locale locale;
	/**
	 * Ad placement mode of the page; the pages take a cached ad in modes 0, 1 and 3.
	 */
	public int adMode;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
		locale = activity.locale;
	}
}
