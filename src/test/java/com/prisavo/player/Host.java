package com.prisavo.player;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part where Robolectric differs from the devices this app targets.
 *
 * Tabs whose content is an activity: Robolectric's own TabHost and TabActivity shadows
 * keep tabs in a list and never start their activities; these shadows let the real TabHost,
 * TabActivity and LocalActivityManager run, and answer the SDK sandbox check Robolectric cannot (no app here runs
 * in the SDK sandbox).
 */
public final class Host {

	/**
	 * Plugins are started by action, as apps targeting SDK 19 may; Robolectric refuses implicit
	 * service intents whatever the target.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ImplicitServices extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent intent) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(intent);
			}
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
