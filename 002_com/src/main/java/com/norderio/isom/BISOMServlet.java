package com.norderio.isom;

import com.tridium.orion.BOrionObject;
import com.norderio.isom.factory.DataObjectFactory;
import com.norderio.isom.validation.validators.ValidatorsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.query.BQuery;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebServlet;
import javax.baja.web.WebOp;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * BISOMServlet extends BWebServlet is the main class which will interact with ISOM Interface.
 */
public class BISOMServlet extends BWebServlet 
{
	/**
	 * Delimiter to be used in URL to separate different parts of URL
	 */
	public static final String DELIMITER = "/";

	/**
	 * Request failures are logged here only at FINE, so they do not show at default log levels.
	 */
	public static final Logger LOG = Logger.getLogger("isom");

	/**
	 *  Contains the Supported Action Types
	 */
	private static final Set SUPPORTED_ACTION_TYPES;
	static 
	{
		SUPPORTED_ACTION_TYPES = new HashSet();
		// Only "UserMgmt" passes checkURL as the second path segment.
		SUPPORTED_ACTION_TYPES.addAll(Arrays.asList("UserMgmt"));
	}

	/**
	 *  Contains the supported entity types
	 */
	private static final Set SUPPORTED_ENTITY_TYPES;
	static
	{
		SUPPORTED_ENTITY_TYPES = new HashSet();
		// Matched exactly and case-sensitively against the third path segment. Permissions has no
		// entry in the POST or PUT validator maps, so for it validateInputJSONObject receives
		// null.
		SUPPORTED_ENTITY_TYPES.addAll(Arrays.asList("CredentialHolders", "Credentials", "Permissions"));
	}

	/**
	 * Contains supported action result types
	 */
	private static final Set SUPPORTED_PROJECTION_TYPES;
	static
	{
		SUPPORTED_PROJECTION_TYPES = new HashSet();
		// checkURL requires the last segment to equal "config" exactly; urlHasAssociatedEntity
		// compares "config" ignoring case.
		SUPPORTED_PROJECTION_TYPES.addAll(Arrays.asList("config"));
	}

	/** Contains unsupported patterns in URL for security reasons */
	private static final String[] UNSUPPORTED_PATTERNS_IN_URL = {"./", "/.", "../", "/.."};

	/**
	 * Keys must use the same spelling as SUPPORTED_ENTITY_TYPES, because lookups use the third
	 * path segment unchanged.
	 */
	private static final Map<String, ValidatorsManager> POST_REQUEST_JSON_DATA_PROPERTIES = new HashMap<String, ValidatorsManager>();
	static
	{
		POST_REQUEST_JSON_DATA_PROPERTIES.put("CredentialHolders", new ValidatorsManager("/rc/properties/credentialHoldersJSONPost.properties"));
		POST_REQUEST_JSON_DATA_PROPERTIES.put("Credentials", new ValidatorsManager("/rc/properties/credentialJSONPost.properties"));
	}

	private static final Map<String, ValidatorsManager> PUT_REQUEST_JSON_DATA_PROPERTIES = new HashMap<String, ValidatorsManager>();
	static
	{
		PUT_REQUEST_JSON_DATA_PROPERTIES.put("CredentialHolders", new ValidatorsManager("/rc/properties/credentialHoldersJSONPut.properties"));
		PUT_REQUEST_JSON_DATA_PROPERTIES.put("Credentials", new ValidatorsManager("/rc/properties/credentialJSONPut.properties"));
	}

	/**
	 * Slot holding a default BISOMConfig; getConfig casts whatever is stored here.
	 */
	public static final Property config = newProperty(0, new BISOMConfig());

	/**
	 * Gets the {@code BISOMConfig} associated to the ISOM Interface instance
	 * @return BISOMConfig
	 */
	public BISOMConfig getConfig()                         
	{ 
		return (BISOMConfig)get(config);                    
	}

	/**
	 * Set the {@code BISOMConfig} object with the supplied configuration object 
	 * @param c ISOM Configuration object which shall contain all the required 
	 * configurations related to ISOM Interface
	 */
	public void setConfig(BISOMConfig c)                    
	{ 
		set(config, c);                                     
	}

	/**
	 * Returns the Type associated with the ISOM Interface
	 * @return  Type of ISOM Interface
	 */
	public Type getType()    
	{ 
		return TYPE;    
	}

	public static final Type TYPE = Sys.loadType(BISOMServlet.class);

	/**
	 * Name of the servlet
	 */
	private static final String ISOM_SERVLET_NAME = "ISOM";

	/** 
	 * {@code BISOMServlet} Constructor 
	 */
	public BISOMServlet()
	{
		this.setServletName(ISOM_SERVLET_NAME);
	}

	/** 
	 * Services the GET Operation on ISOM Servlet
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @exception Exception An Exception if an input or output error occurs
	 */
	public void doGet(WebOp webOp) throws Exception
	{
		try
		{
			// The license check runs before the scheme check, so an unlicensed station answers
			// "Feature is not licensed" even over plain HTTP.
			isLicensed();
		}
		catch(FeatureNotLicensedException ex)
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Feature is not licensed"));
			return;
		}

		// Check whether we are using the secure port (https) or not
		if (!(webOp.getRequest().getScheme().equals("https")))
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Service is accessible only through HTTPS"));
			return;
		}

		// Checked on the raw URI before splitting; a match throws instead of sending a JSON
		// failure body.
		String uri = webOp.getRequest().getRequestURI();
		if(urlHasInappropriateContent(uri))
		{
			throw new InvalidURLFormatException(uri);
		}

		// "/ISOM/UserMgmt/Credentials/42/config" splits into [ISOM, UserMgmt, Credentials, 42,
		// config]; checkURL never inspects index 0.
		List uriItems = splitURI(uri);
		if (!checkURL(uriItems))
		{
			sendInvalidURLResponse(webOp);
			return;
		}

		try
		{
			Map queryStringMap = webOp.getRequest().getParameterMap();

			// An InvalidInputDataException from here becomes a failure body with status 200; any
			// other exception leaves doGet.
			BQuery bQuery = DataObjectFactory.createQueryObject(uriItems, queryStringMap, getConfig());
			BOrionObject[] refOrionObjects = null;
					
			if(urlHasAssociatedEntity(uriItems))
			{
				// For "/ISOM/UserMgmt/Credentials/42/CredentialHolders/config", index 4 is
				// "CredentialHolders".
				String associatedOrionObjectInfoInUri = (String) uriItems.get(4);
				refOrionObjects = getConfig().getRefObject(bQuery, associatedOrionObjectInfoInUri);			
				if(null == refOrionObjects)
				{
					LOG.fine("No Ref found for the OrionObject");
				}
			}
			else
			{
				refOrionObjects = getConfig().queryObjects(bQuery);
			}
			
			if (refOrionObjects != null && refOrionObjects.length > 0)
			{
				sendResponse(webOp, DataObjectFactory.createResponseJSONString(getConfig(), refOrionObjects));
			}
			else
			{
				sendResponse(webOp, DataObjectFactory.createResourceNotFoundJSONString());
			}
		}
		catch (InvalidInputDataException ex)
		{
			LOG.log(Level.FINE, "Invalid input received in the request", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
		}
	} 

	/**
	 * Services the Post Operation on ISOM Servlet
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @exception Exception An Exception if an input or output error occurs
	 */
	public void doPost(WebOp webOp) throws Exception
	{
		// Check whether feature is licensed
		try 
		{
			isLicensed();
		} 
		catch (FeatureNotLicensedException ex) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Feature is not licensed"));
			return;
		}

		// Check whether we are using the secure port (https) or not
		if (!(webOp.getRequest().getScheme().equals("https"))) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Service is accessible only through HTTPS"));
			return;
		}

		// Check whether content-type of the request is application/json or not
		if (!(webOp.getRequest().getContentType().equalsIgnoreCase("application/json")))
		{
			// The content type must equal application/json apart from case, so a value carrying a
			// parameter such as a charset also ends here.
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Unsupported content type. API supports only \"application/json\"."));
			return;
		}
		// Check whether url contains appropriate content to avoid traversal attacks
		String uri = webOp.getRequest().getRequestURI();
		if(urlHasInappropriateContent(uri))
		{
			throw new InvalidURLFormatException(uri);
		}
		List items = splitURI(uri);

		// If the URL format is invalid, return the response
		if (!checkURL(items)) 
		{
			sendInvalidURLResponse(webOp);
			return;
		}

		BOrionObject[] orionObjects = null;
		// Safe to index because checkURL has already required at least four segments.
		String entityName = (String) items.get(2);

		try
		{
			JSONObject jsonObjectSentAsInput = JSONUtil.getJSONObjectFromWebOp(webOp);
			// Looked up by the entity segment; there is no entry for Permissions.
			ValidatorsManager postRequestValidatorManager = POST_REQUEST_JSON_DATA_PROPERTIES.get(entityName);
			// Validate the input json object before performing the post operation
			DataObjectFactory.validateInputJSONObject(postRequestValidatorManager, jsonObjectSentAsInput);

			BOrionObject ob = getConfig().orionObjectFromJson(jsonObjectSentAsInput, entityName);
			// Only element 0 of the result is used below, both for the additional-info step and
			// for the id in the reply.
			orionObjects = getConfig().createNewObjects(new BOrionObject[] {ob});

			if(getConfig().checkIfOrionObjectHasAdditionalInfo(orionObjects[0]))
			{
				BOrionObject refOrionObject = getConfig().additionalInfoOrionObjectFromJson(jsonObjectSentAsInput, orionObjects[0]);  
				if(null != refOrionObject)
				{
					getConfig().createAdditionalInfoObjects(new BOrionObject[] {refOrionObject});
				}
			}
		}
		catch (ParseException ex)
		{
			LOG.log(Level.FINE, "Exception occurred while parsing the input Json", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Invalid JSON Object"));
			return;
		}
		catch (InvalidInputDataException ex)
		{
			LOG.log(Level.FINE, "Exception occurred while processing the input Json", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
			return;
		}
		catch(Exception ex)
		{
			// The exception message is returned to the client with status 200, like every other
			// failure.
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
			return;
		}

		// Return JSon-object-id back for successful post operation
		JSONObject responseObject = JSONUtil.getJSONObjectWithIds(orionObjects, getConfig().getIdentifierProperty(entityName));
		// The id reported is taken from the first created object only.
		sendResponse(webOp, responseObject.toJSONString());
	}

	/** 
	 * Services the PUT Operation on ISOM Servlet
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @exception Exception An Exception if an input or output error occurs
	 */
	public void doPut(WebOp webOp) throws Exception
	{
		// Check whether feature is licensed
		try 
		{
			isLicensed();
		} 
		catch (FeatureNotLicensedException ex) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Feature is not licensed"));
			return;
		}

		// Check whether we are using the secure port (https) or not
		if (!(webOp.getRequest().getScheme().equals("https"))) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Service is accessible only through HTTPS"));
			return;
		}

		// Check whether content-type of the request is application/json or not
		if (!(webOp.getRequest().getContentType().equalsIgnoreCase("application/json")))
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Unsupported content type. API supports only \"application/json\"."));
			return;
		}

		// Check whether url contains appropriate content to avoid traversal attacks
		String uri = webOp.getRequest().getRequestURI();
		if(urlHasInappropriateContent(uri))
		{
			throw new InvalidURLFormatException(uri);
		}
		List uriItems = splitURI(uri);

		// If the URL format is invalid, return the response
		if (!checkURL(uriItems)) 
		{
			sendInvalidURLResponse(webOp);
			return;
		}

		Map queryStringMap;
		BOrionObject[] updatedOrionObjects = null;
		String entityName = (String) uriItems.get(2);
		try 
		{
			JSONObject jsonObjectSentAsInput = JSONUtil.getJSONObjectFromWebOp(webOp);
			ValidatorsManager putRequestValidatorManager = PUT_REQUEST_JSON_DATA_PROPERTIES.get(entityName);

			// Validate the input json object before performing the put operation
			DataObjectFactory.validateInputJSONObject(putRequestValidatorManager, jsonObjectSentAsInput);

			// Create the query using the entityname provided
			queryStringMap = webOp.getRequest().getParameterMap();
			BQuery bQuery = DataObjectFactory.createQueryObject(uriItems, queryStringMap, getConfig());
			// Only the first match is updated, even if the query returns several objects.
			BOrionObject[] refOrionObjects = getConfig().queryObjects(bQuery);

			if(refOrionObjects == null || refOrionObjects.length == 0)
			{
				LOG.fine("Update operation failed. OrionObject in the request is not found in the DB");
				sendResponse(webOp, DataObjectFactory.createResourceNotFoundJSONString());
				return;
			}
			BOrionObject orionObjectToBeUpdated = getConfig().populateOrionObjectFromJson(jsonObjectSentAsInput, refOrionObjects[0]);
			updatedOrionObjects = getConfig().updateObjects(jsonObjectSentAsInput, orionObjectToBeUpdated);
		} 
		catch (ParseException ex) 
		{
			LOG.log(Level.FINE, "Exception occurred while parsing the input Json", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Invalid JSON Object"));
			return;
		}
		catch (InvalidInputDataException ex)
		{
			LOG.log(Level.FINE, "Invalid input received in the request", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
			return;
		}
		catch(Exception ex)
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
			return;
		}

		// Return ResponseOK back for successful update operation
		if (updatedOrionObjects == null || updatedOrionObjects.length == 0)
		{
			LOG.log(Level.FINE, "Update operation failed.");
			sendResponse(webOp, DataObjectFactory.createResourceNotFoundJSONString());
		} 
		else 
		{
			// queryStringMap is definitely assigned here because every catch above returns.
			prepareAndSendResponse(true, queryStringMap, uriItems, webOp);
		}
	}

	/** 
	 * Services the DELETE Operation on ISOM Servlet
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @exception Exception An Exception if an input or output error occurs
	 */
	public void doDelete(WebOp webOp) throws Exception 
	{
		// Check whether feature is licensed
		try 
		{
			isLicensed();
		} 
		catch (FeatureNotLicensedException ex) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Feature is not licensed"));
			return;
		}

		// Check whether we are using the secure port (https) or not
		if (!(webOp.getRequest().getScheme().equals("https"))) 
		{
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", "Service is accessible only through HTTPS"));
			return;
		}

		// Check whether url contains appropriate content to avoid traversal attacks
		String uri = webOp.getRequest().getRequestURI();
		if(urlHasInappropriateContent(uri))
		{
			throw new InvalidURLFormatException(uri);
		}
		List uriItems = splitURI(uri);

		// If the URL format is invalid, return the response
		if (!checkURL(uriItems)) 
		{
			sendInvalidURLResponse(webOp);
			return;
		}

		try
		{				
			Map queryStringMap = webOp.getRequest().getParameterMap();
			BQuery bQuery = DataObjectFactory.createQueryObject(uriItems, queryStringMap, getConfig());
			boolean result = getConfig().deleteObjects(bQuery);

			prepareAndSendResponse(result, queryStringMap, uriItems, webOp);
		}
		catch (InvalidInputDataException ex)
		{
			LOG.log(Level.FINE, "Invalid input received in the request", ex);
			sendResponse(webOp, DataObjectFactory.createFailureModeJSONString("StatusCode", ex.getMessage()));
			return;
		}
	}

	/**
	 * Prepares and sends the response for operations like put and delete.
	 * 
	 * @param result whether the operation succeeded
	 * @param queryStringMap map of query parameters
	 * @param uriItems URI Items from the input url
	 * @param webOp {@code WebOp} instance
	 * @throws IOException Exception while handling Input/ Output
	 * 
	 */

	private void prepareAndSendResponse(boolean result, Map queryStringMap,List uriItems, WebOp webOp) throws IOException
	{
		if(result)
		{
			String externalSystemId = null;
			if (queryStringMap != null)
			{
				// Parameter map values are String arrays; only the first externalSystemID is used,
				// so "?externalSystemID=a&externalSystemID=b" yields "a".
				externalSystemId = queryStringMap.get("externalSystemID") == null ? null : ((String[])queryStringMap.get("externalSystemID"))[0].toString();
			}					
			if(externalSystemId == null)
			{
				// Index 3 always exists, but with exactly four segments, as in
				// "/ISOM/UserMgmt/Credentials/config", it is "config" itself.
				sendResponse(webOp, DataObjectFactory.createResponseJSONString((String) uriItems.get(3),"id"));
			}
			else
			{
				sendResponse(webOp, DataObjectFactory.createResponseJSONString(externalSystemId.toString(),"externalSystemID"));
			}

		} 
		else 
		{	
			sendResponse(webOp, DataObjectFactory.createResourceNotFoundJSONString());
		}
	}
	

	/**
	 * Checks whether the provided URL has an associated entity
	 * @param uriItems
	 * @return
	 */
	private boolean urlHasAssociatedEntity(List uriItems) 
	{
		// With exactly five segments index 4 is the trailing "config", so the comparison excludes
		// it; only six or more segments name an associated entity.
		return (uriItems.size() > 4 && null != uriItems.get(4) && !uriItems.get(4).toString().equalsIgnoreCase("config"));
	}

	/**
	 * Generic method to be used to send the response with the input value in JSON format
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @param result contents of the JSONObject to be sent as response to the client
	 * @throws IOException
	 */
	private void sendResponse(WebOp webOp, String result) throws IOException 
	{
		// Every JSON reply, failures included, uses status 200; clients must read StatusCode in
		// the body.
		webOp.getResponse().setContentType("text/json");
		webOp.getResponse().setStatus(200);
		webOp.getResponse().getWriter().println(result);
	}

	/**
	 * Returns back 404 HTTP status code to the client, if the URL is not a supported one
	 * @param webOp - WebOp to authenticate the Request and to render the output on the client browser by 
	 * writing the desired response on to HTTPServletResponse object
	 * @throws IOException
	 */
	private void sendInvalidURLResponse(WebOp webOp) throws IOException 
	{
		webOp.getResponse().setContentType("text/plain");
		// The URL-shape failure is the only reply with a non-200 status.
		webOp.getResponse().setStatus(404);
		webOp.getResponse().getWriter().println("The URI is not formed correctly. Please refer to the ISOM specification");
	}

	/**
	 * Checks for validity of URL representation to access ISOM interface
	 * @param uriItems
	 * @return
	 */
	private boolean checkURL(List uriItems) 
	{
		// Rejecting fewer than four segments here lets callers read indexes 2 and 3 without bounds
		// checks.
		if (uriItems.size() < 4) {return false;}	    
		return SUPPORTED_ACTION_TYPES.contains(uriItems.get(1)) && 
				SUPPORTED_ENTITY_TYPES.contains(uriItems.get(2)) && 
				SUPPORTED_PROJECTION_TYPES.contains(uriItems.get(uriItems.size() - 1));
	}


	/**
	 * Checks whether the URL contains unsupported patterns (see UNSUPPORTED_PATTERNS_IN_URL for full list of unsupported patterns)
	 * @param uri
	 * @return
	 */
	private boolean urlHasInappropriateContent(String uri) 
	{
		for (int i = 0; i < UNSUPPORTED_PATTERNS_IN_URL.length; i++) 
		{
			// This is a plain substring test on the undecoded URI, so any segment that starts or
			// ends with a dot, as in "/v1./", is refused too.
			if (uri.contains(UNSUPPORTED_PATTERNS_IN_URL[i])) 
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the provided URL/URI into tokens delimited by "/"
	 * @param uri
	 * @return
	 */
	private static List splitURI(String uri) 
	{
		List items = new ArrayList();
		// StringTokenizer drops empty tokens, so "/ISOM//UserMgmt/" splits the same as
		// "/ISOM/UserMgmt".
		StringTokenizer token = new StringTokenizer(uri, DELIMITER);
		while (token.hasMoreTokens()) 
		{
			items.add(token.nextToken());
		}
		return items;

	}

	/**
	 * Method will check whether the ISOM feature is licensed or not
	 */
	private void isLicensed() 
	{
		// When the license manager returns no feature, no check is made and the request goes on;
		// otherwise check throws FeatureNotLicensedException, which each handler turns into a
		// failure body.
		Feature f = Sys.getLicenseManager().getFeature("tridium", "entsecISOM");
		if (f != null)
		{
			f.check();
		}
	}
}
