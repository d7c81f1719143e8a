/*
 * Maps entity names ("Permissions", "CredentialHolders", "Credentials") and JSON field names onto
 * Orion database types and properties, and queries, creates, updates and deletes those objects.
 * Each public operation calls an action wrapper such as queryOrionObjects, and the Baja framework
 * dispatches that invoke to the matching do-method. The do-method opens its own non-autocommit
 * session on the first Orion database, does its work, commits when it writes, and closes the
 * session in finally. Objects cross the action boundary as BVector children, and the results
 * handed back are newCopy copies. JSON conversion in both directions goes through
 * ICompatibleWithIsom after blank values are stripped, and commits that touch
 * InstantReplicationRequired objects then run the replication service.
 */
package com.norderio.entsec.isom;

import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.BOrionService;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.BJoin;
import com.tridium.orion.sql.BSqlExtent;
import com.tridium.orion.sql.BSqlField;
import com.tridium.orion.sql.BSqlJoin;
import com.tridium.orion.sql.BSqlQuery;
import com.tridium.orion.sql.BatchStatement;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonInfo;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.orionTools.replicate.BReplicationService;
import com.norderio.isom.BISOMConfig;
import com.norderio.isom.InvalidInputDataException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.Array;
import javax.baja.query.BQuery;
import javax.baja.query.util.Predicates;
import javax.baja.sys.Action;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BEntsecISOMConfigImpl extends BISOMConfig
{

    /**
     * Invokes the action so that doQueryOrionObjects runs the query; the returned vector holds one
     * child per matching object.
     */
    public BVector queryOrionObjects( BSqlQuery query )
    {
        return (BVector)invoke( queryOrionObjects, query, null );
    }
    /**
     * Flags 0 and a BSqlQuery default argument, which fixes the argument type the action accepts.
     */
    public static final Action queryOrionObjects = newAction( 0, new BSqlQuery(), null );
    
    /**
     * Invokes the action so that doCreateNewOrionObjects inserts every child of the vector in one
     * commit and returns copies of them.
     */
    public BVector createNewOrionObjects( BVector orionObjects )
    {
        return (BVector)invoke( createNewOrionObjects, orionObjects, null );
    }
    /**
     * The BVector default argument makes the action take a vector of objects.
     */
    public static final Action createNewOrionObjects = newAction( 0, new BVector(), null );
    
    /**
     * Invokes the action so that doDeleteOrionObjects runs; the result is false when nothing
     * matched.
     */
    public BBoolean deleteOrionObjects( BQuery query )
    {
        return (BBoolean)invoke( deleteOrionObjects, query, null );
    }
    /**
     * The default is a plain BQuery, but doDeleteOrionObjects casts its argument to BSqlQuery.
     */
    public static final Action deleteOrionObjects = newAction( 0, new BQuery(), null );      
    
    /**
     * Invokes the action so that doUpdateOrionObjectsFromRefMap writes the master, its additional
     * info and its join objects in one commit.
     */
    public BVector updateOrionObjectsFromRefMap( BOrionObjectsRefMap orionObjectsRefMap )
    {
        // The returned vector holds only a copy of the master object.
        return (BVector)invoke( updateOrionObjectsFromRefMap, orionObjectsRefMap, null );
    }
    public static final Action updateOrionObjectsFromRefMap = newAction( 0, new BOrionObjectsRefMap(), null );    
    
    /**
     * Invokes the action so the additional-info lookup runs in its own session, apart from any
     * session the caller holds open.
     */
    public BOrionObject getAdditionalInfoForOrionObject( BOrionObject orionObjectUtil )
    {
        return (BOrionObject)invoke( getAdditionalInfoForOrionObject, orionObjectUtil, null );
    }
    /**
     * The BPerson default only sets the argument type shown for the action; the wrapper passes any
     * BOrionObject.
     */
    public static final Action getAdditionalInfoForOrionObject = newAction( 0, new BPerson(), null );
    
    /**
     * Invokes the action so that doGetJSONFromOrionObject builds the JSON text inside a session.
     */
    public BString getJSONFromOrionObject( BOrionObject orionObject )
    {
        return (BString)invoke( getJSONFromOrionObject, orionObject, null );
    }
    /**
     * The default argument is a BPerson, as in getAdditionalInfoForOrionObject.
     */
    public static final Action getJSONFromOrionObject = newAction( 0, new BPerson(), null );    
    
    /**
     * Invokes the action so that doGetRefOrionObject loads the objects that the wrapped object
     * refers to.
     */
    public BVector getRefOrionObject( BOrionObjectUtil orionObjectUtil )
    {
        return (BVector)invoke( getRefOrionObject, orionObjectUtil, null );
    }
    public static final Action getRefOrionObject = newAction( 0, new BOrionObjectUtil(), null );
    
    //region Type

    @Override
    public Type getType()
    {
        return TYPE;
    }
    /**
     * Registers this class with the Baja type system; getType must return this constant.
     */
    public static final Type TYPE = Sys.loadType( BEntsecISOMConfigImpl.class );
    //endregion
    public static final Logger LOG = Logger.getLogger( "entsec.isom.config" );
    
    /**
     * Keys are the JSON field names accepted for "CredentialHolders"; values are the properties
     * they set or filter on.
     */
    private static final Map CREDENTIAL_HOLDER_FIELD_MAP = new HashMap();
    private static final Map CREDENTIAL_FIELD_MAP;

    static
    {
        CREDENTIAL_HOLDER_FIELD_MAP.put( "EmployeeId", BPerson.employeeId );
        CREDENTIAL_HOLDER_FIELD_MAP.put( "Name", BPerson.firstName );
        CREDENTIAL_HOLDER_FIELD_MAP.put( "LastName", BPerson.lastName );
        // info3 lives on BPersonInfo rather than BPerson, so a query on this field needs the join
        // that getJoinQuery builds.
        CREDENTIAL_HOLDER_FIELD_MAP.put( "externalSystemID", BPersonInfo.info3 );
        
        CREDENTIAL_FIELD_MAP = new HashMap();
        // Same role as the credential-holder map, but for "Credentials" and BBadge fields.
        CREDENTIAL_FIELD_MAP.put( "CredentialNumber", BBadge.credential );
        CREDENTIAL_FIELD_MAP.put( "FacilityCode", BBadge.facilityCode );
        CREDENTIAL_FIELD_MAP.put( "WiegandFormatId", BBadge.wiegandFormat );
        // wiegandFormatName lives on BWiegandFormat, so getJoinQuery joins it to the badge table
        // through BBadge.wiegandFormat.
        CREDENTIAL_FIELD_MAP.put( "WiegandFormatName", BWiegandFormat.wiegandFormatName );        
    }
    
    
    /**
     * Entity names are matched case-sensitively; any other name gives null, and a null name throws
     * NullPointerException from equals.
     */
    public OrionType getOrionType( String entityName )
    {
        if (entityName.equals( "Permissions" ) )
            return BAccessRight.ORION_TYPE;
        
        if (entityName.equals( "CredentialHolders" ) )
            return BPerson.ORION_TYPE;
        
        if (entityName.equals( "Credentials" ) )
            return BBadge.ORION_TYPE;
        
        return null;
    }
    
    /**
     * Gives the key property of each entity, and null for unknown names;
     * getIdentifierProperty(OrionType) does the same by type.
     */
    public Property getIdentifierProperty( String entityName )
    {
        if (entityName.equals( "Permissions" ) )
            return BAccessRight.accessRightId;
        
        if (entityName.equals( "CredentialHolders" ) )
            return BPerson.personId;
        
        if (entityName.equals( "Credentials" ) )
            return BBadge.badgeId;
        
        return null;
    }   

    /**
     * Uses is(), so subtypes match too; checks run in the order access right, person, badge, and
     * the first hit wins.
     */
    public Property getIdentifierProperty( OrionType orionType )
    {
        if (orionType.is( BAccessRight.ORION_TYPE ) )
            return BAccessRight.accessRightId;
        
        if (orionType.is( BPerson.ORION_TYPE ) )
            return BPerson.personId;
        
        if (orionType.is( BBadge.ORION_TYPE ) )
            return BBadge.badgeId;
     
        return null;
    }

    /**
     * Resolves a JSON field name to a property. Example: ("Credentials", "FacilityCode") gives
     * BBadge.facilityCode, while ("Permissions", "Name") throws, because "Permissions" has no
     * field map.
     */
    public Property getObjectProperty( String entityName, String fieldName ) throws InvalidInputDataException
    {
        
        // This flag is accepted for every entity but has no stored property, so callers must treat
        // a null result as "not a column".
        if (fieldName.equals( "replicateInstantlyToJace" ) )
            return null;
        
        Property returnValue = null;
        
        if (entityName.equals( "CredentialHolders" ) )
        {
            returnValue = (Property)CREDENTIAL_HOLDER_FIELD_MAP.get( fieldName );
        }
        else if (entityName.equals( "Credentials" ) )
        {
            returnValue = (Property)CREDENTIAL_FIELD_MAP.get( fieldName );
        }
        
        // Reached both for an unknown field name and for an entity with no field map; the
        // exception message is the field name.
        if (returnValue == null)
        {
            throw new InvalidInputDataException( fieldName );
        }

        return returnValue;
    }
    
    /**
     * Only the two fields stored on other tables need a join; every other property gives null,
     * meaning it filters the main table directly. The comparison uses == because Property slots
     * are static singletons.
     */
    public BSqlJoin getJoinQuery(Property identifier, BSimple value)
    {
        BSqlJoin join = null;
        if (identifier == BWiegandFormat.wiegandFormatName)
        {
            // Example: WiegandFormatName "W1" gives an inner join of wiegand formats on
            // wiegandFormatId = badge.wiegandFormat AND wiegandFormatName = "W1".
            join = prepareSQLJoin(BJoin.innerJoin, BWiegandFormat.ORION_TYPE, BWiegandFormat.wiegandFormatId, BBadge.ORION_TYPE, BBadge.wiegandFormat, BWiegandFormat.wiegandFormatName, value);
        }
        else if (identifier == BPersonInfo.info3)
        {            
            // Joins person info rows whose person column equals the person's id and whose info3
            // equals the value.
            join = prepareSQLJoin(BJoin.innerJoin, BPersonInfo.ORION_TYPE, BPersonInfo.person, BPerson.ORION_TYPE, BPerson.personId, BPersonInfo.info3, value);
        }
        
        return join;
    }
    
    /**
     * Created a Sql Join to get the join expression for join table and main table based on the conditions
     * @param joinType is Join expression like "InnerJoin or LeftOuterJoin"
     * @param joinTable is the table which needs to be joined with Main table
     * @param joinColumnInJoinTable is the common unique column in join table to join with main table
     * @param mainTable is the table which gives main search results
     * @param joinColumnInMainTable is the common unique column in Main table to join with join table
     * @param joinTableCriteriaColumn is the criteria column in the join table to filter the result
     * @param value  is value which is seaching
     */
    private BSqlJoin prepareSQLJoin(BJoin joinType, OrionType joinTable, Property joinColumnInJoinTable, OrionType mainTable, Property joinColumnInMainTable, Property joinTableCriteriaColumn, BSimple value) 
    {
        BSqlJoin join = new BSqlJoin();
        join.setJoinKind(joinType);
        join.setJoinTable(new BSqlExtent(joinTable));
        // Both the key match and the value filter sit in the ON clause, so with an inner join a
        // main row without a matching join row is dropped.
        join.setOnExpr(Predicates.and(
                                Predicates.eq(new BSqlField(joinTable, joinColumnInJoinTable),new BSqlField(mainTable, joinColumnInMainTable)), 
                                Predicates.eq(new BSqlField(joinTable, joinTableCriteriaColumn),value)));
        return join;
    }
    
    /**
     * Only a badge's credential number is searched with LIKE; every other type and property pair
     * is matched exactly.
     */
    public boolean isLikeSearch(OrionType orionType, Property identifier) 
    {
        if (orionType.is( BBadge.ORION_TYPE) && identifier.equals(BBadge.credential))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Creates an empty BPerson or BBadge for the entity and fills it from the JSON; other entity
     * names leave the object null before population.
     */
    public BOrionObject orionObjectFromJson(JSONObject jsonObject, String entityName) throws Exception
    {
        BOrionObject orionObject = null;
     
        if (entityName.equals("CredentialHolders"))
        {
            orionObject = new BPerson();
        }
        else if (entityName.equals("Credentials"))
        {
            orionObject = new BBadge();
        }
        
        orionObject = populateOrionObjectFromJson(jsonObject, orionObject);
        return orionObject;
    }
    
    /**
     * Objects that do not implement ICompatibleWithIsom come back unchanged. Any failure is
     * rethrown with only the root-cause message, and the original exception is not attached as the
     * cause.
     */
    public BOrionObject populateOrionObjectFromJson(JSONObject jsonObject, BOrionObject orionObject) throws Exception
    {
        try
        {
            if (orionObject instanceof ICompatibleWithIsom)
                ((ICompatibleWithIsom)orionObject).fromJson(clearInvalidDataFromJson(jsonObject));
            return orionObject;
        } catch (Exception e)
        {
            throw new Exception(getRootCauseMessage(e));
        }

    }
    
    /**
     * Mutates and returns the same JSONObject, removing entries whose value is null or only
     * whitespace. Example: {"Name":"  ","LastName":"Li"} becomes {"LastName":"Li"}, while a
     * numeric 0 is kept because "0" is not blank.
     */
    private JSONObject clearInvalidDataFromJson(JSONObject jsonObject)
    {
        Object value = null;
        
       
        //clean json from invalid objects which does not have proper value
        for (Iterator iterator = jsonObject.keySet().iterator(); iterator.hasNext();) {
          String key = (String) iterator.next();
          value = jsonObject.get(key);
          if (value == null || String.valueOf(value).trim().length() == 0)
          {
              // Removal goes through the iterator; removing through the map while iterating its
              // key set would throw ConcurrentModificationException.
              iterator.remove();
          }
        }
        return jsonObject;
    }
    
    public boolean checkIfOrionObjectHasAdditionalInfo(BOrionObject bOrionObject)
    {
        // False for objects that do not implement ICompatibleWithIsom, so only compatible objects
        // ever report additional info.
        return (bOrionObject instanceof ICompatibleWithIsom) && ((ICompatibleWithIsom)bOrionObject).hasAdditionalInfo();
    }


    public BOrionObject additionalInfoOrionObjectFromJson(JSONObject jsonObject, BOrionObject masterOrionObject)
    {        
        BOrionObject returnAddtionalInforObjects = null;
        if (masterOrionObject instanceof ICompatibleWithIsom)
        {
            // The JSON is stripped of blank values before the master object builds its
            // additional-info object; a non-compatible master gives null.
            returnAddtionalInforObjects = ((ICompatibleWithIsom)masterOrionObject).getAdditionalInfoOrionObjectsFromJson(clearInvalidDataFromJson(jsonObject));
        }        
        return returnAddtionalInforObjects;
    }

    public JSONObject jsonFromOrionObject( BOrionObject orionObject ) throws Exception
    {
    	// The JSON is built as text by the action and parsed back here into a JSONObject.
    	JSONObject jsonObject = (JSONObject) new JSONParser().parse(getJSONFromOrionObject(orionObject).getString());
    	return jsonObject;
    }
    
    /**
     * Builds the JSON representation of the given orionObject using a database session.
     * Returns null if the object is not compatible with ISOM.
     */
    public BString doGetJSONFromOrionObject( BOrionObject orionObject ) throws Exception
    {
        OrionSession orionSession = null;
        
        try
        {
            orionSession = getOrionSession();
            
            // The session is already open at this early return, and the finally block closes it.
            if ( !(orionObject instanceof ICompatibleWithIsom) )
                return null;
            
            // The session is passed in so that getJSON can read related rows while building the
            // JSON.
            JSONObject jsonObject = ((ICompatibleWithIsom)orionObject).getJSON(orionSession);
            return BString.make(jsonObject.toJSONString());
        }
        finally
        {
            closeOrionSession(orionSession);
        }
    }    
    
    
    public BOrionObject[] queryObjects(BQuery query)
    {
        
        // The cast requires a BSqlQuery; any other BQuery subtype throws ClassCastException.
        BVector orionObjects = queryOrionObjects((BSqlQuery)query);
        
        return getOrionObjectsFromVector(orionObjects);
    }
    
    public BVector doQueryOrionObjects(BSqlQuery sqlQuery)
    {
        BVector orionObjects = new BVector();
        OrionSession orionSession = null;
        try
        {
            orionSession = getOrionSession();
            // Only reads; the session is closed without a commit because nothing is written.
            OrionCursor orionCursor = orionSession.select( sqlQuery );

            while (orionCursor.next())
            {
                BOrionObject orionObject = (BOrionObject) orionCursor.get();
                // A null slot name lets the vector generate a unique name for each child.
                orionObjects.add(null, orionObject);
                LOG.fine("orionObject: " + orionObject.getName() );
            }
        } finally
        {
            closeOrionSession(orionSession);
        }
        return orionObjects;
    }    

    public BOrionObject[] createNewObjects(BOrionObject[] orionObjects) throws Exception
    {       
         // Sends copies, so the caller's objects stay unparented and unchanged.
         BVector orionObjectsVector = getOrionObjectsVectorFromArray(orionObjects);
         BVector newOrionObjectsVector = null;        
        try
        {
            newOrionObjectsVector = createNewOrionObjects(orionObjectsVector);
        } catch (ActionInvokeException ae)
        {
            // ActionInvokeException wraps the real failure; only its deepest message, translated
            // by getRootCauseMessage, reaches the caller.
            String rootCauseMessage = getRootCauseMessage(ae);
            throw new Exception( rootCauseMessage );
        }
        
        return getOrionObjectsFromVector(newOrionObjectsVector);
        
    }
    
    private BVector getOrionObjectsVectorFromArray( BOrionObject orionObjects[] )
    {
       BVector orionObjectsVector = new BVector();
       for (int i=0; i < orionObjects.length; i++)
       {
           // Each element is copied so the vector owns its own children; a null element throws
           // NullPointerException here.
           orionObjectsVector.add( null, orionObjects[i].newCopy() );
       }
       return orionObjectsVector;
    }
    
    private BOrionObject[] getOrionObjectsFromVector( BVector orionObjectsVector )
    {
        // Collects the BOrionObject children in slot order; an empty vector gives a zero-length
        // array, not null.
        SlotCursor slotCursor = orionObjectsVector.getProperties();
        
        Array array = new Array(BOrionObject.class);
        while( slotCursor.next(BOrionObject.class) ) 
           array.add(slotCursor.get());           
        // trim returns an array sized to the number of added elements, typed by the component
        // class given to the Array.
        return (BOrionObject[])array.trim();
    }
    
    public BOrionObject[] createAdditionalInfoObjects(BOrionObject[] addionalInfoOrionObjects)
    {
        BVector orionObjectsVector = new BVector();
        for (int i=0; i < addionalInfoOrionObjects.length; i++)
        {
            // Unlike createNewObjects, the elements are added as they are without newCopy, and
            // exceptions from the action are not unwrapped.
            orionObjectsVector.add( null, addionalInfoOrionObjects[i] );
        }
        BVector newOrionObjectsVector = createNewOrionObjects(orionObjectsVector);
        
        
        return getOrionObjectsFromVector(newOrionObjectsVector) ;        
    }
    
    /**
     * Two-phase write in one transaction. Reference objects are detached, all rows are
     * batch-inserted, then the references are reattached and the rows batch-updated, and one
     * commit covers both batches. Every object must share the first element's Orion type.
     */
    public BVector doCreateNewOrionObjects(BVector orionObjects) throws Exception
    {
        
        BOrionObject orionObjectsArray[] = null;
        Map orionObjectsMap = null;
        BatchStatement orionObjectStatement = null;
        BatchStatement orionObjectUpdateStatement = null;
        BVector newOrionObjectsVector = null;
        
        OrionSession orionSession = null;
        try
        {
            orionSession = getOrionSession();
            orionObjectsArray = (BOrionObject[]) orionObjects.getChildren(BOrionObject.class);
            
            // The batch is typed by the first element, so an empty vector throws
            // ArrayIndexOutOfBoundsException, and the objects must all have that type.
            orionObjectStatement = orionSession.batchInsert(orionObjectsArray[0].getOrionType());
            orionObjectsMap = new HashMap();
            Map ref = null;
            for (int i = 0; i < orionObjectsArray.length; i++)
            {
                if (orionObjectsArray[i] instanceof ICompatibleWithIsom)
                {
                    // The references are held back during the insert and written by the later
                    // update, once every row in the batch exists.
                    ref = ((ICompatibleWithIsom)orionObjectsArray[i]).removeReferenceObject();
                    orionObjectsMap.put(orionObjectsArray[i],ref);
                }
                
                orionObjectStatement.add(orionObjectsArray[i]);
            }
            // Inserts every object, compatible or not; only compatible ones take part in the
            // update phase.
            orionObjectStatement.execute();
            
            orionObjectUpdateStatement = orionSession.batchUpdate(orionObjectsArray[0].getOrionType());
            BOrionObject orionObject = null;
            Map.Entry entry;
            // The map is a HashMap, so the update batch is built in hash order rather than input
            // order.
            Iterator it = orionObjectsMap.entrySet().iterator();
            boolean initiateInstantReplication = false;
            while (it.hasNext())
            {
                entry = (Map.Entry)it.next();
                ref = (Map)entry.getValue();
                orionObject = (BOrionObject)entry.getKey();
                if (orionObject instanceof ICompatibleWithIsom)
                {
                    ((ICompatibleWithIsom)orionObject).addReferenceObject(ref);
                    orionObjectUpdateStatement.add(orionObject);
                    
                    //Initiate immediate replication once committed
                    if (orionObject instanceof InstantReplicationRequired && !initiateInstantReplication)
                    {
                        // One InstantReplicationRequired object is enough; replication runs once
                        // per call, however many objects need it.
                        initiateInstantReplication = true;
                    }                    
                }
                
            }
            orionObjectUpdateStatement.execute();      
            // Both batches become visible together; a failure before this line leaves nothing
            // committed, and the session is closed in finally.
            orionSession.commit();
            
            // Replication starts only after the commit, so it sees the new rows.
            if (initiateInstantReplication)
            {
                ((BReplicationService)Sys.getService(BReplicationService.TYPE)).execute(BBoolean.make(true));
            }
            
            BOrionObject resultOrionObject = null;
            
            newOrionObjectsVector = new BVector();
            BUuid[] personAddedOrUpdated = new BUuid[orionObjectsArray.length] ;
            for (int i = 0; i < orionObjectsArray.length; i++)
            {
                newOrionObjectsVector.add(null, orionObjectsArray[i].newCopy()); //perform newCopy as we are going to return this Objects
            }
        } finally
        {
            closeOrionSession(orionSession);            
        }
        // Runs only on success; an exception leaves through the finally block before this log
        // line.
        LOG.fine( "doCreateNewOrionObjects: Successfully created " + orionObjectsArray.length + " objects"  ); 
        return newOrionObjectsVector;
    }    
    
    /**
     * Builds a BOrionObjectsRefMap from the request and sends it through the update action.
     * Example: JSON with a "Relation" entry for a person gives a ref map with the person copy, an
     * optional info copy and the related access rights.
     */
    public BOrionObject[] updateObjects(JSONObject jsonObject, BOrionObject masterObject) throws Exception
    {
        
        // The stripped JSON is reused for the additional-info object and for the relation lookup,
        // so blank fields never overwrite stored values.
        JSONObject jsonObjectToUpdate = clearInvalidDataFromJson(jsonObject);
        BOrionObjectsRefMap refMap = new BOrionObjectsRefMap();
        refMap.setMasterOrionObject((BOrionObject)masterObject.newCopy()); //perform newCopy as we are going to return this Objects
        
        if (masterObject instanceof ICompatibleWithIsom)
        {
            ICompatibleWithIsom iCompatibleOrionObject = (ICompatibleWithIsom)masterObject;
            //get the updated additional obj
            if (iCompatibleOrionObject.hasAdditionalInfo())
            {
                // A null result means the request carries no additional-info fields, and the ref
                // map is left without one.
                BOrionObject additionalInfoObject = iCompatibleOrionObject.getAdditionalInfoOrionObjectsFromJson(jsonObjectToUpdate);
                if (additionalInfoObject != null)
                    refMap.setAdditionalInfoOrionObject((BOrionObject)additionalInfoObject.newCopy()); //perform newCopy as we are going to return this Objects
            }
        }
        
        //get associate objects
        BOrionObject[] associatedOrionObjects = getAssociatedOrionObjectsFromJson(jsonObjectToUpdate,masterObject);
        
        if (associatedOrionObjects != null)
        {
            refMap.setAssociateOrionObjects(getOrionObjectsVectorFromArray(associatedOrionObjects));
        }
        
        BVector updatedOrionObjectsVector = null;
            try
            {
                // The action wrapper may throw an exception that wraps the real cause; only the
                // root-cause message is rethrown.
                updatedOrionObjectsVector = updateOrionObjectsFromRefMap(refMap);
            } catch (Exception e)
            {
                LOG.log(Level.FINE, "Exception occurred while updating Objects", e);
                throw new Exception(getRootCauseMessage(e));
            }
        
        if (updatedOrionObjectsVector == null) 
        {
            return null;
        }

        return getOrionObjectsFromVector(updatedOrionObjectsVector) ;
    }
    
    /**
     * Resolves the relation in the request to target objects: finds the relation name and its
     * Orion type, collects the referenced ids, and selects the rows whose identifier is in that
     * set. An empty result throws "AssociateObject not found".
     */
    private BOrionObject[] getAssociatedOrionObjectsFromJson(JSONObject jsonObject, BOrionObject masterObject) throws Exception
    {
        JSONObject masterJsonObject = clearInvalidDataFromJson(jsonObject);
        //check if the object has any associate object
        
        BOrionObject[] associatedOrionObjects = null;
        try
        {
            String typeOfRelation = getTypeOfRelation(masterJsonObject);

            if (typeOfRelation == null)
                return null;

            OrionType orionType = getOrionTypeFromRelation(typeOfRelation);

            if (orionType == null)
                return null;

            BSqlQuery sqlQuery = (BSqlQuery) BSqlQuery.make(orionType);
            BSqlExtent extent = (BSqlExtent) sqlQuery.getExtent();
            // The IN filter is on the target type's identifier property, such as accessRightId for
            // access rights.
            BSqlField field = new BSqlField(extent, getIdentifierProperty(orionType));

            BUuid[] refs = getAssociatedObjectUuids(masterJsonObject, typeOfRelation, masterObject);

            // Ids come from getAssociatedObjectUuids; a malformed id string fails in BUuid.make
            // with a BajaRuntimeException.
            sqlQuery.where(Predicates.in(field, refs));

            associatedOrionObjects = queryObjects(sqlQuery);

            if (associatedOrionObjects == null || associatedOrionObjects.length == 0)
            {
                throw new Exception("AssociateObject not found");
            }
        } catch (BajaRuntimeException e) 
        {
            LOG.log(Level.FINE, "Invalid input received in the request", e);
            throw new InvalidInputDataException(getRootCauseMessage(e));
        } catch (Exception e)
        {
            LOG.log(Level.FINE, "Exception occurred while retrieving associate objects", e);
            throw e;
        }
        return associatedOrionObjects;
    }    
    
    /**
     * A top-level "PermissionsFromOtherCredentialHolderRef" key takes priority. Otherwise the
     * first key of the first "Relation" entry is used; for
     * {"Relation":[{"PermissionToCredentialHolder":"…"}]} that is "PermissionToCredentialHolder".
     * JSONObject is a HashMap, so if that entry has several keys the choice follows hash order.
     */
    private String getTypeOfRelation(JSONObject jsonObject)
    {
        // determine the relation type of the incoming request
        String typeOfRelation = null;if (
                jsonObject.get( "PermissionsFromOtherCredentialHolderRef" ) != null)
        {
            typeOfRelation = "PermissionsFromOtherCredentialHolderRef";
        }
        else
            {
                JSONArray relations = (JSONArray)jsonObject.get("Relation");

                // A missing or empty "Relation" array means the request has no relation.
                if (relations == null || relations.size() == 0)
                    return null;
                
                for ( Iterator iterator = ((JSONObject)relations.get(0)).keySet().iterator(); iterator.hasNext(); )
                {
                        typeOfRelation = (String)iterator.next();
                        break;
                }
                
            }
        return typeOfRelation;
    }
    
    /**
     * For "PermissionToCredentialHolder", gathers that key's value from every Relation entry and
     * skips entries without it. For "PermissionsFromOtherCredentialHolderRef", looks up the given
     * credential holder and returns the ids of its Permissions. Any other relation gives null.
     */
    private BUuid[] getAssociatedObjectUuids(JSONObject jsonObject, String typeOfRelation, BOrionObject masterObject) throws Exception
    {
        
          Array uuidsArray = null;
          JSONArray relations;
          if (typeOfRelation.equals("PermissionToCredentialHolder"))
          {
              relations = (JSONArray)jsonObject.get("Relation");
              if (relations == null)
                  return null;
              
              uuidsArray = new Array(BUuid.class);
              BUuid temp = null;
              String associateObjectUUID = null;
              for (Iterator relationsIterator = relations.iterator(); relationsIterator.hasNext();)
              {
                  JSONObject relation = (JSONObject)relationsIterator.next();
                  if (relation.get("PermissionToCredentialHolder") != null)
                  {
                      associateObjectUUID = (String)relation.get("PermissionToCredentialHolder");
                      temp = BUuid.make(associateObjectUUID);
                      uuidsArray.add(temp);
                  }
              }
              return (BUuid[])uuidsArray.trim();
          }
          else if (typeOfRelation.equals("PermissionsFromOtherCredentialHolderRef"))
          {
              String associateObjectUUID = (String)jsonObject.get("PermissionsFromOtherCredentialHolderRef");
              // The filter uses the identifier property of the master's type against the
              // CredentialHolders extent, so it matches personId when the master is a BPerson.
              BQuery sqlQuery = BSqlQuery.make(getOrionType(("CredentialHolders")))
                .where(Predicates.eq(getIdentifierProperty(masterObject.getOrionType()),BUuid.make(associateObjectUUID)));
                
              
              // getRefObject returns null only when no credential holder matched the id.
              BOrionObject[] orionObjects = getRefObject(sqlQuery, "Permissions");
              if (orionObjects == null)
                  throw new Exception("CredentialHolder not found");
              
              uuidsArray = new Array(BUuid.class);
              String name = null;
              for (int i=0; i< orionObjects.length; i++)
              {
                  // Each object's identifier is read by property name and its string form parsed
                  // back into a BUuid.
                  name = getIdentifierProperty(orionObjects[i].getOrionType()).getName();
                  uuidsArray.add(BUuid.make(orionObjects[i].get((orionObjects[i].getProperty(name))).toString()));
              }
              
              return (BUuid[])uuidsArray.trim();
          }
          return null;
    }

    private OrionType getOrionTypeFromRelation(String credentialHolderToPermissionsRef)
    {
        // Both supported relations target access rights; any other relation name gives null, and
        // the caller then treats the request as having no associations.
        if( !credentialHolderToPermissionsRef.equals("PermissionToCredentialHolder") && !(credentialHolderToPermissionsRef.equals("PermissionsFromOtherCredentialHolderRef")))
        {
            return null;
        }
        else
        {
            return BAccessRight.ORION_TYPE;
        }
    }
    
    
    /**
     * Writes in one session and one commit: the master update, then the additional info, merged
     * into the stored row or inserted, then any missing join rows linking the master to its
     * associated objects. Existing join rows are never removed here.
     */
    public BVector doUpdateOrionObjectsFromRefMap(BOrionObjectsRefMap refMap) throws Exception
    {
        
        OrionSession orionSession = null;
        BVector returnOrionObjects = null;
        try
        {
            orionSession = getOrionSession();
            // update master record and additional info records
            BOrionObject masterOrionObject = refMap.getMasterOrionObject();
            // The master in the ref map is the copy made by updateObjects.
            orionSession.update(masterOrionObject);
            
            BOrionObject additionalInfoObject = refMap.getAdditionalInfoOrionObject();

            // The cast assumes the master implements ICompatibleWithIsom. Additional info that
            // holds only null or default values is skipped, so an empty request never creates an
            // empty info row.
            if (((ICompatibleWithIsom)masterOrionObject).hasAdditionalInfo() && hasValidDataToSave(additionalInfoObject))
            {
                    // This lookup runs through the action in its own session, so it reads
                    // committed data and not this session's uncommitted update.
                    BOrionObject additionalInfoObjectFromDB = getAdditionalInfoForOrionObject(masterOrionObject);
                    if (additionalInfoObjectFromDB != null)
                    {
                        // Copies only the non-default values onto the stored row, so fields
                        // missing from the request keep their stored values.
                        additionalInfoObjectFromDB = populateInfoFromAnotherOrionObject(additionalInfoObject, additionalInfoObjectFromDB);
                        orionSession.update(additionalInfoObjectFromDB);
                    }
                    else
                        orionSession.insert(additionalInfoObject);
            }
           
            BVector associateOrionObjects = refMap.getAssociateOrionObjects();
            if( associateOrionObjects != null)
            {
                BOrionObject[] associateOrionObjectsArray = getOrionObjectsFromVector(associateOrionObjects);
                
                if (associateOrionObjectsArray != null && associateOrionObjectsArray.length > 0)
                {
                    
                    // The master builds the join objects that link it to each associated object.
                    BOrionObject[] joinObjects = ((ICompatibleWithIsom)masterOrionObject).associateObject(associateOrionObjectsArray);
                    for (int i= 0; i < joinObjects.length; i++)
                    {
                        // An existing link is skipped, so sending the same relation twice adds
                        // nothing.
                        if (!orionSession.exists(joinObjects[i]))
                        {
                            orionSession.insert(joinObjects[i]);
                        }
                    }
                }
            }
            
            //Initiate immediate replication once committed
            boolean initiateInstantReplication = false;
            if (masterOrionObject instanceof InstantReplicationRequired)
            {
                initiateInstantReplication = true;
            } 
            
            returnOrionObjects = new BVector();
            // The copy is taken before commit; only the master is returned, not the info or join
            // objects.
            returnOrionObjects.add(null, masterOrionObject.newCopy()); //perform newCopy as we are going to return this Objects
            orionSession.commit();
            
            if (initiateInstantReplication)
            {
                ((BReplicationService)Sys.getService(BReplicationService.TYPE)).execute(BBoolean.make(true));
            }
            
        } catch (Exception e)
        {
            
            LOG.log(Level.FINE, "Exception occurred while updating Objects", e);
            throw new Exception(getRootCauseMessage(e));
            
        } 
        finally
        {
            closeOrionSession(orionSession);
        }
        return returnOrionObjects;
    }
    
    /**
     * checks if the orionObject has valid data to save. Valid means there should be atleast one field/property with non-default value
     */
    private boolean hasValidDataToSave(BOrionObject orionObject)
    {
        // Example: an info object with every property at its default returns false, and
        // doUpdateOrionObjectsFromRefMap then leaves additional info untouched.
        SlotCursor c = orionObject.getProperties();
        Property prop = null;
        BValue value = null;
        while (c.next()) 
        {
            prop = c.property();
            value = (BValue)orionObject.get(prop) ;
            // Null values and values equivalent to the property default both count as empty.
            if (!value.isNull() && !prop.isEquivalentToDefaultValue(value))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Overlays the source's non-null, non-default values onto the target and returns the target
     * itself; target properties the source leaves at default are kept.
     */
    private BOrionObject populateInfoFromAnotherOrionObject(BOrionObject sourceOrionObject, BOrionObject targetOrionObject)
    {
        SlotCursor c = sourceOrionObject.getProperties();
        Property prop = null;
        BValue value = null;
        while (c.next()) 
        {
            prop = c.property();
            value = (BValue)sourceOrionObject.get(prop) ;
            if (!value.isNull() && !prop.isEquivalentToDefaultValue(value))
            {
                targetOrionObject.set(prop,value);
            }
        }
        return targetOrionObject;
    }
    
    /**
     * Runs in its own session; null when the master is not compatible or has no additional-info
     * row, otherwise a copy of the row.
     */
    public BOrionObject doGetAdditionalInfoForOrionObject(BOrionObject masterOrionObject)
    {
        
        OrionSession orionSession = null;
        BOrionObject returnObject = null;
        try
        {
            orionSession = getOrionSession();
            if (masterOrionObject instanceof ICompatibleWithIsom)
                returnObject = ((ICompatibleWithIsom)masterOrionObject).getAdditionalInfoOrionObjects(orionSession);
            if (returnObject == null)
            {
                return null;
            }
            return (BOrionObject)returnObject.newCopy();  //perform newCopy as we are going to return this Objects
        } finally
        {
            closeOrionSession(orionSession);
        }
               
    }
    
    
    public boolean deleteObjects(BQuery query)
    {
        // Returns the boolean from the delete action; false also when no object matched.
        return deleteOrionObjects(query).getBoolean();
    }
    
    public BBoolean doDeleteOrionObjects(BQuery query)
    {
        boolean deleteStatus = false;
        // Reuses queryObjects, so the query must be a BSqlQuery and the lookup runs in a separate
        // session through the query action.
        BOrionObject[] orionObjects = queryObjects((BSqlQuery) query);
        if (orionObjects == null || orionObjects.length == 0)
        {
            LOG.fine("deleteOrionObjects: No matching objects to delete");
        } else

        {
            OrionSession orionSession = null;
            try
            {

                orionSession = getOrionSession();
                
                // Only the first matching object is deleted, and its result is the returned
                // status.
                deleteStatus = orionSession.delete(orionObjects[0]);
                boolean initiateInstantReplication = false;
                // Whether to replicate is decided by that same first object.
                if (orionObjects[0] instanceof InstantReplicationRequired)
                {
                    initiateInstantReplication = true;
                }                
                
                orionSession.commit();
                
                // Replication runs after the commit, so the deletion has already been persisted.
                if (initiateInstantReplication)
                {
                    ((BReplicationService)Sys.getService(BReplicationService.TYPE)).execute(BBoolean.make(true));
                }
            } finally
            {
                closeOrionSession(orionSession);
            }
            
        }
        return BBoolean.make(deleteStatus);
    }
    
    private OrionSession getOrionSession()
    {
        // Always uses the first database registered with the Orion service.
        BOrionDatabase orionDatabase = BOrionService.getService().getOrionDatabases()[0];
        OrionSession orionSession = orionDatabase.createSession(null);
        // Autocommit is off, so writes persist only when a caller commits; a session closed
        // without commit persists nothing.
        orionSession.setAutoCommit(false);
        return orionSession;
        
    }

    private void closeOrionSession(OrionSession orionSession)
    {
        // Tolerates null so that finally blocks can call it even when opening the session failed.
        if(orionSession != null) {
            orionSession.close();
            orionSession = null;
        }
    }
    
    /**
     * Walks the cause chain to the deepest throwable and takes its message, then maps known
     * database and parse messages to user-facing text. Example: an ActionInvokeException wrapping
     * "Duplicate entry 'x' for key…" gives "Record already exists in the database".
     */
    private String getRootCauseMessage(Exception e)
    {
        String rootCauseMessage;
        Throwable cause;
        Throwable rootCause = e;
        rootCauseMessage = e.getMessage();
        cause = e.getCause();
        while (cause != null)
        {
            rootCauseMessage = cause.getMessage();
            rootCause = cause;
            cause = cause.getCause();
        }

        // the deepest cause has no message; fall back to its description
        if (rootCauseMessage == null)
            rootCauseMessage = rootCause.toString();

        // Matches by prefix, so the rest of the database message, such as the key name, is
        // dropped.
        if (rootCauseMessage.startsWith("Duplicate entry") || rootCauseMessage.startsWith("integrity constraint violation"))
        {
            rootCauseMessage = "Record already exists in the database";
        }
        else if (rootCauseMessage.startsWith("Invalid BAbsTime"))
        {
            rootCauseMessage = "Invalid DateTime Format";
        }
        else if (rootCauseMessage.startsWith("Invalid format for BUuid"))
        {
            rootCauseMessage = "Invalid DateTime Format";
        }
        return rootCauseMessage;
    }
    
    /**
     * Queries with the given filter, takes a copy of the first match, and asks through the action
     * for its referenced objects of the named entity. Returns null when nothing matches.
     */
    public BOrionObject [] getRefObject(BQuery query, String associatedObjectEntityName) throws Exception
    {
        BOrionObject[] orionObjects = queryObjects(query);        
        
        if (orionObjects == null || orionObjects.length == 0)
            return null;
            
        BOrionObjectUtil orionObjectUtil = new BOrionObjectUtil();
        // Only the first match is used; the copy is placed in the holder because it becomes the
        // holder's child.
        orionObjectUtil.setOrionObject((BOrionObject)orionObjects[0].newCopy());
        orionObjectUtil.setRefObjectOrionType(associatedObjectEntityName);
            
            
        BVector refOrionObject = getRefOrionObject(orionObjectUtil);
        
        // An empty reference list gives a zero-length array, so callers see null only when the
        // query itself matched nothing.
        return getOrionObjectsFromVector(refOrionObject);
    }
    
    public BVector doGetRefOrionObject(BOrionObjectUtil orionObjectUtil)
    {
        BVector newOrionObjectsVector = null;
        BOrionObject[] orionObjectsArray = null;
        OrionSession orionSession = null;
        try
        {
            orionSession = getOrionSession();
            BOrionObject orionObject = orionObjectUtil.getOrionObject();
            // The cast assumes the wrapped object implements ICompatibleWithIsom; the entity name
            // goes through getOrionType, so an unknown name passes a null type.
            orionObjectsArray = ((ICompatibleWithIsom)orionObject).getRefObject(orionSession,getOrionType(orionObjectUtil.getRefObjectOrionType()));
            
            newOrionObjectsVector = new BVector();
            for (int i = 0; i < orionObjectsArray.length; i++)
            {
                // Each result is copied into the vector that the action returns.
                newOrionObjectsVector.add(null, orionObjectsArray[i].newCopy()); //perform newCopy as we are going to return this Objects
            }                
        } finally
        {
            closeOrionSession(orionSession);
        }

        return newOrionObjectsVector;
    }
}
