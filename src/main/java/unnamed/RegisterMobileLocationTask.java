/*
 * Sends a mobile user's location for one stream to the gateway in the background, through a single
 * ApiClient call whose Boolean answer becomes the task result. The stream name is fixed at
 * construction, and the coordinates arrive as the task arguments.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.tasks.AbstractAsyncTask;

/**
 * This task will register a mobile user location to the service
 * for a mobile stream provided
 * 
 */
public final class RegisterMobileLocationTask extends AbstractAsyncTask {

	private String streamName;

	public RegisterMobileLocationTask(final Activity pParentActivity,
			final String pNameToSetForStreamID) {
		super(null, pParentActivity);

		this.streamName = pNameToSetForStreamID;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return registerLocation((Double[]) args);
	}

	private Boolean registerLocation(final Double... pLatLngArray) {

		Boolean success = false;
		ApiClient client = new ApiClient();
		client.open();

		try {
			client.setUrl(HTTP_GATEWAY_URL);
			// The fifth argument is sent as an int, truncated toward zero, so 3.7 becomes 3. The
			// first four go as Doubles.
			int signalType = (int) pLatLngArray[4].doubleValue();
			success = (Boolean) client.call("registerLocationForMobileStream", new Object[] {
					USER_MAIL, REG_ID, this.streamName, pLatLngArray[0],
					pLatLngArray[1], pLatLngArray[2], pLatLngArray[3], signalType });
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		client.close();

		return success;
	}
}
