package com.pribetra.plugin.identity;

import android.content.Context;
import android.content.pm.PackageManager;
import com.pribetra.plugin.exception.PluginException;

public class IdentityResolver {

	/**
	 * Volatile lets the unlocked read in resolve see a value published by another thread.
	 */
	private static volatile String cachedId;

	/**
	 * Returns the first identifier yielded by an {@link IdentitySource}, cached
	 * after the first success.
	 * 
	 * @param context
	 * @param clearCache
	 *            not used
	 * @return the identifier
	 * @throws PluginException
	 *             if no source yields an identifier
	 */
	public static String resolve(Context context, boolean clearCache) throws PluginException {
		String id = cachedId;
		if (id == null) {
			synchronized (IdentityResolver.class) {
				id = cachedId;
				if (id == null) {
					// Sources are tried in declaration order; reordering the enum changes which
					// identifier wins.
					for (IdentitySource source : IdentitySource.values())
						try {
							id = source.read(context);
							if (id != null) {
								cachedId = id;
								return id;
							}
						} catch (PluginException e) {
							// A failing source is skipped like a null one; failure is never
							// cached, so later calls retry.
							continue;
						}
					// No source yielded an identifier
					throw new PluginException();
				}
			}
		}
		return id;
	}

	static void checkPermission(Context context, String permission) {
		if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission " + permission + " is required");
		}
	}
}
