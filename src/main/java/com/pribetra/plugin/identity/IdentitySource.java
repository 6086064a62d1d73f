/*
 * Each constant reads one kind of device identifier from a Context. DEVICE_ID checks a permission
 * before asking the telephony service, while ANDROID_ID reads a secure setting and never throws.
 */
package com.pribetra.plugin.identity;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.pribetra.plugin.exception.PluginException;

public enum IdentitySource {

	/**
	 * The telephony device id; needs READ_PHONE_STATE.
	 */
	DEVICE_ID {
		@Override
		public String read(Context context) throws PluginException {
			try {
				IdentityResolver.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
				TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return telephony.getDeviceId();
			} catch (SecurityException e) {
				// Any SecurityException in the block, from the check or from getDeviceId, leaves
				// as a PluginException, the one checked failure read declares.
				throw new PluginException();
			}
		}
	},

	/**
	 * The secure setting ANDROID_ID; needs no permission.
	 */
	ANDROID_ID {
		@Override
		public String read(Context context) {
			// Settings.Secure.getString returns null when the setting is unset, which matches the
			// read contract for a source with no value.
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	};

	/**
	 * Reads this source's identifier.
	 * 
	 * @param context
	 * @return the identifier, or null where this source has none
	 * @throws PluginException
	 *             if the source may not be read
	 */
	public abstract String read(Context context) throws PluginException;
}
