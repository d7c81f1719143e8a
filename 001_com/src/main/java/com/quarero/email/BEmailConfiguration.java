package com.quarero.email;

import com.quarero.model.config.BSecureUserMixIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddress;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailPart;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

@NiagaraType
@NiagaraProperties
({
 
 @NiagaraProperty(
       name="shouldSendRemoteRequestEmails",
       type="boolean",
       defaultValue="false"
       ),
 @NiagaraProperty(
       name="outgoingAccount",
       type="BOrd",
       defaultValue = "BOrd.DEFAULT"
       ),
 @NiagaraProperty(
	       name="subjectOfEmail",
	       type="BString",
	       defaultValue = "Remote request for point [pointName] from user [userName] at [requestTime].",
	       facets= @Facet(value = "BFacets.make(BFacets.MULTI_LINE,BBoolean.TRUE)")
	       ),
 @NiagaraProperty(
	       name="bodyOfEmail",
	       type="BString",
	       defaultValue = "Remote request for point [pointName] from user [userName] at [requestTime].",
	       facets= @Facet(value = "BFacets.make(BFacets.MULTI_LINE,BBoolean.TRUE)")
	       )

})

public class BEmailConfiguration extends BComponent 
{
    /*+------------------------------------------------------------+ 
      | BEGIN slot-metadata 
      +------------------------------------------------------------+*/
    //////////////////////////////////////////////////////////////////
    // Property "shouldSendRemoteRequestEmails"
    //////////////////////////////////////////////////////////////////
	
	/**
	   * Slot for the {@code shouldSendRemoteRequestEmails} property.
	   * @see #getShouldSendRemoteRequestEmails
	   * @see #setShouldSendRemoteRequestEmails
	   */
	  public static final Property shouldSendRemoteRequestEmails = newProperty(0, false,  null);
	  //type=boolean
	  /**
	   * Get the {@code shouldSendRemoteRequestEmails} property.
	   * @see #shouldSendRemoteRequestEmails
	   */
	  public boolean getShouldSendRemoteRequestEmails()         { return this.getBoolean(shouldSendRemoteRequestEmails); }
	  /**
	   * Set the {@code shouldSendRemoteRequestEmails} property.
	   * @see #shouldSendRemoteRequestEmails
	   */
	  public void setShouldSendRemoteRequestEmails(boolean v) { this.setBoolean(shouldSendRemoteRequestEmails, v, null); }
    
    //////////////////////////////////////////////////////////////////
    // Property "outgoingAccount"
    //////////////////////////////////////////////////////////////////
	
	/**
	   * Slot for the {@code outgoingAccount} property.
	   * @see #getOutgoingAccount
	   * @see #setOutgoingAccount
	   */
	  public static final Property outgoingAccount = newProperty(0, BOrd.DEFAULT,  null);
	  
	  /**
	   * Get the {@code outgoingAccount} property.
	   * @see #outgoingAccount
	   */
	  public BOrd getOutgoingAccount()            { return (BOrd)get(outgoingAccount); }
	  /**
	   * Set the {@code outgoingAccount} property.
	   * @see #outgoingAccount
	   */
	  public void setOutgoingAccount(BOrd v)    { set(outgoingAccount, v, null); }
	  
	  //////////////////////////////////////////////////////////////////
	    // Property "subjectOfEmail"
	  //////////////////////////////////////////////////////////////////
		
	  /**
	   * Slot for the {@code subjectOfEmail} property.
	   * @see #getSubjectOfEmail
	   * @see #setSubjectOfEmail
	   */
	  public static final Property subjectOfEmail = newProperty(0, "Remote request for point [pointName] from user [userName] at [requestTime].",BFacets.make("multiLine", BBoolean.TRUE));
	      
	  /**
	   * Get the {@code subjectOfEmail} property.
	   * @see #subjectOfEmail
	   */
	  public String getSubjectOfEmail()          { return getString(subjectOfEmail); }
	  
	  /**
	   * Set the {@code subjectOfEmail} property.
	   * @see #subjectOfEmail
	   */
	  public void setSubjectOfEmail(String v)  { setString(subjectOfEmail, v, null); }
	
	  //////////////////////////////////////////////////////////////////
	  // Property "bodyOfEmail"
	  //////////////////////////////////////////////////////////////////
      /**
       * Slot for the {@code bodyOfEmail} property.
       * @see #getBodyOfEmail
       * @see #setBodyOfEmail
       */
	  public static final Property bodyOfEmail = newProperty(0, "Remote request for point [pointName] from user [userName] at [requestTime].", BFacets.make("multiLine", BBoolean.TRUE));
	      
      /**
       * Get the {@code bodyOfEmail} property.
       * @see #bodyOfEmail
       */
	  public String getBodyOfEmail()          { return getString(bodyOfEmail); }
	  /**
       * Set the {@code bodyOfEmail} property.
       * @see #bodyOfEmail
       */
	  public void setBodyOfEmail(String v)  { setString(bodyOfEmail, v, null); }
	  
	private BEmail createEmail(BComponent obj) 
	{
		try 
		{
			log.fine("Creating the email.");
			BOutgoingAccount account = (BOutgoingAccount) this.getOutgoingAccount().get();

			List<BEmailAddress> receivers = getReceivers(obj);
			
			if(receivers == null || receivers.size() == 0)
			{
				log.log(Level.FINE,"Email is not created as none of the secondary user have email address.");
				return null;
			}
			
			log.fine("Got [" + receivers.stream().map(e -> e.getAddress()).collect(Collectors.joining()) + "] receivers.");
			
			BEmail email = new BEmail();
			email.setFrom(BEmailAddress.make(account.getAccount()));
			email.setTo(BEmailAddressList.make(receivers.toArray(new BEmailAddress[] {})));
			email.setBody(getBody(obj));
			email.setSubject(getSubject(obj));
			email.setDate(BAbsTime.now());
			return email;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			log.log(Level.SEVERE, "Error occurred while creating the email.", e);
		}
		return null;
	}
	
	private List<BEmailAddress> getReceivers(BComponent obj) 
	{
		List<BEmailAddress> emails = new ArrayList<>();
		
		try 
		{
			String userName = obj.get("userName").toString();
			BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
			BUser primaryUser = userService.getUser(userName);
			
			if(primaryUser == null)
			{
				log.log(Level.SEVERE, "Primary User ["+userName+"] is not found while sending email to secondary users.");
				return emails;
			}
			
			BSecureUserMixIn mixIn = (BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE);
			
			if(mixIn.getLevel2AuthenticatorRole().length() == 0)
			{
				log.log(Level.SEVERE, "Secondary users role for Primary User ["+userName+"] is not found while sending email to secondary users.");
				return emails;
			}
			
			List<String> level2Roles = Arrays.stream(mixIn.getLevel2AuthenticatorRole().split(",")).collect(Collectors.toList());
			
			Arrays.stream(userService.getUsers()).filter(user -> user != primaryUser).forEach(user -> {
				
					boolean isValidSecondaryUser = Arrays.stream(user.getRoles().split(","))
													.anyMatch(level2Roles :: contains);
					
					if(isValidSecondaryUser && user.getEmail().length() > 0)
					{
						emails.add(BEmailAddress.make(user.getEmail()));
					}
				}
			);
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE, "Error occurred while getting the receivers for the remote request for primary user["+obj.get("userName")+"].",e);
		}
		return emails;
	}

	private String getSubject(BComponent obj) 
	{
		try {
			String body = this.getSubjectOfEmail();
			body = body.replace("[pointName]", "[" + obj.get("pointName") + "]")
					.replace("[userName]", "[" + obj.get("userName") + "]")
					.replace("[requestTime]", "[" + obj.get("requestTime") + "]");
			return body;
		}
		catch(Exception e) 
		{
			return "";
		}
	}

	private BEmailPart getBody(BComponent obj) 
	{
		try 
		{
			BTextPart part = new BTextPart();
			String body = this.getBodyOfEmail();
			body = body.replace("[pointName]", "[" + obj.get("pointName") + "]")
					.replace("[userName]", "[" + obj.get("userName") + "]")
					.replace("[requestTime]", "[" + obj.get("requestTime") + "]");
			part.setText(body);
			return part;
		}
		catch(Exception e) 
		{
			return null;
		}
	}
	
	private void sendEmail(BEmail email) 
	{
		try 
		{
			BOutgoingAccount account = (BOutgoingAccount) this.getOutgoingAccount().get();
			account.send(email);
		}
		catch(Exception e)	
		{
			log.log(Level.SEVERE, "Error occurred while sending the email.",e);
		}
	}
	
	private boolean isReady()
	{
		if(this.getOutgoingAccount() == BOrd.DEFAULT)
		{
			log.log(Level.FINE,"Outgoing account for electronic signature is not configured.");
			return false;
		}
		
		try {
			BOutgoingAccount account = (BOutgoingAccount) this.getOutgoingAccount().get();
			
			if(account == null)
			{
				log.log(Level.FINE,"Outgoing account for electronic signature is not configured.");
				return false;
			}

			if(!account.isOperational() || !account.getStatus().isValid())
			{
				log.log(Level.FINE,"Outgoing account for electronic signature is not operational.");
			}

			log.fine("(account.isOperational() ["+account.isOperational()+"] && account.getStatus().isValid() ["+account.getStatus().isValid()+"] Status description["+account.getStatus()+"])");

			return account.isOperational() && account.getStatus().isValid();
		}
		catch(Exception e) {
			log.log(Level.FINE,"Outgoing account for electronic signature is not configured.", e);
			return false;
		}
	}

	public void createAndSendEmail(BComponent obj)
	{
		try
		{
			if(!this.getShouldSendRemoteRequestEmails())
			{
				return;
			}

			if(!isReady())
			{
				log.log(Level.FINE,"Email to secondary users is not sent as email service is not configured/operational.");
				return;
			}

			BEmail email = createEmail(obj);

			if(email != null)
			{
				sendEmail(email);
			}
		}
		catch (Exception e)
		{
			log.log(Level.SEVERE, "Error occurred while sending the email for remote request.", e);
		}
	}
	
	@Override
	public void atSteadyState() throws Exception 
	{
		super.atSteadyState();
		pingOutgoingAccount();
	}

	private void pingOutgoingAccount()
	{
		try
		{
			BOutgoingAccount account = (BOutgoingAccount) this.getOutgoingAccount().get();
			account.poll();
		}
		catch(Exception e) 
		{
			// Ignore exception.
		}
	}
	

	/*+ ------------------------------------------------------------  +*/
	/*+            BEGIN BObject implementation - DO NOT EDIT         +*/
	/*+ ------------------------------------------------------------  +*/

	@Override
	public Type getType() { return TYPE; }

	public static final Type TYPE = Sys.loadType(BEmailConfiguration.class);
	protected static final Logger log = Logger.getLogger("electronicSignature:EmailConfiguration");
	/*+ ------------------------------------------------------------  +*/
	/*+            END BObject implementation                         +*/
	/*+ ------------------------------------------------------------  +*/
}
