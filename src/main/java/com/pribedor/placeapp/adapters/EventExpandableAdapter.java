/*
 * Wraps two flat adapters in an expandable list. Each group is a BaseAdapter whose rows become its
 * children, and each group has a translated title. The dates group exists only when it has rows,
 * so the categories group is at index 0 or 1. Child rows come from the wrapped adapter's getView.
 * A tapped category row pushes an EventsFragment into frame_main through addFragment, so Back
 * returns to this list.
 */
package com.pribedor.placeapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.fragments.events.EventsFragment;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups: the dates when there are any, then the categories. A tapped category opens its events.
 */
public class EventExpandableAdapter extends BaseExpandableListAdapter {
	private final BaseActivity mActivity;
	private final EventCategoryAdapter mCategoryAdapter;
	/**
	 * mGroups and mTitles are filled together in the constructor, so the same index gives a
	 * group's adapter and its title.
	 */
	private final List<BaseAdapter> mGroups = new ArrayList<>();
	private final List<String> mTitles = new ArrayList<>();

	public EventExpandableAdapter(BaseActivity activity, EventDateListAdapter dateAdapter,
			EventCategoryAdapter categoryAdapter) {
		mActivity = activity;
		mCategoryAdapter = categoryAdapter;
		TranslationsDataHelper translations = TranslationsDataHelper.getInstance(activity);
		// With three dates there are two groups and the categories are at index 1. With a null or
		// empty date adapter there is only the categories group, at index 0.
		if (dateAdapter != null && dateAdapter.getCount() > 0) {
			mGroups.add(dateAdapter);
			mTitles.add(translations.getTranslation("event_dates", "Dates").getValue());
		}
		mGroups.add(categoryAdapter);
		mTitles.add(translations.getTranslation("event_categories", "Categories").getValue());
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_expandable_list_item_1,
					parent, false);
		((TextView) convertView).setText(mTitles.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		BaseAdapter adapter = mGroups.get(groupPosition);
		// Passing null instead of convertView means a row built by one group's adapter is never
		// handed to the other group's adapter for reuse.
		View view = adapter.getView(childPosition, null, parent);
		// Comparing references finds the categories group whether or not the dates group comes
		// before it.
		if (adapter == mCategoryAdapter) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventsFragment fragment = new EventsFragment();
					fragment.setCategory(mCategoryAdapter.getItem(childPosition));
					// The four zero animation ids push the page with no animation.
					mActivity.addFragment(fragment, R.id.frame_main, 0, 0, 0, 0);
				}
			});
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
