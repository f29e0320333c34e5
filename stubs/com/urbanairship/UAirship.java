package com.urbanairship;

import java.util.UUID;

/**
 * Stand-in for the push-notification SDK (a push service is not rebuilt here): only this
 * install's push token, made once, with no network.
 */
public class UAirship {
	private static final UAirship INSTANCE = new UAirship();
	private final PushManager mPushManager = new PushManager();

	public static UAirship shared() {
		return INSTANCE;
	}

	public PushManager getPushManager() {
		return mPushManager;
	}

	public static class PushManager {
		private final String mToken = UUID.randomUUID().toString();

		public String getGcmToken() {
			return mToken;
		}
	}
}
