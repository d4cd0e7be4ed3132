/*
 * Shows two tabs of top broadcasters, last week and last month, above a header with the signed-in
 * user's points, name and avatar. onCreate wires the pager and finds the header views. It then
 * starts a background UserFetchTask for the current user id. When that task finishes,
 * userInfoListener fills the header and makes it visible. A question-mark icon opens a dialog that
 * explains how points are earned.
 */
package com.fenleza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;

import unnamed.AccountUtils;
import unnamed.CircleTransformation;
import unnamed.ImageLoader;
import unnamed.UserFetchTask;
import unnamed.UserListFragment;

/**
 * The click listener is attached only to the question-mark icon, so onClick does not check which
 * view was tapped.
 */
public class TopBroadcastersActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager viewPager;
	private TopBroadcastersPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private TextView userNameView;
	private TextView userPointView;
	private ImageView profilePhotoView,questionMark;
	private View userScoreLayout;

	private View rootLayout = null;
	/**
	 * Receives the fetched user on task completion. A null result leaves the header hidden. Any
	 * exception thrown while filling the views, including a failed cast, is reported to BugSense
	 * and printed instead of crashing the screen.
	 */
	private IAsyncTaskListener userInfoListener = new IAsyncTaskListener()
	{
		@Override
		public final void onPostExecute(Object result) 
		{
			try {
				User userData = (User) result;

				if(userData != null)
				{
					userPointView.setText(String.format(getString(R.string.point), userData.points));

					String you = getString(R.string.you);
					SpannableStringBuilder nameText = new SpannableStringBuilder(you + ": " + userData.displayName);
					StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
					// Bolds the label plus its colon. For example, if the label is "You", the text
					// is "You: name" and the span covers indices 0 to 4, which is "You:".
					nameText.setSpan(boldSpan, 0, you.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					userNameView.setText(nameText);
					// The icon and the score layout appear only once user data has arrived.
					questionMark.setVisibility(View.VISIBLE);
					userScoreLayout.setVisibility(View.VISIBLE);

					// The literal string "null" is treated the same as a missing avatar and gets
					// the default picture.
					if(userData.avatar != null && !userData.avatar.equals("null")) {
						try
						{
							// Shows the contact placeholder while loading and a separate drawable
							// if loading fails, and crops the result to a circle.
							ImageLoader.with(TopBroadcastersActivity.this).load(userData.avatar).placeholder(R.drawable.ic_contact_picture_2).transform(new CircleTransformation()).error(R.drawable.card_shadow_nothing).into(profilePhotoView, null);
						}
						catch(Exception e)
						{
							// Covers exceptions thrown while the load request is being built; load
							// failures after that use the error drawable set above.
							profilePhotoView.setImageResource(R.drawable.ic_contact_picture_2);
						}
					}
					else {
						profilePhotoView.setImageResource(R.drawable.ic_contact_picture_2);
					}
				}
			}
			catch(Exception e)
			{
				BugSenseHandler.sendException(e);
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_broadcasters);

		rootLayout = findViewById(R.id.root_layout);
		assert rootLayout != null;

		//set custom toolbar as action bar of activity
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar_topbroadcasters));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		pagerAdapter = new TopBroadcastersPagerAdapter(getSupportFragmentManager());
		
		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager)findViewById(R.id.pager_topbroadcasters);
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (TabLayout) findViewById(R.id.topbroadcasters_sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);

		// These views must be found before the task starts below, because its listener writes into
		// them.
		userNameView = (TextView)findViewById(R.id.user_name_view);
		userPointView = (TextView)findViewById(R.id.user_point);
		profilePhotoView = (ImageView)findViewById(R.id.profil_photo_view);
		questionMark = (ImageView)findViewById(R.id.questionMark);
		questionMark.setOnClickListener( this);
		userScoreLayout = findViewById(R.id.user_score_layout);

		UserFetchTask userFetchTask = new UserFetchTask(userInfoListener, this);
		// Passing THREAD_POOL_EXECUTOR lets the fetch run in parallel rather than queuing behind
		// other AsyncTasks on the default serial executor.
		userFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{AccountUtils.getUserId(TopBroadcastersActivity.this)});

        getAnalytics().sendEvent("onCreate", "TopBroadcasters activity is created.");
	}

	@Override
	public final View getRootView() {
		return rootLayout;
	}

	@Override
	public void onClick(View view) {

		// Builds a new dialog on every tap; the detail string is HTML and is rendered as styled
		// text.
		String title = getResources().getString(R.string.how_to_get_point);
		String detail = getResources().getString(R.string.how_to_get_point_detail);

		// Declared final so the button's anonymous listener can capture it and dismiss it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);
		alertDialog.setMessage(Html.fromHtml(detail));
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public final void onClick(DialogInterface dialog, int which) 
			{
				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Both pages are UserListFragments that differ only in their points key, one for last week and
	 * one for last month. Neither gets a query, and both share the same empty-list message.
	 */
	public final class TopBroadcastersPagerAdapter extends FragmentStatePagerAdapter
	{
		UserListFragment weekFragment;
		UserListFragment monthFragment;

		private String[] titles = new String[2];
		public TopBroadcastersPagerAdapter(FragmentManager fm)
		{
			super(fm);
			titles[0] = getString(R.string.top_broadcasters_week);
			titles[1] = getString(R.string.top_broadcasters_month);
			
			weekFragment = new UserListFragment();
			weekFragment.setup(UserListFragment.LAST_WEEK_POINTS_KEY, null, 0, getString(R.string.no_top_broadcasters), null, false);

			monthFragment = new UserListFragment();
			monthFragment.setup(UserListFragment.LAST_MONTH_POINTS_KEY, null, 0, getString(R.string.no_top_broadcasters), null, false);
		}

		/**
		 * Keeps weekFragment and monthFragment pointing at the instances the pager actually
		 * attached, which can differ from the constructor's after state restoration.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position) 
		{
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
			// save the appropriate reference depending on position
			if(position == 0)
			{
				if(!createdFragment.equals(weekFragment))
				{
					weekFragment = (UserListFragment) createdFragment;
				}
			}
			else if(position == 1)
			{
				if(!createdFragment.equals(monthFragment))
				{
					monthFragment = (UserListFragment) createdFragment;
				}
			}

			return createdFragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) 
		{
			return titles[position];
		}

		/**
		 * Positions outside 0 and 1 return null; getCount limits the pager to those two.
		 */
		@Override
		public final Fragment getItem(int position) 
		{
			Fragment fragment = null;

			switch (position)
			{
				case 0:
					fragment = weekFragment;
					break;
				case 1:
					fragment = monthFragment;
					break;
			}
			
			return fragment;
		}

		@Override
		public final int getCount() 
		{
			return 2;
		}
	}
}
