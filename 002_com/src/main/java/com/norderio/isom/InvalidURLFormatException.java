/*
 * Carries the refused URI in a message prefixed with "Unsupported URI: ".
 */
package com.norderio.isom;

/**
 * The request URI holds a pattern the servlet refuses (a path step such as "../").
 */
public class InvalidURLFormatException extends Exception
{
	public InvalidURLFormatException(String uri)
	{
		super("Unsupported URI: " + uri);
	}
}
