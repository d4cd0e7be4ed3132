/*
 * Shows search results for a query in two tabs, streams and users, and keeps an expanded search
 * field in the toolbar. A query arrives either in the ACTION_SEARCH intent that starts the screen
 * or, later, through onNewIntent. Both paths go through performSearch. It rejects queries under 3
 * characters with a snackbar. It builds the pager and adapter on the first accepted query. After
 * that it pushes each new query into the two fragments the adapter holds. The adapter swaps its
 * fragment fields for the instances the pager really attaches, so these in-place updates reach the
 * fragments on screen.
 */
package com.fenleza;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenleza.base.BottomCommentSheetBaseActivity;

import unnamed.StreamListFragment;
import unnamed.UserListFragment;

public class SearchableActivity extends BottomCommentSheetBaseActivity {

	/**
	 * Assigned only in onCreateOptionsMenu; setSearchQuery writes through it.
	 */
	private SearchView searchView = null;
	private View rootLayout = null;
	private ViewPager viewPager;
	private SearchPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchable);

		//set custom toolbar as action bar of activity
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Looked up before performSearch runs below, because the short-query snackbar anchors to
		// this view and getRootView hands it out.
		rootLayout = findViewById(R.id.root_layout);
		assert rootLayout != null;

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) 
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			// Runs before initViews, so the pager is found and wired here on demand rather than
			// during view setup.
			performSearch(query);
		}

        getAnalytics().sendEvent("onCreate", "Searchable activity is created.");

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_searchable_menu, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem menuItem = menu.findItem(R.id.action_search);
		// Expanded so the search field opens with the toolbar instead of sitting collapsed as an
		// icon.
		menuItem.expandActionView();
		searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		//set the query extra of the launching intent to the search view
		setSearchQuery(getIntent().getStringExtra(SearchManager.QUERY));

		return super.onCreateOptionsMenu(menu);
	}

	private void setSearchQuery(String query)
	{
		//sets the text without submitting it
		searchView.setQuery(query, false);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// Kept so a rebuilt menu or a recreated screen shows the latest query.
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) 
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			// The field is updated without submitting, so showing the new text does not fire
			// another search intent on top of the search below.
			setSearchQuery(query);
			performSearch(query);
            getAnalytics().sendEvent("onNewIntent", "");
		}
	}

	@Override
	public final View getRootView() {
		return rootLayout;
	}

	/**
	 * Example: "ab" has length 2 < 3, so only the snackbar and an analytics event happen and any
	 * earlier results stay. "abc" passes and either creates the tabs or refreshes them.
	 */
	private void performSearch(String query) 
	{
        getAnalytics().sendEvent("doMySearch", " search query is " + query);

		if(query.length() < 3)
		{
			Snackbar.make(rootLayout, R.string.please_enter_at_least_3_character, Snackbar.LENGTH_LONG).show();
            getAnalytics().sendEvent("doMySearch", " search query size is less than 3 ");
		}
		else
		{
			// Only the first accepted query creates the adapter and wires the tabs; reusing it
			// afterwards keeps the existing fragments and their pager state.
			if (pagerAdapter == null) {

				pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), query);

				// Set up the ViewPager with the sections adapter.
				viewPager = (ViewPager) findViewById(R.id.pager);
				TabLayout tabLayout = (TabLayout) findViewById(R.id.search_sliding_tabs);

				viewPager.setAdapter(pagerAdapter);

				tabLayout.setupWithViewPager(viewPager);
			} else {
				// The streams fragment takes the query as a field and reloads. The users fragment
				// is set up again with the same arguments its constructor used, now with the new
				// query.
				pagerAdapter.streamsFragment.searchQuery = query;
				pagerAdapter.streamsFragment.reloadStreams();

				pagerAdapter.usersFragment.setup(UserListFragment.SEARCH_RESULT_KEY, query, 0, getString(R.string.no_user_found), null, false);
				pagerAdapter.usersFragment.restoreList(null);
				// pin the loading indicator to the top unless it already is
				if(((RelativeLayout.LayoutParams)pagerAdapter.usersFragment.loadingIndicator.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP] != RelativeLayout.TRUE)
				{
					RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// LayoutParams margins are in pixels, so this is 10 px on each side whatever
					// the screen density.
					topParams.setMargins(10, 10, 10, 10);
					topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					pagerAdapter.usersFragment.loadingIndicator.setLayoutParams(topParams);
				}
			}

		}
	}

	/**
	 * Supplies exactly two pages, streams at position 0 and users at 1. Both fragments are created
	 * eagerly in the constructor with the first query, so getItem only hands out existing
	 * instances.
	 */
	public final class SearchPagerAdapter extends FragmentStatePagerAdapter
	{
		UserListFragment usersFragment;
		StreamListFragment streamsFragment;
		private String[] titles = new String[2];

		public SearchPagerAdapter(FragmentManager fm, String query)
		{
			super(fm);
			titles[0] = getString(R.string.streams);
			titles[1] = getString(R.string.users);

			streamsFragment = new StreamListFragment();
			streamsFragment.setStreamSource("searchStreams", getString(R.string.no_stream_found), null);
			streamsFragment.searchQuery = query;

			usersFragment = new UserListFragment();
			usersFragment.setup(UserListFragment.SEARCH_RESULT_KEY, query, 0, getString(R.string.no_user_found), null, false);
		}

		/**
		 * When the pager restores saved state, the fragment it attaches may not be the one getItem
		 * returned. Swapping the field for it keeps the instance updated by performSearch the same
		 * as the one on screen.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position) 
		{
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
			// save the appropriate reference depending on position
			if(position == 0)
			{
				if(!createdFragment.equals(streamsFragment))
				{
					streamsFragment = (StreamListFragment) createdFragment;
				}
			}
			else if(position == 1)
			{
				if(!createdFragment.equals(usersFragment))
				{
					usersFragment = (UserListFragment) createdFragment;
				}
			}
			
			return createdFragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) 
		{
			// Valid only for positions 0 and 1, the range getCount reports; any other index throws
			// ArrayIndexOutOfBoundsException.
			return titles[position];
		}

		@Override
		public final Fragment getItem(int position) 
		{
			switch (position) 
			{
				case 0:
					return streamsFragment;
				case 1:
					return usersFragment;
				default:
					return null;
			}
		}

		@Override
		public final int getCount() 
		{
			return 2;
		}
	}

}
