/*
 * Checked exception the identity code throws when no identifier can be read.
 */
package com.pribetra.plugin.exception;

/**
 * Thrown when the plug-in cannot complete a request, such as when no source
 * yields a device identifier.
 */
public class PluginException extends Exception {

	public PluginException() {
	}
}
