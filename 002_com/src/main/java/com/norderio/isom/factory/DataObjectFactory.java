/*
 * Static helpers for the ISOM servlet. One set builds the JSON reply bodies: failure, not found,
 * done, and the result list of a GET. Another builds a BSqlQuery from the parsed URI items and
 * query parameters, with the config resolving types, fields, identifiers and joins. Text from the
 * URI is decoded into the property's own value kind, and any decoding failure becomes an
 * InvalidInputDataException.
 */
package com.norderio.isom.factory;

import com.norderio.isom.BISOMConfig;
import com.norderio.isom.InvalidInputDataException;
import com.norderio.isom.validation.validators.ValidatorsManager;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.BSqlField;
import com.tridium.orion.sql.BSqlJoin;
import com.tridium.orion.sql.BSqlQuery;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.query.BExpression;
import javax.baja.query.BQuery;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Property;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Builds the queries of the ISOM servlet's requests and the JSON bodies of its replies.
 */
public class DataObjectFactory
{
	/** A failure's body: {key: message}. */
	public static String createFailureModeJSONString(String key, String message)
	{
		JSONObject jsonObject = new JSONObject();
		// A JSONObject is a map, so a second put with the same key would replace the first.
		jsonObject.put(key, message);
		return jsonObject.toJSONString();
	}

	public static String createResourceNotFoundJSONString()
	{
		// Gives {"StatusCode":"ResourceNotFound"}.
		return createFailureModeJSONString("StatusCode", "ResourceNotFound");
	}

	/** The body of a done PUT or DELETE, naming what it was done to under the given key. */
	public static String createResponseJSONString(String id, String key)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("StatusCode", "ResponseOk");
		// With id "42" and key "PersonId", the body holds StatusCode "ResponseOk" and PersonId
		// "42".
		jsonObject.put(key, id);
		return jsonObject.toJSONString();
	}

	/** The body of a GET: the objects as the config writes them, under "Result". */
	public static String createResponseJSONString(BISOMConfig config, BOrionObject[] orionObjects) throws Exception
	{
		JSONArray result = new JSONArray();
		for (int i = 0; i < orionObjects.length; i++)
		{
			// Each object is turned into JSON by the config, which decides the fields and their
			// names. An empty array gives an empty Result.
			result.add(config.jsonFromOrionObject(orionObjects[i]));
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("StatusCode", "ResponseOk");
		jsonObject.put("Result", result);
		return jsonObject.toJSONString();
	}

	/** An entity without validators takes any body. */
	public static void validateInputJSONObject(ValidatorsManager validatorsManager, JSONObject jsonObject) throws InvalidInputDataException
	{
		// A null manager skips validation, and the body is taken as it is.
		if (validatorsManager != null)
		{
			validatorsManager.validate(jsonObject);
		}
	}

	/**
	 * The query of a request URI /ISOM/UserMgmt/Entity[/id][/...]/config: the entity's records, the one of
	 * the id if given, narrowed by each query parameter that names a field of the entity.
	 */
	public static BQuery createQueryObject(List uriItems, Map queryStringMap, BISOMConfig config) throws InvalidInputDataException
	{
		// The entity name is the third item. For the items ISOM, UserMgmt, Person, 42, config, it
		// is Person.
		String entityName = (String) uriItems.get(2);
		OrionType type = config.getOrionType(entityName);
		BSqlQuery query = BSqlQuery.make(type);
		BExpression where = null;
		// More than four items means an id is present as the fourth item. ISOM, UserMgmt, Person,
		// config has no id.
		if (uriItems.size() > 4)
		{
			Property identifier = config.getIdentifierProperty(entityName);
			where = Predicates.eq(identifier, valueOf(identifier, (String) uriItems.get(3)));
		}
		for (Iterator it = queryStringMap.keySet().iterator(); it.hasNext();)
		{
			String fieldName = (String) it.next();
			Property property = config.getObjectProperty(entityName, fieldName);
			// Query parameters that name no field of the entity are ignored rather than refused.
			if (property == null)
			{
				continue;
			}
			// Only the first value of a repeated parameter is used.
			BSimple value = valueOf(property, ((String[]) queryStringMap.get(fieldName))[0]);
			// When the config gives a join for this field, the join takes the place of a where
			// condition.
			BSqlJoin join = config.getJoinQuery(property, value);
			if (join != null)
			{
				query.join(join);
				continue;
			}
			// For a like field, a value such as ann becomes the pattern %ann%. Other fields are
			// matched exactly.
			BExpression e = config.isLikeSearch(type, property)
				? Predicates.like(new BSqlField(type, property), BString.make("%" + value + "%"))
				: Predicates.eq(property, value);
			where = where == null ? e : Predicates.and(where, e);
		}
		return query.where(where);
	}

	/** The text as a value of the property's kind (a reference by its target's key). */
	private static BSimple valueOf(Property property, String text) throws InvalidInputDataException
	{
		try
		{
			// The kind of the value comes from the property's default, which must be a BSimple.
			BSimple def = (BSimple) property.getDefaultValue();
			if (def instanceof BRef)
			{
				// A reference is decoded as "typeId;key", so the target's type id from the default
				// is put in front of the given key.
				text = ((BRef) def).getOrionTypeId().encodeToString() + ';' + text;
			}
			return (BSimple) def.decodeFromString(text);
		}
		catch (Exception e)
		{
			// Any decoding failure, including a default that is not a BSimple, is reported as
			// invalid input with the raw text.
			throw new InvalidInputDataException("invalid value of " + property.getName() + ": " + text);
		}
	}
}
