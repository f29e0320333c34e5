/*
 * Lists news entries with a photo, a title and a publish line. The constructor prepares everything
 * that is the same for all rows: text color, shared image options, the translated date template
 * and a language-dependent date format. getView then binds each entry through a tag-cached
 * ViewHolder. The publish line uses the entry's own text when present. Otherwise it fills the
 * template with the formatted date.
 */
package com.pribedor.placeapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sikiwis.allianzcie.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends ArrayAdapter<News> {
	/**
	 * Translated template holding a [DATE] placeholder, with a trailing space appended.
	 */
	private String txtDate;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater;
	private DisplayImageOptions mOptions;

	private int mTextColor;

	public NewsAdapter(final Context context, final List<News> newsList) {
		super(context, R.layout.news_item, newsList);

		/*** Apply color ***/
		ConfigsDataHelper mTAConfig = ConfigsDataHelper.getInstance(context);
		String value = mTAConfig.getConfig("color_text");
		if(value!=null) {
			mTextColor = Color.parseColor("#" + value);
		}else {
			mTextColor = Color.BLACK;
		}
		
		// One options object is shared by all rows; the default drawable covers loading, failure
		// and an empty URL, and EXIF orientation is applied.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.showImageOnLoading(R.drawable.bg_img_default)
		.showImageOnFail(R.drawable.bg_img_default)
		.showImageForEmptyUri(R.drawable.bg_img_default)
		.considerExifParams(true).build();
		
		TranslationsDataHelper taTranslation = TranslationsDataHelper.getInstance(context);
		txtDate = taTranslation.getTranslation("publish_date", "Published on [DATE]").getValue() + " ";
		
		// The language defaults to "fr" when the session has none.
		final String language = new SessionManager(context).getLanguage("fr");
		if ("en".equals(language)) {
			// English puts the full month name first, then day and year; any other language uses
			// day, month name and year, with month names in that language.
			mDateFormater = new SimpleDateFormat("MMMM dd yyyy", new Locale(language));
		} else {
			mDateFormater = new SimpleDateFormat("dd MMMM yyyy", new Locale(language));
		}
		
		/** Clear image memory cache **/
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Color is applied only when a row is inflated, because every row shares it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_item, parent,	false);
			holder = new ViewHolder();

			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_news_photo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);

			/*** Apply color ***/
			holder.tvTitle.setTextColor(mTextColor);
			holder.tvTime.setTextColor(mTextColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final News news = getItem(position);
		holder.tvTitle.setText(news.getTitle());
		// Visibility is reset on each bind so a recycled row always shows the image view.
		holder.ivLogo.setVisibility(View.VISIBLE);
		// Stays empty when the entry has no photo, and the loader then shows the default drawable.
		// Otherwise it is a fixed media path followed by the news ID and photo file name.
		String url = "";
		if (news.getPhoto() != null && news.getPhoto().length() > 0) {
			url = "http://media.example/upload/news/" + news.getID() + "/" + news.getPhoto();
		}

		// The loader replaces whatever image a recycled row showed before.
		ImageLoader.getInstance().displayImage(url, holder.ivLogo, mOptions);
		
		/*** Use the custom publish text if present, otherwise the formatted date ***/
		if(news.getNewsTextPublish()!=null && news.getNewsTextPublish().length()>0) {
			holder.tvTime.setText(news.getNewsTextPublish());
		}else {
			// getDate is treated as milliseconds since the epoch; the formatted date replaces
			// [DATE] in the template.
			holder.tvTime.setText(txtDate.replace("[DATE]", mDateFormater.format(new Date(news.getDate()))));
		}

		return convertView;
	}

	/*** VIEW HOLDER ***/
	private class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle, tvTime;
	}
}
