/*
 * Fills a pop-up menu with one row per menu item, showing the item's image and title. The
 * constructor finds the selected item's position once. getView marks that row by drawing its title
 * larger and bold. setCurrentPos moves the mark and redraws the rows.
 */
package com.pribedor.placeapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.objects.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sikiwis.allianzcie.R;

import java.util.List;

public class NavigationPopUpMenuAdapter extends BaseAdapter {
	private List<MenuItem> lst;
	/**
	 * Stays -1 when no row is marked; no position matches -1, so every title then uses the plain
	 * style.
	 */
	private int currentPos = -1;
	private Context mContext;

	public NavigationPopUpMenuAdapter(Context context, List<MenuItem> lst, MenuItem selectedItem) {
		super();
		this.mContext = context;
		this.lst = lst;
		// indexOf compares with equals and returns -1 when selectedItem is absent or null. The
		// list must be non-null here, unlike in getCount.
		currentPos = lst.indexOf(selectedItem);
		
		/** Clear image memory cache **/
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return lst == null ? 0 : lst.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem item = getItem(position);
		TextView tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
			
			tv = (TextView) convertView.findViewById(R.id.tv_title);
		} else {
			tv = (TextView) convertView.findViewById(R.id.tv_title);
		}
		
		/*** Set picture ***/
		ImageView imv = (ImageView) convertView.findViewById(R.id.imv);
		// The item's drawable is shown while loading, on failure and for an empty URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .showImageOnLoading(item.getResourceID())
        .showImageOnFail(item.getResourceID())
        .showImageForEmptyUri(item.getResourceID())
        .displayer(new SimpleBitmapDisplayer()).build();
    ImageLoader.getInstance().displayImage(item.getUrl(), imv, options);
    
    /*** Set data ***/
		tv.setText(item.getTitle());
		// Both branches set size and typeface so a recycled row does not keep the bold 17sp style
		// from a previously marked position.
		if (currentPos == position) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		} else {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}

		return convertView;
	}

	/*** GETTERS - SETTERS ***/

	public int getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
		// The new index is not range-checked; a value outside the list simply marks no row.
		notifyDataSetChanged();
	}
}
