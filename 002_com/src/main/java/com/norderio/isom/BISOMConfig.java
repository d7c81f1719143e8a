package com.norderio.isom;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.BSqlJoin;

import javax.baja.query.BQuery;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.json.simple.JSONObject;

/**
 * This class holds the different methods related to Extensions, 
 * specific to the container where the Controller's ORION Platform model will 
 * be integrated. 
 * This is a skeleton class and the details have to be implemented, 
 * specific to the ORION Platform container. 
 */
public class BISOMConfig extends BComponent
{
	/** 
	 * This returns the type of the current class. 
	 * @return the Type of the current class. 
	 */
	public Type getType()    { return TYPE;    }
	/** 
	 * This holds the type of current class i.e. {@code BISOMConfig}. 
	 */
	public static final Type TYPE = Sys.loadType(BISOMConfig.class);
	
	/**
	 * Gets the {@link com.tridium.orion.OrionType} based on the entity name that is attached to
	 * the {@link com.tridium.orion.BOrionProjection}, which is further traversed to collect all the required properties like
	 * {@link com.tridium.orion.OrionType}, {@link com.tridium.orion.OrionModel}, {@link com.tridium.orion.OrionPackage} of the Orion Object
	 * @param entityName
	 * @return
	 */
	public OrionType getOrionType(String entityName) 
	{
		// The servlet uses this type, together with getObjectProperty, to decide on a like search
		// and to resolve fields named in a request.
		return null;
	}

	/**
	 * Gets the {@link com.tridium.orion.PropertyInstance} of the Identifier corresponding to
	 * the entity name specified 
	 * @param entityName
	 * @return
	 */
	public Property getIdentifierProperty(String entityName) 
	{
		// doPost reads this property from the first created object to build its reply; a
		// BUuid-typed property is written with encodeToString, any other with toString.
		return null;
	}

	/**
	 * Gets the {@link com.tridium.orion.PropertyInstance} based on the field name supplied as
	 * argument, which contains all the details relevant to the specified property necessary to 
	 * either add as a constraint in the ORION query or add as part of processing the result 
	 * retrieved from the ORION query
	 * 
	 * @param entityName
	 * @param fieldName
	 * @return
	 * @throws InvalidInputDataException
	 */
	public Property getObjectProperty(String entityName, String fieldName) throws InvalidInputDataException 
	{
		return null;
	}
	
	/**
	 * Creates an ORION Object (extension of the containers' data type of configuration that
	 * sits at the edge) from the JSON data supplied as an argument, based on the name of the
	 * entity
	 *  
	 * @param jsonObject
	 * @param entityName
	 * @return
	 * @throws Exception
	 */
	public BOrionObject orionObjectFromJson(JSONObject jsonObject, String entityName) throws Exception 
	{
		// doPost calls this only after the body has passed the entity's POST validators, and
		// passes the result to createNewObjects inside a one-element array.
		return null;
	}
	
	/**
	 * Gets domain-specific additional information associated with an ORION Object from the JSON object and 
	 * populates the information in the ORION Object
	 * 
	 * @param jsonObject
	 * @param populatedOrionObject
	 * @return
	 * @throws Exception
	 */
	public BOrionObject populateOrionObjectFromJson(JSONObject jsonObject, BOrionObject populatedOrionObject) throws Exception 
	{
		// doPut passes the first object matched by the query here, then hands the result to
		// updateObjects together with the same JSON.
		return null;
	}
	
	/**
	 * Gets domain-specific additional information associated with an ORION Object from the JSON object and 
	 * creates an ORION Object containing the required information
	 * 
	 * @param jsonObject
	 * @param masterOrionObject
	 * @return
	 */
	public BOrionObject additionalInfoOrionObjectFromJson(JSONObject jsonObject, BOrionObject masterOrionObject) 
	{
		// doPost calls this only when checkIfOrionObjectHasAdditionalInfo accepts the first
		// created object; a null result skips createAdditionalInfoObjects.
		return null;
	}
	
	/**
	 * Creates a JSON object for the given ORION Object 
	 * 
	 * @param orionObject
	 * @return
	 * @throws Exception 
	 */
	public JSONObject jsonFromOrionObject(BOrionObject orionObject) throws Exception 
	{
		return null;
	}
	
	/**
	 * Based on the query object supplied, this method queries the underlying database/storage 
	 * for the ORION object, unpacks the information from the response and returns an array of
	 * ORION objects that match the result set from the query processing.  
	 * 
	 * @param bQuery
	 * @return
	 */
	public BOrionObject[] queryObjects(BQuery bQuery)
	{
		// Callers treat null and an empty array alike as no match: doGet replies resource not
		// found and doPut stops before updating.
		return null;
	}

	/**
	 * Gets all the ORION Object sub types corresponding to an ORION Object type from the database
	 * based on the object type specified in the request
	 * 
	 * @param bQuery
	 * @param associatedObjectEntityName
	 * @return
	 */
	public BOrionObject[] getRefObject(BQuery bQuery, String associatedObjectEntityName) throws Exception 
	{
		// The entity name comes from the fifth path segment; a null result is logged at FINE and
		// answered as resource not found.
		return null;
	}
	

	/**
	 * Based on the ORION Object(s) supplied, this method creates new ORION Object(s) on the system
	 * a.k.a. Controller, if there are no validation exceptions in the data as part of a POST
	 * operation and returns all the BOrionObjects related to newly created ORION Objects
	 * 
	 * @param orionObjectsToBeCreated (Array of new objects to be created)
	 * @return
	 * @throws Exception
	 */
	public BOrionObject[] createNewObjects(BOrionObject[] orionObjectsToBeCreated) throws Exception 
	{
		// doPost reads element 0 of the result with no null or length check, so the array must
		// hold at least the object created from the request.
		return null;
	}

	/**
	 * Based on the additional domain-specific information BOrionObject(s) supplied, this method
	 * creates new additional information related OrionObject(s) into the database/storage, if required
	 * 
	 * @param mappedOrionObjects
	 * @return
	 */
	public BOrionObject[] createAdditionalInfoObjects(BOrionObject[] mappedOrionObjects) 
	{
		return null;
	}
	
	/**
	 * Updates the ORION Object with data supplied through JSON object as part of a PUT operation
	 *
	 * @param jsonObjectSentAsInput
	 * @param orionObjectToBeUpdated
	 * @return
	 * @throws Exception
	 */
	public BOrionObject[] updateObjects(JSONObject jsonObjectSentAsInput, BOrionObject orionObjectToBeUpdated) throws Exception 
	{
		// doPut treats a null or empty result as a failed update and replies resource not found.
		return null;
	}

	/**
	 * Deletes the Controller's ORION Objects that match the given query object
	 * 
	 * @param bQuery
	 * @return
	 */
	public boolean deleteObjects(BQuery bQuery) 
	{
		// true leads to the success reply from prepareAndSendResponse; false leads to resource not
		// found.
		return false;
	}
	
	/**
	 * Returns the {@code BOrionObject} (of type OrionObject) related to supported domain-specific additional information
	 * based on the set of configured {@link com.tridium.orion.PropertyInstance} related to additional information of an Orion Object
	 * 
	 * @param objectType objectType of the Orion Object whose detailed information is requested
	 * @return BOrionObject
	 */
	public BOrionObject getRequiredRefTypeInfo(String objectType) 
	{
		return null;
	}
	
	/**
	 * Checks if the given Orion object of type {@link com.tridium.orion.BOrionObject} has domain-specific additional information.
	 * 
	 * @param orionObject
	 * @return
	 */
	public boolean checkIfOrionObjectHasAdditionalInfo(BOrionObject orionObject)
	{
		// Receives element 0 of the array returned by createNewObjects.
		return false;
	}

	/**
	 * Returns the OrionJoin for the additional join query constraint on existing JSI query object impl
	 * 
	 * @param identifier
	 * @param fieldName
	 * @return  BSqlJoin of the object
	 */
	public BSqlJoin getJoinQuery(Property identifier, BSimple fieldName) 
	{
		return null;
	}

	/**
	 * Returns true when query is ApiAnd or ApiOr and propertyInstance is a string based field.
	 * 
	 * @param type
	 * @param property
	 * @return  whether a like search is to be used
	 */
	public boolean isLikeSearch(OrionType type, Property property) 
	{
		return false;
	}
}
