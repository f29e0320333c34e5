/*
 * Fills a navigation list with one row per menu item, each row showing the item's image and title.
 * Text color and the active background come from app config, with resource colors as fallback. The
 * constructor resolves these colors once through initColor. getView reads the shared currentPos to
 * tint the selected row. Callers change the selection through setCurrentPos, which redraws the
 * list.
 */
package com.pribedor.placeapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.objects.MenuItem;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sikiwis.allianzcie.R;

import java.util.ArrayList;

public class NavigationMenuAdapter extends BaseAdapter {
	private ArrayList<MenuItem> lst;
	/**
	 * Index of the highlighted row; the starting value of -1 matches no position, so no row is
	 * tinted until setCurrentPos is called.
	 */
	private int currentPos = -1;
	private Context mContext;
	private LayoutInflater inflat;
	
	/**
	 * Resolved once by initColor and reused by every getView call.
	 */
	private int bgColorNormal, bgColorActive, textColor;

	public NavigationMenuAdapter(Context context, ArrayList<MenuItem> lst) {
		super();
		this.mContext = context;
		this.lst = lst;
		inflat = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initColor reads config through mContext, so it must run after mContext is assigned.
		initColor();
		
		/** Clear image memory cache **/
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row.
		return lst == null ? 0 : lst.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same ID of 0.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MenuItem item = getItem(position);
		TextView tv;
		if (convertView == null) {
			convertView = inflat.inflate(R.layout.item_menu, parent, false);
			
			tv = (TextView) convertView.findViewById(R.id.tv_title);
			// Text size is set only when a row is first inflated; a recycled row keeps the size it
			// was given then.
			float sizeMultiple = 1f;
			try {
				// The config value scales an 18sp base, for example "1.5" gives 27sp; a value that
				// does not parse leaves the multiplier at 1, giving 18sp.
				sizeMultiple = Float.parseFloat(ConfigsDataHelper.getInstance(mContext).getConfig("PlaceTabSize", "1"));
			} catch(NumberFormatException e) {}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18*sizeMultiple);
		} else {
			tv = (TextView) convertView.findViewById(R.id.tv_title);
		}
		
		/*** Set picture ***/
		ImageView imv = (ImageView) convertView.findViewById(R.id.imv);
		// The item's own drawable stands in while the image loads, when loading fails, and when
		// the URL is empty; decoding downsamples by powers of two.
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
		// Color is reapplied on every call, so recycled rows also get it.
		tv.setTextColor(textColor);
		
		/*** Set background color ***/
		if (currentPos == position) {
			// Both branches set a color because a recycled row may still carry the active tint
			// from its earlier position.
			convertView.setBackgroundColor(bgColorActive);
		} else {
			convertView.setBackgroundColor(bgColorNormal);
		}

		return convertView;
	}

	/*** GETTERS - SETTERS ***/

	public int getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
		// Redraws all visible rows so the old row loses its tint and the new one gains it.
		notifyDataSetChanged();
	}

	/*** OTHERS ***/
	
	@SuppressWarnings("deprecation")
	private void initColor() {
		ConfigsDataHelper mTAConfig = ConfigsDataHelper.getInstance(mContext);
		
		/*** Text color ***/
		String value = mTAConfig.getConfig("color_nav_text");
		if(value==null) {
			textColor = mContext.getResources().getColor(R.color.nav_text);
		}else {
			// The config stores hex digits without the leading '#', for example "FF0000" becomes
			// "#FF0000"; a malformed value makes parseColor throw.
			textColor = Color.parseColor("#" + value);
		}
		
		/*** Background color ***/
		value = mTAConfig.getConfig("color_active");
		if(value==null) {
			bgColorActive = mContext.getResources().getColor(R.color.nav_bg_active);
		}else {
			bgColorActive = Color.parseColor("#" + value);
		}
		
		// Inactive rows are transparent, so the list's own background shows through.
		bgColorNormal = mContext.getResources().getColor(android.R.color.transparent);
	}
}
