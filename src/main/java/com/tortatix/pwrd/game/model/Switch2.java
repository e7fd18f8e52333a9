/*
 * Holds one public boolean flag, set by the constructor and writable afterward.
 */
package com.tortatix.pwrd.game.model;

public class Switch2
{
	public boolean enabled;

	public Switch2(boolean enabled)
	{
		this.enabled = enabled;
	}
}
