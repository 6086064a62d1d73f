/*
 * Robolectric tests for IdentityResolver.resolve: the device id when permitted, otherwise
 * ANDROID_ID, a PluginException when both are null, and a cache that keeps only successes.
 */
package com.pribetra.plugin.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.pribetra.plugin.exception.PluginException;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentityResolverTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// The cache is static and outlives a test.
		Field cachedId = IdentityResolver.class.getDeclaredField("cachedId");
		cachedId.setAccessible(true);
		// A null target sets the static field, and the null value clears any id an earlier test
		// cached.
		cachedId.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	private void setIds(String deviceId, String androidId) {
		// The shadow plants the telephony id; a null leaves DEVICE_ID without a value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	@Test
	public void resolvesDeviceIdWhenPermissionGranted() throws Exception {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Recording READ_PHONE_STATE as requested and granted gives the app the permission that
		// DEVICE_ID checks for.
		info.requestedPermissions = new String[] { Manifest.permission.READ_PHONE_STATE };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		setIds("device-1", "android-1");
		assertEquals("device-1", IdentityResolver.resolve(app, false));
	}

	@Test
	public void skipsDeviceIdWithoutPermission() throws Exception {
		setIds("device-1", "android-1");
		// With no grant, the device id is passed over even though one is set, and ANDROID_ID
		// supplies the result.
		assertEquals("android-1", IdentityResolver.resolve(app, false));
	}

	@Test
	public void cachesSuccessButNotFailure() throws Exception {
		setIds(null, null);
		try {
			IdentityResolver.resolve(app, false);
			fail("no source holds an id");
		} catch (PluginException expected) {
		}
		setIds(null, "android-1");
		// The failed call cached nothing, so android-1 is read here; the next call still gets
		// android-1 although the setting changed, since the first success stays cached.
		assertEquals("android-1", IdentityResolver.resolve(app, false));
		setIds(null, "android-2");
		assertEquals("android-1", IdentityResolver.resolve(app, false));
	}
}
