/*
 * Declares an empty class that defines no fields, constructors or methods itself.
 */
package com.tortatix.pwrd.game.model;

public class Token
{
}
