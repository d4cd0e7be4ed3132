package unnamed;

import android.app.Activity;

import com.fenleza.tasks.AbstractAsyncTask;

/**
 * This task will register a users location to the service for a stream.
 * 
 */
public final class RegisterLocationTask extends AbstractAsyncTask {

	/**
	 * Set this before executing the task, or null is sent as the stream name.
	 */
	public String streamName;

	public RegisterLocationTask(final Activity pParentActivity) {
		super(null, pParentActivity);
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return registerLocation((Double[]) args);
	}

	/**
	 * Performs the call to the webservice to register user location
	 */
	private Boolean registerLocation(final Double... pLatLngArray) {

		Boolean success = false;
		ApiClient client = new ApiClient();
		client.open();

		try {
			client.setUrl(HTTP_GATEWAY_URL);
			success = (Boolean) client.call("registerLocationForStream", new Object[] { USER_MAIL,
					REG_ID, this.streamName, pLatLngArray[0], pLatLngArray[1],
					pLatLngArray[2] });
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
