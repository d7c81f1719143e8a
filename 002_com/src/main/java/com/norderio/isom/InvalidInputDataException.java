/*
 * An exception whose message is always prefixed with "Invalid input data: ".
 */
package com.norderio.isom;

/**
 * A request's data cannot be used: a field the entity does not have, a value of the wrong kind, a
 * missing mandatory field. The message goes back to the client as the reply's StatusCode.
 */
public class InvalidInputDataException extends Exception
{
	public InvalidInputDataException(String detail)
	{
		// For example, the detail "mandatory field Id is missing" gives "Invalid input data:
		// mandatory field Id is missing".
		super("Invalid input data: " + detail);
	}
}
