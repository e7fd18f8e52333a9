/*
 * Wraps one public boolean, set by the constructor and writable afterward.
 */
package com.tortatix.pwrd.game.model;

public class Flag
{
	public boolean enabled;

	public Flag(boolean enabled)
	{
		this.enabled = enabled;
	}
}
