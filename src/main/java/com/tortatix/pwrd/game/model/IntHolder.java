/*
 * Wraps one public int, set by the constructor and writable afterward.
 */
package com.tortatix.pwrd.game.model;

public class IntHolder
{
	public int value;

	public IntHolder(int value)
	{
		this.value = value;
	}
}
