/*
 * Fetches one user's profile from a REST service in the background and turns the JSON reply into a
 * User. doInBackground hands its parameters to fetchUser, which builds the request URL, reads the
 * response and passes the text to parseUsers. Any failure is printed and reported, and the task
 * then yields null instead of throwing.
 */
package unnamed;

import android.app.Activity;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserFetchTask extends AbstractAsyncTask {

	/** Constants */
	private static final String ID = "Id";
	private static final String NAME = "name";
	private static final String IS_PARTNER_ACTIVATED = "isPartnerActivated";
	private static final String IS_FOLLOWING = "isFollowing";
	private static final String IS_MUTED = "isMuted";
	private static final String POINT = "point";
	private static final String FOLLOWING_COUNT = "followingCount";
	private static final String FOLLOWER_COUNT = "followerCount";
	private static final String STREAM_COUNT = "streamCount";
	private static final String PHOTO_URL = "photoURL";
	private static final String AD_UNIT_ID = "adUnitId";
	private static final String COVER_PHOTO_URL = "coverPhotoURL";

	// Constructor
	public UserFetchTask( IAsyncTaskListener taskListener, Activity context) {
		super( taskListener, context);
	}

	@Override
	protected final Object doInBackground( Object[] params) {
		// The parameter array must really be an Integer[], and its first element is the id of the
		// user to fetch.
		return fetchUser((Integer[])params);		
	}

	/** Fetches the user with the id given as first parameter from the REST service */
	private static User fetchUser( Integer... params) {
		// Variables
		HttpURLConnection urlConnection = null;
    	// Stays null unless exactly one user is parsed, so an empty reply, several users or any
    	// failure all return null.
    	User fetchedUser = null;
    	InputStream inputStream = null;
		
		try {
			// Build URL
			StringBuilder sb = new StringBuilder();
			sb.append( HTTP_REST_URL);
			sb.append( "user/getUserInfoWithAuth");
			sb.append( "?user_mail=");
			// A null mail or registration id is sent as an empty value, and both values are
			// URL-encoded as UTF-8.
			sb.append( USER_MAIL != null ? URLEncoder.encode( USER_MAIL, "UTF-8"): "");
			sb.append( "&reg_id=");
			sb.append( REG_ID != null ? URLEncoder.encode( REG_ID, "UTF-8"): "");
			
			// User ID for fetching
			sb.append( "&user_id=");
			// An empty params array throws here inside the try, so the call ends by returning
			// null.
			sb.append( params[0]);
			
			// Opening connection
			URL requestURL = new URL( sb.toString());
			urlConnection =  (HttpURLConnection)requestURL.openConnection();
			
			// Setting inputStream
			inputStream = urlConnection.getInputStream();
			
			// Reading stream
			String resultString = readResponse( inputStream);

			// Parsing users
			List< User> fetchedUsers = parseUsers( resultString);
			
			// Checking user result
			if( fetchedUsers.size() == 1) fetchedUser = fetchedUsers.get( 0);

			// Closing stream
			inputStream.close();
		} catch( Exception e) {
			// Exceptions from building the URL, the network or reading are printed and passed to
			// sendException, then swallowed.
			e.printStackTrace();
			BugSenseHandler.sendException( e);
		} finally {
			if( urlConnection != null) urlConnection.disconnect();
		}
  
		return fetchedUser;
	}

	/** Returns a list of users from input string */
	public static List< User> parseUsers( String userInfos) {
		// The list exists before parsing starts, so a malformed reply still yields a list,
		// possibly empty, never null.
		List< User> outList = new ArrayList< User>();

		try {
			// The reply must be a top-level JSON array, and an object or invalid text throws,
			// leaving the list empty.
			JSONArray json = new JSONArray( userInfos);
			int lengthJsonArr = json.length();

			for( int i = 0; i < lengthJsonArr; i++) {
				// An element that is not a JSON object throws ClassCastException, which ends the
				// loop but keeps the users read before it.
				JSONObject subJSONObject =  (JSONObject) json.get( i); 

				User newUser = new User();
				// Each field is copied only when its key is present, and an absent key leaves the
				// User field at its default.
				if( subJSONObject.has( ID)) newUser.score = subJSONObject.getInt( ID);
				if( subJSONObject.has( NAME)) newUser.displayName = subJSONObject.getString( NAME);
				if( subJSONObject.has( FOLLOWER_COUNT)) newUser.followerCount = subJSONObject.getInt( FOLLOWER_COUNT);
				if( subJSONObject.has( STREAM_COUNT)) newUser.streamCount = subJSONObject.getInt( STREAM_COUNT);
				if( subJSONObject.has( IS_FOLLOWING)) newUser.active = subJSONObject.getBoolean( IS_FOLLOWING);
				if( subJSONObject.has( IS_MUTED)) newUser.isMuted = subJSONObject.getBoolean( IS_MUTED);
				if( subJSONObject.has( PHOTO_URL)) newUser.avatar = subJSONObject.getString( PHOTO_URL);
				if( subJSONObject.has( FOLLOWING_COUNT)) newUser.followingCount = subJSONObject.getInt( FOLLOWING_COUNT);
				if( subJSONObject.has( POINT)) newUser.points = subJSONObject.getInt( POINT);
				if( subJSONObject.has( COVER_PHOTO_URL)) newUser.coverPhotoUrl = subJSONObject.getString( COVER_PHOTO_URL);
				if( subJSONObject.has( AD_UNIT_ID)) newUser.avatarUrl = subJSONObject.getString( AD_UNIT_ID);
				if( subJSONObject.has( IS_PARTNER_ACTIVATED)) newUser.mentionCount = subJSONObject.getInt( IS_PARTNER_ACTIVATED);

				// A user is added only after all its fields are read, so a failure while reading
				// one field drops that whole element.
				outList.add( newUser); 
			}
		} catch( Exception e) {
			// returns the users parsed so far
		}

		return outList;
	}
}
