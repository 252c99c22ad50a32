package core.base;

import android.support.v4.app.Fragment;

import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

import lib.net.request.BaseRequest;

/**
 * Base of the fragments: requests go through the activity's sendRequest and come back to the
 * fragment's callbacks while it is attached.
 */
public class BaseFragment extends Fragment implements BaseRequest.Callback {

	public void sendRequest(BaseRequest request, String message, int mode) {
		((BaseActivity) getActivity()).sendRequest(request, message, mode, this);
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
	}

	/** Default: the activity's failure toast. */
	@Override
	public void onRequestFailed(ApiResponse response, Throwable error) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).onRequestFailed(response, error);
		}
	}
}
