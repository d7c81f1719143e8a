/*
 * Loads a set of field rules from a classpath properties resource when it is built. validate then
 * checks a JSON body against every rule, each time it is called. Blank values count as missing, so
 * they are only refused for mandatory fields. Fields of the body that have no rule are not
 * checked.
 */
package com.norderio.isom.validation.validators;

import com.norderio.isom.InvalidInputDataException;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

import org.json.simple.JSONObject;

/**
 * The checks of one kind of request body, read from a properties resource whose lines are
 * "Field=mandatory|optional,string|integer|uuid". A mandatory field must be there and not blank; a
 * field that is there must be of its kind.
 */
public class ValidatorsManager
{
	private final Properties rules = new Properties();

	public ValidatorsManager(String resource)
	{
		// The resource is resolved relative to this class. A missing resource makes load fail,
		// which ends in the IllegalStateException below.
		try (InputStream in = ValidatorsManager.class.getResourceAsStream(resource))
		{
			rules.load(in);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot read the validators " + resource, e);
		}
	}

	public void validate(JSONObject jsonObject) throws InvalidInputDataException
	{
		for (String field : rules.stringPropertyNames())
		{
			// Spaces around commas are dropped: "mandatory , uuid" gives [mandatory, uuid].
			String[] rule = rules.getProperty(field).split("\\s*,\\s*");
			Object value = jsonObject.get(field);
			// A value that is only whitespace counts as missing, the same as an absent field.
			if (value == null || value.toString().trim().length() == 0)
			{
				if (rule[0].equals("mandatory"))
				{
					throw new InvalidInputDataException("mandatory field " + field + " is missing");
				}
				continue;
			}
			try
			{
				// string needs no check. integer must fit in an int, so "3000000000" is refused.
				if (rule[1].equals("integer")) Integer.parseInt(value.toString());
				else if (rule[1].equals("uuid")) UUID.fromString(value.toString());
			}
			catch (IllegalArgumentException e)
			{
				// NumberFormatException is an IllegalArgumentException, so both integer and uuid
				// failures end here.
				throw new InvalidInputDataException("invalid value of " + field + ": " + value);
			}
		}
	}
}
