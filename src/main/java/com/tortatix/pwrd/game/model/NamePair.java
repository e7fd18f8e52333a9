/*
 * Pairs two public, writable strings, key and value, set together by the constructor.
 */
package com.tortatix.pwrd.game.model;

public class NamePair
{
	public String key;
	public String value;

	public NamePair(String key,String value)
	{
		this.key=key;
		this.value=value;
	}
}
