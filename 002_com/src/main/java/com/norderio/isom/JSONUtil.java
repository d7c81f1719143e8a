package com.norderio.isom;

import com.tridium.orion.BOrionObject;

import java.io.BufferedReader;
import java.io.IOException;

import javax.baja.sys.Property;
import javax.baja.util.BUuid;
import javax.baja.web.WebOp;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

/**
 * Static helpers; every success body built here carries StatusCode "ResponseOk".
 */
public class JSONUtil 
{

	/**
	  * Method to read the JSON body of the request
	  * @param w WebOp
	  * @return JSONObject
	  * @throws IOException I/o exception
	  * @throws ParseException 
	  */
	  public static JSONObject getJSONObjectFromWebOp(WebOp w) throws IOException, ParseException
	  {
		  BufferedReader reader = w.getRequest().getReader();
		  // A body whose top level is not an object fails this cast with ClassCastException rather
		  // than ParseException, so callers reach their generic catch.
		  JSONObject dataObj = (JSONObject) JSONValue.parseWithException(reader); 
		  return dataObj;
	  }

	
	/** 
	 * Generic method to construct the JSONObject with initialized values,
	 * If there is a need of a new key, it can be added accordingly
	 * @param uuid
	 * @throws IOException
	 */
	public static JSONObject getJSONObjectWithId(BUuid uuid) throws IOException
	{		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("StatusCode", "ResponseOk");
		jsonObject.put("id", uuid.encodeToString());
		return jsonObject;
	}

	/**
	 * Generates the JSONObject holding the first id of the given BUuid array
	 * @param uuid
	 * @throws IOException
	 */
	public static JSONObject getJSONObjectWithIds(BUuid[] uuid) throws IOException
	{
		JSONObject returnObject = new JSONObject();
		// Only element 0 is used; an empty array throws ArrayIndexOutOfBoundsException.
		returnObject.put("id", uuid[0].encodeToString());
		returnObject.put("StatusCode", "ResponseOk");	  
		return returnObject;
	}

	/**
	 * Return the JSON Object with the given property details
	 * @param orionObject list of Orion objects
	 * @param property identifier property
	 * @return {@code JSONObject} instance
	 * @throws IOException
	 */
	public static JSONObject getJSONObjectWithIds(BOrionObject[] orionObject, Property property) throws IOException
	{		  
		  JSONObject returnObject = new JSONObject();

		// Only the first object is read; a BUuid id is written with encodeToString, any other with
		// toString.
		if(property.getType().is(BUuid.TYPE))
		{
			returnObject.put("id", ((BUuid)orionObject[0].get(property)).encodeToString());
		}
		else
		{
			returnObject.put("id", orionObject[0].get(property).toString());
		}

		returnObject.put("StatusCode", "ResponseOk");
		return returnObject;
	}
}
