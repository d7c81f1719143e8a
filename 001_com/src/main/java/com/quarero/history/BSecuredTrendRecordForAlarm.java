package com.quarero.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BStringTrendRecord;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BSecuredTrendRecordForAlarm is the trend record that
 * stores historical data of alarm operations together with
 * the reasons and signer details.
 */
@NiagaraType
@NiagaraProperties
({
  // The slot order declared here is not the storage order. doWriteTrend and doReadTrend fix their
  // own eleven-field order, with the inherited value in second place.
  @NiagaraProperty(
    name = "oldValue",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "Reasons",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "PrimarySigner",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "FullNamePrimarySigner",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "PrimarySignerComments",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "SecondarySigner",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "FullNameSecondarySigner",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "SecondarySignerComments",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "alarmSource",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraProperty(
    name = "operation",
    type = "BString",
    defaultValue = "BString.make(\"\")"
  )
})
public class BSecuredTrendRecordForAlarm extends BStringTrendRecord
{
 
 /*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

  /** Slot for the {@code oldValue} property. */
  @SuppressWarnings("all")
  public static final Property oldValue = newProperty(0, BString.make(""), null);

  /** Get the value of the {@code oldValue} property. */
  public String getOldValue() {
    return getString(oldValue);
  }

  /**
   * @see #getOldValue
   */
  public void setOldValue(String v) {
    setString(oldValue, v, null);
  }

  /** Slot for the {@code Reasons} property. */
  @SuppressWarnings("all")
  public static final Property Reasons = newProperty(0, BString.make(""), null);

  
  /** Get the value of the {@code Reasons} property. */
  public String getReasons() {
    return getString(Reasons);
  }

  public void setReasons(String v) {
    setString(Reasons, v, null);
  }

  /** Slot for the {@code PrimarySigner} property. */
  @SuppressWarnings("all")
  public static final Property PrimarySigner = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code PrimarySigner} property. */
  public String getPrimarySigner() {
    return getString(PrimarySigner);
  }

  /**
   * @see #getPrimarySigner
   */
  public void setPrimarySigner(String v) {
    setString(PrimarySigner, v, null);
  }

  /** Slot for the {@code FullNamePrimarySigner} property. */
  @SuppressWarnings("all")
  public static final Property FullNamePrimarySigner = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code FullNamePrimarySigner} property. */
  public String getFullNamePrimarySigner() {
    return getString(FullNamePrimarySigner);
  }

  /**
   * @see #getFullNamePrimarySigner
   */
  public void setFullNamePrimarySigner(String v) {
    setString(FullNamePrimarySigner, v, null);
  }

  /** Slot for the {@code PrimarySignerComments} property. */
  @SuppressWarnings("all")
  public static final Property PrimarySignerComments = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code PrimarySignerComments} property. */
  public String getPrimarySignerComments() {
    return getString(PrimarySignerComments);
  }

  /**
   * @see #getPrimarySignerComments
   */
  public void setPrimarySignerComments(String v) {
    setString(PrimarySignerComments, v, null);
  }

  /** Slot for the {@code SecondarySigner} property. */
  @SuppressWarnings("all")
  public static final Property SecondarySigner = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code SecondarySigner} property. */
  public String getSecondarySigner() {
    return getString(SecondarySigner);
  }

  /**
   * @see #getSecondarySigner
   */
  public void setSecondarySigner(String v) {
    setString(SecondarySigner, v, null);
  }

  /** Slot for the {@code FullNameSecondarySigner} property. */
  @SuppressWarnings("all")
  public static final Property FullNameSecondarySigner = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code FullNameSecondarySigner} property. */
  public String getFullNameSecondarySigner() {
    return getString(FullNameSecondarySigner);
  }

  /**
   * @see #getFullNameSecondarySigner
   */
  public void setFullNameSecondarySigner(String v) {
    setString(FullNameSecondarySigner, v, null);
  }

  /** Slot for the {@code SecondarySignerComments} property. */
  @SuppressWarnings("all")
  public static final Property SecondarySignerComments = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code SecondarySignerComments} property. */
  public String getSecondarySignerComments() {
    return getString(SecondarySignerComments);
  }

  /**
   * @see #getSecondarySignerComments
   */
  public void setSecondarySignerComments(String v) {
    setString(SecondarySignerComments, v, null);
  }

  /** Slot for the {@code alarmSource} property. */
  @SuppressWarnings("all")
  public static final Property alarmSource = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code alarmSource} property. */
  public String getAlarmSource() {
    return getString(alarmSource);
  }

  /**
   * @see #getAlarmSource
   */
  public void setAlarmSource(String v) {
    setString(alarmSource, v, null);
  }

  /** Slot for the {@code operation} property. */
  @SuppressWarnings("all")
  public static final Property operation = newProperty(0, BString.make(""), null);
  /** Get the value of the {@code operation} property. */
  public String getOperation() {
    return getString(operation);
  }

  /**
   * @see #getOperation
   */
  public void setOperation(String v) {
    setString(operation, v, null);
  }

  @Override
  @SuppressWarnings("all")
  public Type getType() { return TYPE; }
  /** Type for {@code BSecuredTrendRecordForAlarm}. */
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BSecuredTrendRecordForAlarm.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  protected void doReadTrend(DataInput in) throws IOException {

    // readUTF sits outside the try, so a truncated or malformed stream throws IOException to the
    // caller instead of being logged here.
    String temp = in.readUTF();
    // Fields are positional and must match the order in doWriteTrend. A colon inside a field is
    // stored as U+0000 (see field), so only the separators hold "::"; records stored before read the
    // same. String.split also drops trailing empty pieces, so "a::b::::" gives only two pieces.
    String[] splited =  temp.split("::");
    for (int i = 0; i < splited.length; i++) splited[i] = splited[i].replace('\u0000', ':');
    try {
        int size = splited.length;
        log.log(Level.FINEST,"History Column Count: "+ size);
        // Each field is set only if its piece exists, and the rest keep whatever value the record
        // already held. For example, "a::b::c" gives three pieces: oldValue becomes a, value
        // becomes b and Reasons becomes c, while the eight signer, source and operation fields are
        // left untouched.
        if(size>=1)
        {
            this.setOldValue(splited[0]);
        }
        if(size>=2)
        {
          this.setValue(splited[1]);
        }
        if(size>=3)
        {
          this.setReasons(splited[2]);
        }
        if(size>=4)
        {
          this.setPrimarySigner(splited[3]);
        }
        if(size>=5)
        {
          this.setFullNamePrimarySigner(splited[4]);
        }
        if(size>=6)
        {
          this.setPrimarySignerComments(splited[5]);
        }

        if(size>=7)
        {
          this.setSecondarySigner(splited[6]);
        }
        if(size>=8)
        {
          this.setFullNameSecondarySigner(splited[7]);
        }
        if(size>=9)
        {
          this.setSecondarySignerComments(splited[8]);
        }
        if(size>=10)
        {
          this.setAlarmSource(splited[9]);
        }
        if(size>=11)
        {
          this.setOperation(splited[10]);
        }
    } catch (Exception  e) {
      // Failures while assigning fields are logged and swallowed, which can leave the record
      // partly filled in.
      log.log(Level.SEVERE, "Exception in doReadTrend:", e);
    }
  }

  protected void doWriteTrend(DataOutput out) throws IOException
  {
    // Eleven fields are joined with "::" in a fixed order that doReadTrend reads back by index:
    // oldValue, value, Reasons, the primary signer's name, full name and comments, the same three
    // for the secondary signer, then alarmSource and operation. Adding, removing or reordering a
    // field changes how every stored record is read.
    String temp=field(this.getOldValue())+"::"+
          field(this.getValue())+"::"+
          field(this.getReasons())+"::"+
          field(this.getPrimarySigner())+"::"+
          field(this.getFullNamePrimarySigner())+"::"+
          field(this.getPrimarySignerComments())+"::"+
          field(this.getSecondarySigner())+"::"+
          field(this.getFullNameSecondarySigner())+"::"+
          field(this.getSecondarySignerComments())+"::"+
          field(this.getAlarmSource())+"::"+
          field(this.getOperation());

    log.log(Level.FINEST, "values for histories are: " + temp);
    // writeUTF throws UTFDataFormatException when the joined text encodes to more than 65535
    // bytes, so the combined length of all eleven fields is bounded.
    out.writeUTF(temp);
    
  }

  /** A field as stored: each colon becomes U+0000, so a field can neither hold nor end in the "::" separator. */
  private static String field(String value) { return value.replace(':', '\u0000'); }
  
  // Fills a record for one alarm operation and returns this for chaining. The parameter order
  // differs from the storage order: reason comes after operation, and the secondary signer's
  // comments come before the secondary signer's name. Callers must therefore match the parameters
  // by position, not by field order.
  public BSecuredTrendRecordForAlarm set(  BAbsTime recordTime,
            String fromState,
            String toState,
            String primaryUserName,
            String primarySignerFullName,
            String primarySignerComments,
            String alarmSource,
            String operation,
            String reason,
            String secondarySignerComments,
            String secondarySignerName,
            String secondarySignerFullName
          )
  {
   try
   {
      // toState becomes the inherited value, and the status is always nullStatus.
      super.set(recordTime, toState, BStatus.nullStatus);
      
      this.setOldValue(fromState);
      this.setReasons(reason);
      this.setPrimarySigner(primaryUserName);
      this.setFullNamePrimarySigner(primarySignerFullName);
      this.setPrimarySignerComments(primarySignerComments);
      
      this.setSecondarySigner(secondarySignerName);
      this.setFullNameSecondarySigner(secondarySignerFullName);
      this.setSecondarySignerComments(secondarySignerComments);
      this.setAlarmSource(alarmSource);
      this.setOperation(operation);
   } 
   catch (Exception e) 
   {
      // Any failure is logged and the record is still returned, possibly with only some of its
      // fields set.
      log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set:", e);
   }
   return this;
 }

  protected static final Logger log = Logger.getLogger("electronicSignature:SecuredTrendRecordForAlarm");
}
