package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * This task performs the registerFeedback call on the gateway.
 * The information necessary to register the feedback depends on the follow state and for that reason it is sent straight as a parameter
 *
 */
public final class RegisterFeedbackTask extends AbstractAsyncTask {
	public RegisterFeedbackTask(final IAsyncTaskListener pTaskListenerCallBack, final Activity pActivity) {
		super(pTaskListenerCallBack, pActivity);
	}

	/**
	 * pArgs[0] is the follow state and pArgs[1] a decimal stream id. A non-numeric id, a missing
	 * argument or any call failure is caught and yields false.
	 */
	private static Boolean registerFeedback(final String... pArgs) {

		Boolean result = false;
		ApiClient client = null;

		try {
			String followState = pArgs[0];
			int streamId = Integer.valueOf(pArgs[1]);

			client = new ApiClient();
			client.open();
			client.setUrl(HTTP_GATEWAY_URL);
			// A null or non-Boolean reply also lands in the generic catch and leaves result false.
			result = ((Boolean) client.call("registerFeedback", new Object[] { USER_MAIL,
					REG_ID, followState, streamId })).booleanValue();

		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client is null only if construction itself threw, so only an opened client is
			// closed.
			if (null != client) {
				client.close();
			}
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// Copied into a String[]: a raw execute(a, b) hands over an Object[].
		return RegisterFeedbackTask.registerFeedback(java.util.Arrays.copyOf(args, args.length, String[].class));
	}
}
