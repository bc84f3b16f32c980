/*
 * Receives a Baidu location fix, caches it through LocationResultMgr, stops the shared client and
 * then hands the fix to the subclass's onLocation. When the listener is built on a thread with a
 * Looper, delivery is posted through a Handler to that thread. Otherwise onLocation runs directly
 * on the thread that delivered the fix.
 */
package com.sydaria.utils.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sydaria.base.tools.logger.Logger;

/**
 * 描述：百度地图定位成功的Listener
 *
 */
public abstract class BDLocationSDKListener implements BDLocationListener {
	private static final int LOCATION_SUCCESS = 1;

	private Context mContext;

	private Handler mHandler;

	/**
	 * Forwards each message to the listener's private handleMessage on the Looper thread where the
	 * listener was created.
	 */
	private static class ResponderHandler extends Handler {

		private final BDLocationSDKListener mResponder;

		ResponderHandler(BDLocationSDKListener listener) {
			mResponder = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mResponder != null) {
				mResponder.handleMessage(msg);
			}
		}
	}

	public BDLocationSDKListener(Context context) {
		mContext = context;

		// The no-argument Handler constructor binds to the current thread's Looper, so this check
		// avoids building one on a thread without a Looper.
		if (Looper.myLooper() != null) {
			mHandler = new ResponderHandler(this);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		LocationResultMgr.getInstance(mContext).cache(location);
		// Unregistering right after caching makes each start call end after its first fix.
		BDLocationSDK.getInstance(mContext).unregisterListener();
		sendMessage(obtainMessage(LOCATION_SUCCESS, new Object[] { location }));
	}

	private void sendMessage(Message msg) {
		if (mHandler == null) {
			handleMessage(msg);
		} else {
			// On an interrupted thread the message is dropped and onLocation is never called.
			if (!Thread.currentThread().isInterrupted()) {
				mHandler.sendMessage(msg);
			}
		}
	}

	private Message obtainMessage(int responseMessageId, Object responseMessageData) {
		Message msg = null;
		if (mHandler != null) {
			msg = mHandler.obtainMessage(responseMessageId, responseMessageData);
		} else {
			msg = Message.obtain();
			if (msg != null) {
				msg.what = responseMessageId;
				msg.obj = responseMessageData;
			}
		}

		return msg;
	}

	private void handleMessage(Message message) {
		Object[] response;
		switch (message.what) {
		case LOCATION_SUCCESS:
			response = (Object[]) message.obj;
			// Guards the cast of msg.obj; a missing payload is logged and onLocation is skipped.
			if (response == null || response.length < 1) {
				Logger.e("RECEIVE_MESSAGE didn't got enough params");
				return;
			}
			BDLocation location = (BDLocation) response[0];
			onLocation(location);
			break;
		default:
			break;
		}
	}
	
	protected abstract void onLocation(BDLocation location);

}
