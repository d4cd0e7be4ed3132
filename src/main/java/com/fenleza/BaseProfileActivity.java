/*
 * Shows one user's profile and lets a signed-in user follow or unfollow them. onCreate resolves
 * the profile id, builds the three-tab pager for it, then starts UserFetchTask; userListener
 * stores the fetched User and showUser fills the header from it. The follow button starts
 * FollowUserTask with the opposite of user.active, and followListener flips active and adjusts
 * followerCount locally once the task reports success, without fetching the user again. The user
 * field stays null until the fetch returns, so a follow click does nothing before then.
 */
package com.fenleza;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.base.BottomCommentSheetBaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;

import unnamed.AccountUtils;
import unnamed.CircleTransformation;
import unnamed.FollowUserTask;
import unnamed.ImageLoader;
import unnamed.StreamListFragment;
import unnamed.UserFetchTask;
import unnamed.UserListFragment;

/**
 * A user's profile: a collapsing header from UserFetchTask with a follow button on other users'
 * profiles, and three tabs: the user's streams, followers and following. The user comes from the
 * PROFILE_ID extra, else the id or follow_me query of the link, else the signed-in user.
 */
public abstract class BaseProfileActivity extends BottomCommentSheetBaseActivity {

    /**
     * Set once in onCreate before the pager is built; the tab fragments and both tasks read it, so
     * it must be resolved first.
     */
    public int profileUserId;
    private View rootLayout;
    /**
     * Null until UserFetchTask delivers a non-null result; showUser and the follow listeners read
     * it only after that.
     */
    private User user;
    private ProfilePagerAdapter pagerAdapter;
    private ImageView coverView;
    private ImageView photoView;
    private TextView nameView;
    private TextView pointView;
    private TextView countsView;
    private Button followButton;

    private final IAsyncTaskListener userListener = new IAsyncTaskListener() {
        @Override
        public void onPostExecute(Object result) {
            // A null result leaves user null and the header as laid out in the layout file.
            if (result != null) {
                user = (User) result;
                showUser();
            }
        }
    };

    private final IAsyncTaskListener followListener = new IAsyncTaskListener() {
        @Override
        public void onPreExecute() {
            AccountUtils.showProgressDialog(BaseProfileActivity.this);
        }

        @Override
        public void onPostExecute(Object result) {
            AccountUtils.dismissProgressDialog();
            // The cast unboxes, so the task is expected to deliver a Boolean. On success the state
            // is flipped locally: following a user with 10 followers sets active to true and shows
            // 11, and unfollowing again shows 10.
            if ((Boolean) result) {
                user.active = !user.active;
                user.followerCount += user.active ? 1 : -1;
                showUser();
                Snackbar.make(rootLayout, user.active ? R.string.you_are_following_this_user
                        : R.string.you_have_unfollowed_this_user, Snackbar.LENGTH_LONG).show();
                // Result code 15 goes back to the activity that started this one for a result,
                // once this one finishes.
                setResult(15);
            } else {
                Snackbar.make(rootLayout, R.string.operation_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Follows the shown user, or unfollows when already following. Also the empty followers tab's
     * button on another user's profile.
     */
    public View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens before the user is fetched or when checkRegistrationCompleted
            // returns false. The task gets !user.active: true to follow when not yet following,
            // false to unfollow.
            if (user != null && checkRegistrationCompleted(R.string.sign_in_to_follow_this_user, rootLayout)) {
                new FollowUserTask(followListener, BaseProfileActivity.this, !user.active).execute(profileUserId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.root_layout);
        coverView = (ImageView) findViewById(R.id.profile_cover_view);
        photoView = (ImageView) findViewById(R.id.profile_photo_view);
        nameView = (TextView) findViewById(R.id.profile_name_view);
        pointView = (TextView) findViewById(R.id.profile_point_view);
        countsView = (TextView) findViewById(R.id.profile_counts_view);
        followButton = (Button) findViewById(R.id.profile_follow_button);
        followButton.setOnClickListener(followClickListener);

        // The id must be known before the adapter is built, because its constructor hands it to
        // all three fragments.
        profileUserId = readProfileId(getIntent());
        // own is true on the signed-in user's own profile; it changes the empty-state actions of
        // all three tabs.
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(),
                profileUserId == AccountUtils.getUserId(this));
        ViewPager viewPager = (ViewPager) findViewById(R.id.profile_pager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.profile_tabs)).setupWithViewPager(viewPager);

        initViews();

        // THREAD_POOL_EXECUTOR runs the fetch alongside other AsyncTasks instead of queueing it
        // behind them on the default serial executor.
        new UserFetchTask(userListener, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Integer[]{profileUserId});
    }

    /**
     * Priority: a nonzero PROFILE_ID extra wins; otherwise the link's id parameter, or follow_me
     * when id is absent; otherwise the signed-in user's id. For example, a link ending in
     * ?follow_me=42 with no extra gives 42. The parameter is parsed as a decimal int, and a parsed
     * 0 also falls back to the signed-in user.
     */
    private int readProfileId(Intent intent) {
        int id = intent.getIntExtra("PROFILE_ID", 0);
        Uri data = intent.getData();
        if (id == 0 && data != null) {
            String query = data.getQueryParameter("id") != null ? data.getQueryParameter("id") : data.getQueryParameter("follow_me");
            if (query != null)
                id = Integer.parseInt(query);
        }
        return id != 0 ? id : AccountUtils.getUserId(this);
    }

    private void showUser() {
        nameView.setText(user.displayName);
        pointView.setText(String.format(getString(R.string.point), user.points));
        countsView.setText(getString(R.string.profile_counts, user.streamCount, user.followerCount, user.followingCount));
        // The follow button is shown only on another user's profile and hidden on one's own.
        boolean other = profileUserId != AccountUtils.getUserId(this);
        followButton.setVisibility(other ? View.VISIBLE : View.GONE);
        // active holds whether the signed-in user follows this one, so the label offers the
        // opposite action.
        followButton.setText(user.active ? R.string.unfollow : R.string.follow);

        ImageLoader imageLoader = ImageLoader.with(this);
        // The literal text "null" is treated like a missing avatar; the photo view then keeps
        // whatever the layout gives it.
        if (user.avatar != null && !user.avatar.equals("null"))
            imageLoader.load(user.avatar).placeholder(R.drawable.ic_contact_picture_2).error(R.drawable.ic_contact_picture_2)
                    .transform(new CircleTransformation()).into(photoView, null);
        String cover = user.coverPhotoUrl;
        // A missing, empty or "null" cover falls back to the URL in the default_cover string
        // resource.
        if (cover == null || cover.length() == 0 || cover.equals("null"))
            cover = getString(R.string.default_cover);
        imageLoader.load(cover).placeholder(R.color.lighter_brand).error(R.color.lighter_brand).into(coverView, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5: the player removed the stream whose id it returns.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null && data.getStringExtra("streamUrl") != null)
            pagerAdapter.streamsFragment.removeStreamById(data.getStringExtra("streamUrl"));
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    /**
     * The three tabs, one prebuilt fragment each, re-pointed in instantiateItem like the other
     * pagers.
     */
    final class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Package-visible so onActivityResult can reach the streams tab's current fragment.
         */
        StreamListFragment streamsFragment;
        UserListFragment followersFragment;
        UserListFragment followingFragment;
        private final String[] titles = new String[3];

        ProfilePagerAdapter(FragmentManager fm, boolean own) {
            super(fm);
            titles[0] = getString(R.string.streams);
            titles[1] = getString(R.string.followers);
            titles[2] = getString(R.string.following);

            // The streams tab's empty-state action is given only on one's own profile; other
            // profiles pass null.
            streamsFragment = new StreamListFragment();
            streamsFragment.setStreamSource("getUserStreamWithAuth", getString(R.string.no_streams_yet),
                    own ? StreamListFragment.NO_STREAM_I_HAVE_ACTION : null);
            streamsFragment.profileId = profileUserId;

            followersFragment = new UserListFragment();
            followersFragment.setup(UserListFragment.FOLLOWER_LIST_KEY, null, profileUserId,
                    getString(R.string.no_followers_yet), UserListFragment.EMPTY_ACTION_FOLLOWER_LIST, own);

            followingFragment = new UserListFragment();
            followingFragment.setup(UserListFragment.FOLLOWING_LIST_KEY, null, profileUserId,
                    getString(R.string.no_following_yet), UserListFragment.EMPTY_ACTION_FOLLOWING_LIST, own);
        }

        /**
         * FragmentStatePagerAdapter can restore fragments from saved state instead of calling
         * getItem, so the fields are re-pointed at the instance actually attached. Without this,
         * onActivityResult could call removeStreamById on a fragment that is not on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
                streamsFragment = (StreamListFragment) createdFragment;
            else if (position == 1)
                followersFragment = (UserListFragment) createdFragment;
            else
                followingFragment = (UserListFragment) createdFragment;
            return createdFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances; any position above 1 maps to the following tab.
            return position == 0 ? streamsFragment : position == 1 ? followersFragment : followingFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
