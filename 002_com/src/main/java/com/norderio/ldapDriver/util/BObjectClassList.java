package com.norderio.ldapDriver.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.IllegalNameException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BObjectClassList object class lists.
 */
public final class BObjectClassList
    extends BSimple
{
  /**
   * An empty list.
   */
  public static final BObjectClassList NULL = new BObjectClassList(new HashSet<String>());
  
  /**
   * An empty list (i.e. same as null).
   */
  public static final BObjectClassList DEFAULT = NULL;

////////////////////////////////////////////////////////////////
// BObjectClassList
////////////////////////////////////////////////////////////////

  /**
   * Factory method from the string representation of a  name.
   * @param name String name, cannot be null or empty.
   */
  public static BObjectClassList make(String name)
  {
    // The name is stored as one entry as given. It is not split on ';' or checked with SlotPath,
    // unlike decodeFromString.
    if (name == null || name.length() == 0)
      throw new IllegalArgumentException("Object class list cannot be empty.");
    
    HashSet<String>  nameSet = new HashSet<String>();
    nameSet.add(name);
    return make(nameSet);
  }
  
  /**
   * Factory method from a list of names.
   * @param nameSet Set of string names, cannot be null or empty.
   */
  public static BObjectClassList make(HashSet<String> nameSet)
  {
    if (nameSet == null || nameSet.size() == 0)
      throw new IllegalArgumentException("Object class list cannot be empty.");
    
    // The set is cloned, so later changes to the caller's set cannot reach the interned, shared
    // instance.
    return (BObjectClassList)new BObjectClassList((HashSet<String>)nameSet.clone()).intern();
  }
      
  /**
   * Create a new list with specified name added to the old list.
   * @param orig Original list to base this list on, cannot be null.
   * @param name String name to add.
   */
  public static BObjectClassList make(BObjectClassList orig, String name)
  {
    // orig must not be null. Adding a name already present gives a list equal to orig.
    HashSet<String> set = (HashSet<String>)orig.nameSet.clone();
    set.add(name);
    return (BObjectClassList)new BObjectClassList(set).intern();
  }
  
  /**
   * Create a new list with specified name removed from the old list.
   * @param orig Original list to base this list on, cannot be null.
   * @param name String name to remove.
   */
  public static BObjectClassList remove(BObjectClassList orig, String name)
  {
    // Removing the last name gives an empty list equal to NULL, which make(HashSet) would reject.
    // Removing an absent name gives a list equal to orig.
    HashSet<String> set = (HashSet<String>)orig.nameSet.clone();
    set.remove(name);
    return (BObjectClassList)new BObjectClassList(set).intern();
  }
   
  /**
   * Private constructor.
   */
  private BObjectClassList(HashSet<String> nameSet) { this.nameSet = nameSet; }
  
  /**
   * Get the names in the list.
   */
  public String[] getNames() { return nameSet.toArray(new String[nameSet.size()]); }
  
  /**
   * Return if this list contains the given name.
   */
  public boolean contains(String name) { return nameSet.contains(name); }
  
  /**
   * Return if this list is empty.
   */
  public boolean isNull() { return nameSet.size() == 0; }

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  public int hashCode()
  {
    try
    {
      // The hash is computed once from the encoded string and cached; -1 marks it as not yet
      // computed.
      if (hashCode == -1)
        hashCode = encodeToString().hashCode();
      return hashCode;
    }
    catch (Exception e) 
    { 
      return System.identityHashCode(this); 
    }
  }
  
  public boolean equals(Object obj) 
  {
    if (obj instanceof BObjectClassList)
    {
      BObjectClassList x = (BObjectClassList)obj;

      // Equality is set equality, so the order of names in the encoded text does not matter: "a;b"
      // equals "b;a".
      if (nameSet.size() != x.nameSet.size())
        return false;
      
      for (String name : nameSet)        
        if (!x.contains(name))
          return false;

      return true;
    }

    return false;
  }         
  
  public String toString(Context cx) { return encodeToString(); }

////////////////////////////////////////////////////////////////
// BSimple
////////////////////////////////////////////////////////////////

  public void encode(DataOutput out)
    throws IOException
  {
    // writeUTF limits the encoded list to 65535 bytes of modified UTF-8.
    out.writeUTF(encodeToString());
  }

  public BObject decode(DataInput in)
    throws IOException
  {
    return decodeFromString(in.readUTF());
  }

  /**
   * List is encoded as a delimited list of names
   * i.e. "Name;Name;Name". 
   */
  public String encodeToString()
  {
    // Built once and cached. The name order follows HashSet iteration, so {"person","top"} may
    // encode as "top;person".
    if (string == null)
    {
      StringBuffer s = new StringBuffer();
      
      String[] namesArray = nameSet.toArray(new String[nameSet.size()]);
      for(int i=0; i<namesArray.length; ++i)
      {
        if (i > 0) s.append(';');
        s.append(namesArray[i]);
      }
      
      string = s.toString();
    }

    return string;
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      ArrayList<String> v = new ArrayList<String>();
      
      // StringTokenizer skips empty tokens, so "a;;b" gives two names and "" gives an empty list
      // equal to NULL. Names are trimmed: " a ; b" gives "a" and "b".
      StringTokenizer st = new StringTokenizer(s, ";");
      while(st.hasMoreTokens()) 
      {
        String name = st.nextToken().trim();
        // An invalid name throws IllegalNameException, which passes through unchanged; any other
        // failure becomes IOException.
        SlotPath.verifyValidName(name);
        v.add(name);
      }
    
      BObjectClassList list = (BObjectClassList)new BObjectClassList(new HashSet<String>(v)).intern();
      // encodeToString then returns s exactly as given, including any spaces.
      list.string = s;
      return list;
    }
    catch (IllegalNameException e) { throw e; }
    catch (Exception e) { throw new IOException("Invalid BObjectClassList: " + s); }
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private String string;
  private String[] names;
  private int hashCode = -1;
  private HashSet<String> nameSet;
  
////////////////////////////////////////////////////////////////
// Reflection
////////////////////////////////////////////////////////////////

/*-
 class BObjectClassList
 {
 }
-*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  /**
   * @return The type
   */
  @Override
  public Type getType() { return TYPE; }
  
  /** The {@code Type} associated with {@code BObjectClassList}. */
  public static final Type TYPE = Sys.loadType(BObjectClassList.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
