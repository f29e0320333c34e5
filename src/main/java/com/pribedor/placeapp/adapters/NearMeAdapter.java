/*
 * Lists contacts with title, name and address, plus buttons to dial the contact or open a map.
 * Text color comes from config, with a resource color as fallback. getView uses a ViewHolder
 * cached in each row's tag to avoid repeated view lookups. It shows the call button only when a
 * phone number exists. It shows the map button only when maps are enabled and an address exists.
 * Tapping the map button goes through showMap, which lets the user choose between an in-app map
 * screen and an external navigation app.
 */
package com.pribedor.placeapp.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.MapDirectionFragmentActivity;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.objects.MyContact;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.pribedor.placeapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sikiwis.allianzcie.R;

import java.util.List;

public class NearMeAdapter extends ArrayAdapter<MyContact> {

	/**
	 * Set from the constructor argument; when false, the map button stays hidden for every row.
	 */
	private boolean isShowMap = true;
	/**
	 * A single color is applied to the title, name and address of every row.
	 */
	private int mTextColor;
	
	public NearMeAdapter(Context context, List<MyContact> items, boolean _isShowMap) {
		super(context, R.layout.item_my_contact, items);
		
		/** Apply color **/
		ConfigsDataHelper mTAConfig = ConfigsDataHelper.getInstance(context);
		String value = mTAConfig.getConfig("color_text");
		// A config value holds hex digits without '#'; a malformed one makes parseColor throw.
		if(value!=null) {
			mTextColor = Color.parseColor("#" + value);
		}else {
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}

		// Called with the adapter's context; its return value is not kept.
		Utils.getCurrentLocation(getContext());
		isShowMap = _isShowMap;
		
		/** Clear image memory cache **/
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once and stored in a ViewHolder tag;
		// recycled rows get the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_contact,parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.btnCall = convertView.findViewById(R.id.btn_call);
			holder.btnEmail = convertView.findViewById(R.id.btn_email);
			holder.btnMaps = convertView.findViewById(R.id.btn_map);
			holder.btnWebsite = convertView.findViewById(R.id.btn_website);
			holder.btnFacebook = convertView.findViewById(R.id.btn_facebook);
			holder.btnTwitter = convertView.findViewById(R.id.btn_twitter);
			
			
			/** Apply color **/
			holder.tvTitle.setTextColor(mTextColor);
			// Colors are set only at inflation because they are the same for every row, and a
			// recycled row keeps them.
			holder.tvName.setTextColor(mTextColor);
			holder.tvAddress.setTextColor(mTextColor);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text is rebound on every call since a recycled row still shows its previous contact.
		final MyContact item = getItem(position);
		holder.tvTitle.setText(item.getTitle());
		holder.tvName.setText(item.getName());
		holder.tvAddress.setText(item.getAddress());

		/*** Call phone ***/
		if (item.getTel() != null && item.getTel().length() > 0) {
			holder.btnCall.setVisibility(View.VISIBLE);
			// A new listener replaces any earlier one on a recycled row. It reads the number again
			// at click time through getItem(position).
			holder.btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + getItem(position).getTel()));
					// Any failure to start the dialer, such as no app handling ACTION_DIAL, is
					// ignored without feedback.
					try {
						getContext().startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
		} else {
			// The call button is hidden for a null or empty number so a recycled row does not keep
			// a stale button.
			holder.btnCall.setVisibility(View.GONE);
		}

		/*** Email button is always hidden ***/
		holder.btnEmail.setVisibility(View.GONE);

		/*** Show maps ***/
		if (isShowMap) {
			// An empty or null address hides the button, since both map choices need the address.
			if (item.getAddress() != null && item.getAddress().length() > 0) {
				holder.btnMaps.setVisibility(View.VISIBLE);
				holder.btnMaps.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMap(position);
					}
				});
			} else {
				holder.btnMaps.setVisibility(View.GONE);
			}
		} else {
			holder.btnMaps.setVisibility(View.GONE);
		}

		/*** Website, facebook and twitter buttons are always hidden ***/
		holder.btnWebsite.setVisibility(View.GONE);
		holder.btnFacebook.setVisibility(View.GONE);
		holder.btnTwitter.setVisibility(View.GONE);

		
		return convertView;
	}

	/**
	 * Offers two choices for the contact at this position; button labels come from translations,
	 * with French defaults when a key is missing.
	 */
	private void showMap(final int position) {
		final TranslationsDataHelper taTranslation = TranslationsDataHelper.getInstance(getContext());

		new AlertDialog.Builder(getContext())
				.setMessage("Choisissez")
				.setPositiveButton(taTranslation.getTranslation("road_1", "Afficher la carte").getValue(),new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog, int which) {
								// Passes the address and title as extras under the keys the map
								// screen reads.
								MyContact contact = getItem(position);
								Intent i = new Intent(getContext(), MapDirectionFragmentActivity.class);
								i.putExtra("address",contact.getAddress());
								i.putExtra("title",contact.getTitle());
								getContext().startActivity(i);
							}
						}).setNegativeButton(taTranslation.getTranslation("road_2", "Navigateur GPS").getValue(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Builds a google.navigation query from the raw address string.
							Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("google.navigation:q=" + getItem(position).getAddress()));
							getContext().startActivity(i);
						} catch (Exception e) {
							// Reached when no installed app handles the navigation URI, so the
							// user gets a toast instead of a crash.
							MessageManager.showToast(getContext(), "Can't open navigation app!");
						}
					}
				}).show();
	}

	private void openBrowser(String title, String url) {
		Intent intent = new Intent(getContext(), BrowserActivity.class);
		intent.putExtra("_url", url);
		intent.putExtra("_title", title);
		getContext().startActivity(intent);
	}

	/**
	 * Holds a row's views so rebinding skips findViewById; it is stored as the row view's tag.
	 */
	public class ViewHolder {
		TextView tvTitle;
		TextView tvName;
		TextView tvAddress;
		View btnCall, btnWebsite, btnEmail, btnMaps, btnFacebook,		btnTwitter;
	}

}
