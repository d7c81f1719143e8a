package com.quarero.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BStringTrendRecord;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
({
 @NiagaraProperty(
         name="oldStatus",
         type="BString",
         defaultValue = "BString.make(\"\")"
        ),
 @NiagaraProperty(
         name="oldValue",
         type="BString",
         defaultValue = "BString.make(\"\")"
 ),

 @NiagaraProperty
     (
             name="reasonForChange",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="PrimarySigner",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="FullNamePrimarySigner",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="SecondarySigner",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="FullNameSecondarySigner",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="PrimarySignerComments",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="SecondarySignerComments",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),

 @NiagaraProperty
         (
                 name="pointName",
                 type="BString",
                 defaultValue = "BString.make(\"\")"
                 ),
 @NiagaraProperty
     (
             name="operation",
             type="BString",
             defaultValue = "BString.make(\"\")"
     ),
 @NiagaraProperty
     (
             name="remoteAuthenticationAction",
             type="BString",
             defaultValue = "BString.make(\"\")"
     )
})
public class BSecuredTrendRecord extends BStringTrendRecord 
{

    public BSecuredTrendRecord() {}

	protected static final Logger log = Logger.getLogger("electronicSignature:SecuredTrendRecord");
	/*+------------------------------------------------------------+ 
    | BEGIN slot-metadata 
	 *+------------------------------------------------------------+*/
    public static final Property oldStatus = newProperty(0,BString.make(""),null);
 public String getOldStatus() { return getString(oldStatus); }
 public void setOldStatus(String v) { setString(oldStatus, v, null); }

    public static final Property oldValue = newProperty(0,BString.make(""),null);
    public String getOldValue() { return getString(oldValue); }
    public void setOldValue(String v) { setString(oldValue, v, null); }
    
    ////////////////////////////////////////////////////////////////////////////
    // reasonForChange property
    ////////////////////////////////////////////////////////////////////////////
    public static final Property reasonForChange = newProperty(0,BString.make(""),null);
    public String getReasonForChange() { return getString(reasonForChange); }
    public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
    
    
    ////////PrimarySigner////
    public static final Property PrimarySigner = newProperty(0,BString.make(""),null);
    public String getPrimarySigner() { return getString(PrimarySigner); }
    public void setPrimarySigner(String v) { setString(PrimarySigner, v, null); }
    
    ////////FullNamePrimarySigner////
    public static final Property FullNamePrimarySigner = newProperty(0,BString.make(""),null);
    public String getFullNamePrimarySigner() { return getString(FullNamePrimarySigner); }
    public void setFullNamePrimarySigner(String v) { setString(FullNamePrimarySigner, v, null); }
    
    ////////SecondarySigner////
    public static final Property SecondarySigner = newProperty(0,BString.make(""),null);
    public String getSecondarySigner() { return getString(SecondarySigner); }
    public void setSecondarySigner(String v) { setString(SecondarySigner, v, null); }
    
    ////////FullNameSecondarySigner////
    public static final Property FullNameSecondarySigner = newProperty(0,BString.make(""),null);
    public String getFullNameSecondarySigner() { return getString(FullNameSecondarySigner); }
    public void setFullNameSecondarySigner(String v) { setString(FullNameSecondarySigner, v, null); }
   
    
    ////////PrimarySignerComments////
    public static final Property PrimarySignerComments = newProperty(0,BString.make(""),null);
    public String getPrimarySignerComments() { return getString(PrimarySignerComments); }
    public void setPrimarySignerComments(String v) { setString(PrimarySignerComments, v, null); }
    
    ////////SecondarySignerComments////
    public static final Property SecondarySignerComments = newProperty(0,BString.make(""),null);
    public String getSecondarySignerComments() { return getString(SecondarySignerComments); }
    public void setSecondarySignerComments(String v) { setString(SecondarySignerComments, v, null); }
    
    
    
   
    public static final Property pointName = newProperty(0,BString.make(""),null);
    
    public String getPointName() { return getString(pointName); }
    public void setPointName(String v) { setString(pointName, v, null); }

    public static final Property operation = newProperty(0,BString.make(""),null);
    public String getOperation() { return getString(operation); }
    public void setOperation(String v) { setString(operation, v, null); }

    public static final Property remoteAuthenticationAction = newProperty(0,BString.make(""), null);
    public String getRemoteAuthenticationAction() { return getString(remoteAuthenticationAction); }
    public void setRemoteAuthenticationAction(String v) { setString(remoteAuthenticationAction, v, null); }

    /*+ ------------------------------------------------------------  +*/
	/*+            BEGIN BObject implementation - DO NOT EDIT         +*/
	/*+ ------------------------------------------------------------  +*/

	public Type getType() { return TYPE; }

	public static final Type TYPE = Sys.loadType(BSecuredTrendRecord.class);
	
	@Override
    protected void doReadTrend(DataInput in) throws IOException 
    {
		
        String temp = in.readUTF();
        String[] splited = temp.split("::");
        // A colon inside a field is stored as U+0000 (see field); records stored before read the same.
        for (int i = 0; i < splited.length; i++) splited[i] = splited[i].replace('\u0000', ':');
        try{
        	   
        	int size = splited.length;
        	log.log(Level.FINEST, "History Column Count: "+ size);
        	if(size>=1)
            {
               setOldValue(splited[0]);}
            if(size>=2)
            {
               setValue(splited[1]); //new value of the record
            }
            if(size>=3)
            {
                setPrimarySigner(splited[2]);
            }
                if(size>=4)
            {
                setSecondarySigner(splited[3]);
            }
               
                if(size>=5)
            {
                setReasonForChange(splited[4]);
            }
                
                if(size>=6)
            {
                
                setPointName(splited[5]);
            }
                if(size>=7)
            {
                setOldStatus(splited[6]);
            }
                if(size>=8)
            {
                if(splited[7].contains("{overridden} @ 1"))
                {
                    setStatus(BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 1)));
                }
                else if(splited[7].contains("{overridden}"))
                {
                    setStatus(BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 8)));
                } 
            }

            if(size >= 9)
            {
                setPrimarySignerComments(splited[8]);
            }
            else{
                setPrimarySignerComments("");
            }

                if(size >= 10)
                {
                    setSecondarySignerComments(splited[9]);
                }
                else{
                    setSecondarySignerComments("");
                }
                if(size >= 11)
                {
                    setOperation(splited[10]);
                }
                else{
                    setOperation("");
                }
				
                if(size >= 12)
                {
                    setRemoteAuthenticationAction(splited[11]);
                }
                else{
                    setRemoteAuthenticationAction("");
                }
                if(size >= 13)
                {
                    setFullNamePrimarySigner(splited[12]);
                }
                else{
                    setFullNamePrimarySigner("");
                }

                if(size >= 14)
                {
                    setFullNameSecondarySigner(splited[13]);
                }
                else{
                    setFullNameSecondarySigner("");
                }
        }
        catch(Exception e){
			log.log(Level.SEVERE, "Exception in doReadTrend:",e);
        }
    }
   

  @Override
    protected void doWriteTrend(DataOutput out) throws IOException 
    {
		String temp = field(this.getOldValue()) + "::" + field(this.getValue()) + "::"+field(this.getPrimarySigner()) + "::"+field(this.getSecondarySigner()) + "::"
							  +field(this.getReasonForChange()) + "::"+field(this.getPointName())+ "::"
							  +field(this.getOldStatus()) + "::"+field(this.getStatus().toString()) + "::"
							  +field(this.getPrimarySignerComments()) + "::"+field(this.getSecondarySignerComments()) + "::"
							  +field(this.getOperation())+ "::"
							  +field(this.getRemoteAuthenticationAction()) + "::"
							  +field(this.getFullNamePrimarySigner()) + "::"
							  +field(this.getFullNameSecondarySigner()) ;
		
		log.log(Level.FINEST, "values for histories are: " +temp);
		out.writeUTF(temp);
    }

    /** A field as stored: each colon becomes U+0000, so a field can neither hold nor end in the "::" separator. */
    private static String field(String value) { return value.replace(':', '\u0000'); }

    public BSecuredTrendRecord set(String username, String reason, String managerName, String oldValue,
                                   String pointName, String statusValue, BAbsTime recordTime, 
                                   String newValue, BStatus newStatus, String primaryComments, 
                                   String secondaryComments, String operation, 
                                   String primaryFullName, String secondaryFullName)
    {
        return set(username, reason, managerName, oldValue,
                   pointName, statusValue,
                   recordTime, newValue, newStatus, primaryComments,
                   secondaryComments, operation, "", primaryFullName, secondaryFullName);
    }

    public BSecuredTrendRecord set(String username, String reason, String managerName, String oldValue,
            String pointName, String statusValue, BAbsTime recordTime, 
            String newValue, BStatus newStatus, String primaryComments, 
            String secondaryComments, String operation, String remoteAction, 
            String primaryFullName, String secondaryFullName)
    {            
		try
		{
			super.set(recordTime, newValue, newStatus);
			this.setStatus(newStatus);

			this.setPrimarySigner(username);
			this.setOldValue(oldValue);
			this.setReasonForChange(reason);
			this.setSecondarySigner(managerName);
			pointName = SlotPath.unescape(pointName);
			this.setPointName(pointName);
			this.setOldStatus(statusValue);
			this.setPrimarySignerComments(primaryComments);
			this.setSecondarySignerComments(secondaryComments);
			this.setOperation(operation);
			this.setRemoteAuthenticationAction(remoteAction);
			this.setFullNamePrimarySigner(primaryFullName);
			this.setFullNameSecondarySigner(secondaryFullName);
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set:",e);                 
		}
		return this;
}


}
