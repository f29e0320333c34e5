/*
 * Shows event categories, and optionally the events grouped by day, in an expandable list.
 * loadData, called from onActivityCreated, reads categories from the local table; when none are
 * stored and the network is up, it fetches them and stores each one. It then calls
 * loadNextEventCategory, which requests each category's events one at a time using loadingCategory
 * as a cursor. Each result replaces that category's stored events, and after the last category
 * setAdapter builds the screen. setAdapter shows the no-data text for zero categories, opens
 * EventsFragment for exactly one, and otherwise appends an "All" entry and builds the list.
 */
package com.pribedor.placeapp.fragments.events;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.adapters.EventCategoryAdapter;
import com.pribedor.placeapp.adapters.EventDateListAdapter;
import com.pribedor.placeapp.adapters.EventExpandableAdapter;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetEventCategoriesWSControl;
import com.pribedor.placeapp.controls.ws.GetEventsLanguageWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.pribedor.placeapp.utils.Utils;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;
import com.sikiwis.allianzcie.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class EventCategoriesFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	private ExpandableListView mListEvents;
	private View mLayoutProgressBar;
	private EventCategoryAdapter mCatergoryAdapter;
	private TextView mTvNodata;
	private GetEventCategoriesWSControl mWSGetEventCategories;
	private GetEventsLanguageWSControl mWSGetEvents;
	private EventDateListAdapter mDateAdapter;
	private TranslationsDataHelper mTranslationsDataHelper;
	private SessionManager mSessionManager;
	/**
	 * Comes from the "articleid" config with "0" as the default and is parsed with Long.parseLong
	 * on every request, so a non-numeric value throws NumberFormatException.
	 */
	private String mArticleID;
	private EventCategoryTableAdapter mTableAdapter;
	/**
	 * Shared by the web-service callbacks and setAdapter; setAdapter appends the "All" entry to
	 * this same list.
	 */
	private List<EventCategory> mCategories;
	/**
	 * Index into mCategories of the category whose events are being fetched; each call to
	 * loadNextEventCategory advances it by one.
	 */
	private int loadingCategory;
	private EventsTableAdapter mTAEvents;
	private ConfigsDataHelper mTAConfigs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_expandable_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on initComponents having already set the table adapters, session manager and
		// article id.
		loadData();
	}

	@Override
	protected void initComponents() {
		mListEvents = (ExpandableListView) getView().findViewById(R.id.list);
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mTableAdapter = new EventCategoryTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTranslationsDataHelper = TranslationsDataHelper
				.getInstance(getActivity());
		mTvNodata.setText(mTranslationsDataHelper.getTranslation(
				"no_event", "No data available").getValue());
		mWSGetEvents = new GetEventsLanguageWSControl(getActivity(), this);
		mTAEvents = new EventsTableAdapter(getActivity());
		mArticleID = mTAConfigs.getConfig("articleid", "0");
	}

	@Override
	protected void addListener() {

	}

	public void loadData() {
		List<EventCategory> categories = mTableAdapter.getEventCategories();
		// The server is asked only when the table is empty and a network is available. Stored
		// categories are never refreshed here, and an empty table while offline goes straight to
		// setAdapter, which shows the no-data text.
		if (categories.size() == 0 && Utils.isNetworkConnected(getActivity())) {
			mWSGetEventCategories = new GetEventCategoriesWSControl(
					getActivity(), this);
			mWSGetEventCategories.getEventCategories(
					Long.parseLong(mArticleID), "fr",
					mSessionManager.getLanguage("fr"));
		} else
			setAdapter(categories);
	}

	private void setAdapter(List<EventCategory> categories) {
		// This is the caller's list, not a copy, so the "All" entry added below also lands in it.
		mCategories = categories;
		if (categories.size() == 0)
			mTvNodata.setVisibility(View.VISIBLE);
		else {
			// With exactly one category, the list is skipped and EventsFragment opens with a new
			// category of id 0, the same id the "All" entry uses, not with the stored category
			// itself.
			if (categories.size() == 1) {
				EventCategory mCate = new EventCategory();
				mCate.setId(0);
				EventsFragment fragment = new EventsFragment();
				fragment.setCategory(mCate);
				((DashboardFragmentActivity) getActivity()).setNewPage(fragment);
			} else {
				mTvNodata.setVisibility(View.GONE);
				// The "All" entry has id 0 and no logo and is appended last, so three stored
				// categories give four rows.
				EventCategory category = new EventCategory();
				category.setId(0);
				category.setLogo(null);
				category.setTitle(mTranslationsDataHelper.getTranslation("all_result",
						"All").getValue());
				mCategories.add(category);
				// Only the exact string "true" turns on the date-grouped section; any other value
				// or a missing config leaves mDateAdapter null.
				if("true".equals(mTAConfigs.getConfig("PlaceAppIsAppEvent")))
				{
					TreeMap<String, List<Event>> items = new TreeMap<>();
					List<Event> events = mTAEvents.getAllEvents();
					SimpleDateFormat dateFormater = new SimpleDateFormat(
							"yyyy-MM-dd");
					SimpleDateFormat dateFormater2 = new SimpleDateFormat(
							"dd-MM-yyyy");
					Calendar calendar = Calendar.getInstance();
					for (Event event : events) {
						// An event whose start equals its end is filed under one day. Otherwise it
						// is filed under every day from its start day's midnight through its end.
						// For example, a start on day 1 at 10:00 and an end on day 3 at 18:00 add
						// the event under days 1, 2 and 3.
						if (event.getStartDate() == event.getEndDate()) {
							String date = dateFormater.format(new Date(event
									.getStartDate()));
							// Keys use yyyy-MM-dd, so the TreeMap's string order is also date
							// order.
							if (!items.containsKey(date))
								items.put(date, new ArrayList<Event>());
							List<Event> eventsItem = items.get(date);
							eventsItem.add(event);
						} else {
							calendar.setTimeInMillis(event.getStartDate());
							calendar.set(Calendar.HOUR_OF_DAY, 0);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							while (calendar.getTimeInMillis() <= event
									.getEndDate()) {
								String date = dateFormater.format(calendar
										.getTime());
								if (!items.containsKey(date))
									items.put(date, new ArrayList<Event>());
								List<Event> eventsItem = items.get(date);
								eventsItem.add(event);
								calendar.add(Calendar.DATE, 1);
							}
						}
					}
					List<Pair<String, List<Event>>> list = new ArrayList<Pair<String, List<Event>>>();
					try {
						// firstKey throws NoSuchElementException when no events exist; the catch
						// then leaves the list empty. higherKey returns null after the last key,
						// which ends the loop.
						for (String key = items.firstKey(); key != null; key = items
								.higherKey(key)) {
							try {
								// Keys are converted to dd-MM-yyyy only for display, after the
								// sorting; dd-MM-yyyy strings would not sort by date.
								String date = dateFormater2.format(dateFormater
										.parse(key));
								list.add(new Pair<String, List<Event>>(date,
										items.get(key)));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} catch (NoSuchElementException ex) {

					}
					mDateAdapter = new EventDateListAdapter(getActivity(), list);
				}
				else
					mDateAdapter = null;
				mCatergoryAdapter = new EventCategoryAdapter(getActivity(),
						mCategories);
				EventExpandableAdapter adapter = new EventExpandableAdapter(
						(BaseActivity) getActivity(), mDateAdapter,
						mCatergoryAdapter);
				mListEvents.setAdapter(adapter);
				// Both groups are expanded when the adapter reports two; otherwise only the first
				// group is expanded.
				if (adapter.getGroupCount() == 2) {
					mListEvents.expandGroup(0);
					mListEvents.expandGroup(1);
				} else
					mListEvents.expandGroup(0);
			}
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mLayoutProgressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag,
			String error) {
		// A failure to fetch categories ends the load with the no-data text, because no events can
		// be requested without categories.
		if (flag == WebServiceFlag.GET_EVENT_CATEGORY) {
			mLayoutProgressBar.setVisibility(View.GONE);
			mTvNodata.setVisibility(View.VISIBLE);
		}
		else if(flag == WebServiceFlag.GET_EVENT_LANGUAGE)
		{
			// A failed event request moves on to the next category, so one failure does not stop
			// the chain. Events already stored for that category stay, because clearEvents runs
			// only on success.
			loadNextEventCategory();
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag,
			String response) {
		if (flag == WebServiceFlag.GET_EVENT_CATEGORY) {
			// Each category is stored with its position in the server's list as its order.
			mCategories = mWSGetEventCategories.parseEventCategories(response);
			for (int i = 0; i < mCategories.size(); i++)
				mTableAdapter.addEventCategory(mCategories.get(i), i);
			// Starts at -1 so the first increment in loadNextEventCategory selects index 0.
			loadingCategory = -1;
			loadNextEventCategory();
		}
		if (flag == WebServiceFlag.GET_EVENT_LANGUAGE) {
			// Requests run one at a time, so loadingCategory still points to the category whose
			// response has just arrived.
			EventCategory curEventCategory = mCategories.get(loadingCategory);
			List<Event> events = mWSGetEvents.parseEvents(response);
			// The category's old events are cleared first, so reloading replaces its rows instead
			// of duplicating them.
			mTAEvents.clearEvents(curEventCategory.getId());
			for (int i = 0; i < events.size(); i++)
				mTAEvents.addEvent(events.get(i), curEventCategory.getId(), i);
			loadNextEventCategory();
		}
	}

	@Override
	public void onDestroyView() {
		// The categories control exists only if loadData had to fetch categories from the server.
		if (mWSGetEventCategories != null) {
			mWSGetEventCategories.cancel();
		}
		// The per-category event requests stop too, so none calls back into the gone view.
		mWSGetEvents.cancel();
		super.onDestroyView();
	}

	private void loadNextEventCategory() {
		loadingCategory++;
		// Once the index passes the last category, the progress bar is hidden and the screen is
		// built. An empty category list from the server reaches this branch at once, and
		// setAdapter then shows the no-data text.
		if (loadingCategory < mCategories.size()) {
			mWSGetEvents.getEvents(Long.parseLong(mArticleID),
					mCategories.get(loadingCategory).getId(), "fr",
					mSessionManager.getLanguage("fr"));
		} else {
			mLayoutProgressBar.setVisibility(View.GONE);
			setAdapter(mCategories);
		}
	}
}
