/*
 * Hosts the notification settings, a PreferenceFragment built from XML, under a toolbar. A static
 * change listener watches the new-stream preference. On a real change it sends the new value to
 * the server with UpdateNotifyMeTask. If that update fails, it shows a snackbar on whichever
 * settings screen is current. The static currentActivity field links the listener to that screen.
 * It is set in onCreate and cleared in onDestroy.
 */
package com.fenleza;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import unnamed.UpdateNotifyMeTask;

public class UserSettingsActivity extends BaseActivity
{
	/**
	 * Set on every onCreate so the static change listener can show snackbars on the latest
	 * settings screen, and cleared when that screen is destroyed.
	 */
	public static Activity currentActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		//set custom toolbar as action bar of activity
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Uses the platform FragmentManager, not the support one, because PreferenceFragment is a
		// framework fragment.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment())
				.commit();

		currentActivity = this;

		getAnalytics().sendEvent("onCreate", "MediaPlayerActivity is created");
	}

	@Override
	protected void onDestroy()
	{
		// Cleared only if it still points at this instance, so destroying an older screen does not
		// wipe a newer one's reference.
		if(currentActivity == this)
		{
			currentActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public final View getRootView() {
		return null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static final class SettingsFragment extends PreferenceFragment {
		@Override
		public final void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.pref_notification);

			// Called here with the already stored value, the listener finds no difference, so no
			// server update is sent at screen start.
			Preference newStreamPushPreference = findPreference("notifications_new_stream");
			newStreamPushPreference.setOnPreferenceChangeListener(preferenceChangeListener);
			preferenceChangeListener.onPreferenceChange(newStreamPushPreference, PreferenceManager.getDefaultSharedPreferences(newStreamPushPreference.getContext()).getBoolean(newStreamPushPreference.getKey(), false));
		}
	}

	/**
	 * Android calls this before saving the new value, so the stored boolean is still the old one.
	 * A task starts only when the two differ, and it sends the value as the string "true" or
	 * "false". It always returns true, so the preference keeps the new value whether or not the
	 * server update later succeeds.
	 */
	private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() 
	{
		@Override
		public final boolean onPreferenceChange(Preference preference, Object value)
		{
			Boolean newBooleanValue = (Boolean) value;
			if(PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(preference.getKey(), false) != newBooleanValue)
			{
				new UpdateNotifyMeTask(new IAsyncTaskListener()
				{
					@Override
					public final void onPostExecute(Object result)
					{
						// A null result and an unsuccessful result show the same failure message,
						// unless the settings screen is gone. The preference itself already holds
						// the new value.
						if(currentActivity == null)
						{
							return;
						}
						if(result != null)
						{
							AbstractAsyncTask.OperationResult operationResult = (AbstractAsyncTask.OperationResult) result;
							if(!operationResult.success)
							{
								Snackbar.make(currentActivity.findViewById(android.R.id.content), R.string.preference_update_fail, Snackbar.LENGTH_LONG).show();
							}
						}
						else
						{
							Snackbar.make(currentActivity.findViewById(android.R.id.content), R.string.preference_update_fail, Snackbar.LENGTH_LONG).show();
						}
					}
				}, currentActivity).execute(String.valueOf(newBooleanValue));
			}
			return true;
		}
	};
}
