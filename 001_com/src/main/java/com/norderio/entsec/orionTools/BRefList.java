package com.norderio.entsec.orionTools;

import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BOrionScheme;
import com.tridium.orion.BOrionTypeId;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionException;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;
import com.tridium.smartTableHx.tab.HxTabUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * BRefList
 */
public final class BRefList
        extends BSimple
{

///////////////////////////////////////////////////////////////
//  BRefList static constructors
///////////////////////////////////////////////////////////////
    /**
     * Makes a <code>BRefList</code> based on orac.
     * 
     * @param orac the orion type we want to refer to
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(String orac)
    {
        return make(BOrionTypeId.make(orac));
    }

    /**
     * Make a <code>BRefList</code> from a type spec.
     *
     * @param spec the type spec of the <code>BIOrionType</code> to which
     *             this ref refers
     * @return a new <code>BRefList</code>, or NULL for a null spec
     */
    public static BRefList make(BTypeSpec spec)
    {
        // A null spec gives the shared NULL instance, not a new list.
        if (spec.isNull()) return NULL;
        return new BRefList(BOrionTypeId.make(spec));
    }

    /**
     * Make an unbound <code>BRefList</code>.
     *
     * @param typeId the target type
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(BOrionTypeId typeId)
    {
        return new BRefList(typeId);
    }

    /**
     * Make a bound <code>BRefList</code>.  This method does no type validation.
     *
     * @param typeId   the type which this ref refers to
     * @param identity the identity values
     * @return a new <code>BRefList </code>
     */
    public static BRefList make(BOrionTypeId typeId, BSimple[] identity)
    {
        return new BRefList(typeId, identity);
    }

    /**
     * Make based on the target type and an array of BRefs.
     *
     * @param typeId the target type
     * @param ref    the BRefs.
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(BOrionTypeId typeId, BRef[] ref)
    {
        BSimple[] identity = new BSimple[ref.length];
        for (int j=0; j<identity.length; j++)
        {
            // Only each ref's id is used; the ref's own target type is not checked against typeId.
            identity[j] = ref[j].getId();
        }
        return new BRefList(typeId, identity);
    }

    /**
     * Make a <code>BRefList</code> from an existing Ref.
     *
     * @param ref the Ref to use as the base
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(BRef ref)
    {
        // An unbound ref gives an unbound list with no ids.
        if(ref.isBound())
            return make(ref.getTargetOrionTypeId(),
                        new BSimple[]{ref.getId()});
        return make(ref.getTargetOrionTypeId());
    }

    /**
     * Make a <code>BRefList</code> from one <code>BIOrionObject</code>.
     *
     * @param obj the <code>BIOrionObject</code> to which we want to create
     * a reference
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(BIOrionObject obj)
    {
        return make(obj.getOrionType(), new BIOrionObject[]{obj});
    }

    /**
     * Make a <code>BRefList</code> from an array of
     * <code>BIOrionObject</code>s.  This method determines the value of
     * the identity property to use for the ref value.
     *
     * @param t    the <code>OrionType</code> to which we want to create a
     *             reference
     * @param objs the array of <code>BIOrionObject</code>s.
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(OrionType t, BIOrionObject[] objs)
    {
        Property[] keys = t.getKey();
        // Lists here can be keyed by only one property, so types with a compound or missing key
        // are rejected.
        if (keys == null || keys.length != 1)
            throw new OrionException(t + " does not have exactly one identity property");
        // calc array of identity values
        BSimple[] ids = new BSimple[objs.length];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = (BSimple) objs[i].get(keys[0]);
        }
        // The result is already resolved: resolveCount equals objs.length and targets is the given
        // array, so getTargets will not read from a session. Ids keep the order of objs.
        return new BRefList(t.getOrionTypeId(), ids, objs, objs.length);
    }

    /**
     * Make a <code>BRefList</code> from an existing <code>BRefList</code>
     * plus an array of <code>BIOrionObject</code>s.  This method figures out
     * which values in the array are not already in <code>list</code> and
     * adds them.
     *
     * @param list    the basis
     * @param objects the objects to add
     * @return a new <code>BRefList</code>
     */
    public static BRefList make(BRefList list, BIOrionObject[] objects)
    {
        HashMap map = new HashMap();
        BSimple[] ids = list.getIds();
        if (ids != null)
        {
            for (int i = 0; i < ids.length; i++)
            {
                map.put(ids[i], ids[i]);
            }
        }
        OrionType otype = list.getTargetOrionType();
        Property[] keys = otype.getKey();
        if (keys == null || keys.length != 1)
            throw new OrionException(otype + " does not have exactly one identity property");
        for (int i = 0; i < objects.length; i++)
        {
            BSimple value = (BSimple) objects[i].get(keys[0]);
            if (map.get(value) == null)
            {
                map.put(value, value);
            }
        }
        Array tmp = new Array(BSimple.class);
        // The result order follows HashMap iteration, not the order of list or objects. Duplicates
        // collapse to one id, and the new list carries no resolved targets.
        tmp.addAll(map.values().toArray());
        return new BRefList(
                BOrionTypeId.make(otype.getTypeSpec()),
                (BSimple[])tmp.trim());
    }

    /**
     * Make a <code>BRefList</code> from an existing <code>BRefList</code>
     * minus an array of <code>BIOrionObject</code>s.  This method figures out
     * which values in the list are in <code>obj</code> and removes them.
     *
     * @param list    the basis
     * @param objects the objects to remove
     * @return a new <code>BRefList</code>
     */
    public static BRefList makeRemove(BRefList list, BIOrionObject[] objects)
    {
        BSimple[] ids = list.getIds();
        HashMap map = new HashMap();
        if (ids != null)
        {
            for (int i = 0; i < ids.length; i++)
            {
                map.put(ids[i], ids[i]);
            }
        }
        OrionType otype = list.getTargetOrionType();
        Property[] keys = otype.getKey();
        if (keys == null || keys.length != 1)
            throw new OrionException(otype + " does not have exactly one identity property");
        for (int i = 0; i < objects.length; i++)
        {
            // Identity values that are not in the list are ignored.
            map.remove(objects[i].get(keys[0]));
        }
        Array tmp = new Array(BSimple.class);
        tmp.addAll(map.values().toArray());
        return new BRefList(
                BOrionTypeId.make(otype.getTypeSpec()),
                (BSimple[])tmp.trim());
    }

    /**
     * Make a <code>BRefList</code> from an existing <code>BRefList</code>
     * minus an array of <code>BSimple</code> ids.  This method figures out
     * which values in the list are in <code>removeIds</code> and removes them.
     *
     * @param list  the basis
     * @param removeIds  the Ids to be removed
     * @return a new <code>BRefList</code>
     */
    public static BRefList makeRemove(BRefList list, BSimple[] removeIds)
    {
        BSimple[] ids = list.getIds();
        HashMap map = new HashMap();
        if (ids != null)
        {
            for (int i = 0; i < ids.length; i++)
            {
                map.put(ids[i], ids[i]);
            }
        }
        OrionType otype = list.getTargetOrionType();
        Property[] keys = otype.getKey();
        if (keys == null || keys.length != 1)
            throw new OrionException(otype + " does not have exactly one identity property");
        BSimple value;
        for (int i = 0; i < removeIds.length; i++)
        {
            value = removeIds[i];
            // Ids that are not in the list are ignored, and the result order follows HashMap
            // iteration.
            map.remove(value);
        }
        Array tmp = new Array(BSimple.class);
        tmp.addAll(map.values().toArray());
        return new BRefList(
                BOrionTypeId.make(otype.getTypeSpec()),
                (BSimple[])tmp.trim());
    }

///////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////

    /**
     * Private zero arg constructor
     */
    private BRefList()
    {
    }

    /**
     * Unbound.  Private.
     *
     * @param typeId the type of the target for the ref
     */
    private BRefList(BOrionTypeId typeId)
    {
        this(typeId, null);
    }

    /**
     * Bound.  Private
     *
     * @param typeId the type of the target for the ref
     * @param ids    the identity values
     */
    private BRefList(BOrionTypeId typeId, BSimple[] ids)
    {
        this.typeId = typeId;
        this.ids = ids;
    }

    /**
     * Bound and Resolved.  Private
     *
     * @param typeId the type of the target for the ref
     * @param ids    the identity values
     * @param o      the <code>BIOrionObject</code> to store
     * @param count  the number to store.  count should always begin at 0 index of <code>o</code> and work up!
     */
    private BRefList(BOrionTypeId typeId, BSimple[] ids, BIOrionObject[] o, int count)
    {
        this.typeId = typeId;
        this.ids = ids;
        // The given array is stored directly. Slots 0 to count-1 are treated as already resolved.
        this.targets = o;
        this.resolveCount = count;
    }

///////////////////////////////////////////////////////////////
//  BRefList methods
///////////////////////////////////////////////////////////////

    /**
     * Get the target object type.
     *
     * @return the orion type to which this ref refers
     */
    public OrionType getTargetOrionType(OrionSession session)
    {
        // The session is not used; the type comes from the stored type id.
        return getTargetOrionType();
    }

    /**
     * Get the target object type.
     *
     * @return the orion type to which this ref refers
     */
    public OrionType getTargetOrionType()
    {
        // The resolved type of the spec must be an OrionType or the cast fails.
        return ((OrionType)getTargetTypeSpec().getResolvedType());
    }

    /**
     * Get the target type.
     *
     * @return the <code>BTypeSpec</code> to which this ref refers
     */
    public BTypeSpec getTargetTypeSpec()
    {
        if (typeId == null)
            return null;
        return typeId.getTypeSpec();
    }

    /**
     * Get the target type.
     *
     * @return the <code>BOrionTypeId</code> to which this ref refers
     */
    public BOrionTypeId getTargetOrionTypeId()
    {
        return typeId;
    }

    /**
     * Get the <code>BIdentity</code> value to which this ref refers.
     *
     * @param i the index into ids
     * @return the <code>BIdentity</code>
     */
    public BSimple getId(int i)
    {
        return ids[i];
    }

    /**
     * Get the <code>BIdentity</code> values to which this ref refers.
     *
     * @return the array of <code>BIdentity</code> values
     */
    public BSimple[] getIds()
    {
        // The field itself is returned, so changes to the array change this list.
        return ids;
    }

    /**
     * Get the target <code>Ref</code> array.
     *
     * @return a <code>Ref[]</code>
     */
    public BRef[] getRefs()
    {
        if (ids == null)
            return new BRef[0];
        BRef[] refs = new BRef[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            refs[i] = BRef.make(typeId, ids[i]);
        }
        return refs;
    }

    /**
     * Gets a String representation of the Handles for List box value display.<br>
     * NOTE: This ref does not have a concept of its context so it assumes that it is some
     * relative url to the current default for the orion db at which this ref is pointed.
     *
     * @param rootOrd The root ORD from which to resolve the handles.
     * @return an ORD in String format for each handle, each followed by a '|'
     */
    public String getHandlesAsString(BOrd rootOrd)
            throws Exception
    {
        // Each ORD is followed by '|', including the last one.
        if (!isBound()) return "";  // short-circuit early
        OrionType ot = (OrionType)getTargetOrionTypeId().getTypeSpec().getResolvedType();
        StringBuffer buf = new StringBuffer();
        Property[] p = ot.getKey();
        if (p == null || p.length != 1)
            throw new OrionException(ot + " does not have exactly one identity property");
        PropertyValue pv;
        PropertyValue[] pvs;
        BOrd ord;
        for (int i = 0; i < ids.length; i++)
        {
            pv = new PropertyValue(p[0], ids[i]);
            pvs = new PropertyValue[1];
            pvs[0] = pv;
            // Each handle is built from the single key property paired with one id.
            ord = BOrionScheme.makeOrdInSession(rootOrd, ot, pvs);
            buf.append(ord.toString()).append("|");
        }
        return buf.toString();
    }

    /**
     * True if bound.
     *
     * @return true if bound
     */
    public boolean isBound()
    {
        // An empty ids array counts as unbound, the same as null.
        return ids != null && ids.length > 0;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNull()
    {
        // NULL is built with no type id and no ids, so any instance in that state also reports
        // null.
        if (this == NULL) return true;
        return typeId == null && ids == null;
    }

    /**
     * True if the ref-list points to the same target list.
     *
     * @param obj the objec with which to compare
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof BRefList))
            return false;
        BRefList other = ((BRefList)obj);

        if (other.typeId == null && typeId != null) return false;
        if (other.typeId != null && typeId == null) return false;
        if (other.typeId != null && typeId != null && !other.typeId.equals(typeId)) return false;

        if (other.ids == null && ids != null) return false;
        if (other.ids != null && ids == null) return false;
        // Two lists with the same type and no ids are equal, so NULL equals any other instance
        // with null typeId and null ids.
        if (other.ids == null && ids == null) return true;

        // The comparison is order-sensitive: the same ids in a different order are not equal. A
        // null ids array and an empty one are also not equal.
        if (other.ids.length != ids.length) return false;
        for (int i = 0; i < other.ids.length; i++)
        {
            if (!other.ids[i].equals(ids[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True if this ref-list contains the ref target id.
     *
     * @param ref the ref to check
     * @return true if this ref-list contains the target
     */
    public boolean contains(BRef ref)
    {
        // Only the id is compared; the ref's target type is not checked against this list's type.
        if (!ref.isBound() || !isBound())
            return false;
        for (int j = 0; j < ids.length; j++)
        {
            if (ref.getId().equals(ids[j]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True if this ref-list contains all target ids of the given ref-list.
     *
     * @param refList the ref-list to check
     * @return true if this ref-list contains all of the targets
     */
    public boolean containsAll(BRefList refList)
    {
        if (refList == null) return false;
        if (refList.typeId == null && typeId != null) return false;
        if (refList.typeId != null && typeId == null) return false;
        if (refList.typeId != null && typeId != null && !refList.typeId.equals(typeId)) return false;

        if (refList.ids == null && ids != null) return false;
        if (refList.ids != null && ids == null) return false;
        // Both lists have null ids, so the check succeeds. An empty refList.ids makes the loop
        // below succeed as well.
        if (refList.ids == null && ids == null) return true;

        boolean found;
        // Each id of refList is checked against every id here, so the cost is the product of the
        // two lengths.
        for (int i = 0; i < refList.ids.length; i++)
        {
            found = false;
            for (int j = 0; j < ids.length; j++)
            {
                if (refList.ids[i].equals(ids[j]))
                {
                    found = true;
                }
            }
            if (!found)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True if this ref-list contains any one of the ref-list.
     *
     * @param refList the Ref-List to check
     * @return true if this ref-list contains any one of the list
     */
    public boolean contains(BRefList refList)
    {
        if (refList == null) return false;
        if (refList.typeId == null && typeId != null) return false;
        if (refList.typeId != null && typeId == null) return false;
        if (refList.typeId != null && typeId != null && !refList.typeId.equals(typeId)) return false;

        if (refList.ids == null && ids != null) return false;
        if (refList.ids != null && ids == null) return false;
        // Both lists have null ids, so this counts as a match. An empty refList.ids yields false
        // from the loop below.
        if (refList.ids == null && ids == null) return true;

        for (int i = 0; i < refList.ids.length; i++)
        {
            for (int j = 0; j < ids.length; j++)
            {
                if (refList.ids[i].equals(ids[j]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * String representation: the target type, then the id type and the ids,
     * all separated by ';'.
     *
     * @return the string coding
     */
    public String encodeToString() throws IOException
    {
        if (isNull()) return "null";
        // An unbound list encodes to the type id alone with no ';', which is how decodeFromString
        // tells it apart from a list. A list with an empty ids array also lands here and decodes
        // back with null ids.
        if (!isBound()) return typeId.encodeToString();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < ids.length; i++)
        {
            buf.append(ids[i].encodeToString()).append(";");
        }
        // The format is typeId;idTypeSpec;id;id;... with a trailing ';'. The id type is taken from
        // the first id only, so every id must be of that type. No id may encode to text containing
        // ';', because decoding splits on it.
        return typeId.encodeToString() +  // type
                ';' +                     // delimiter - to recognize refList
                ids[0].getType().getTypeSpec().encodeToString() +
                ';' +                     // delimiter - to state id type
                buf.toString();           // list of ids
    }

    /**
     * Decode the string representation produced by <code>encodeToString()</code>.
     *
     * @param string the string coding
     */
    public BObject decodeFromString(String string) throws IOException
    {
        if (string.equals("null"))
            return NULL;
        int index = string.indexOf(';');
        if (index == -1)
        {
            // no list
            return make(BOrionTypeId.decode(string));
        }
        // StringTokenizer skips empty tokens, so the trailing ';' written by encodeToString yields
        // no extra id.
        StringTokenizer tk = new StringTokenizer(string, ";");
        BOrionTypeId path = BOrionTypeId.decode(tk.nextToken());
        BTypeSpec spec = (BTypeSpec)BTypeSpec.DEFAULT.decodeFromString(tk.nextToken());
        // This instance is used only as a decoder for each id token.
        BSimple factory = (BSimple)spec.getResolvedType().getInstance();
        Array tmp = new Array(BSimple.class);
        while (tk.hasMoreTokens())
        {
            tmp.add((BSimple)factory.decodeFromString(tk.nextToken()));
        }
        return make(path, (BSimple[])tmp.trim());
    }

    /**
     * {@inheritDoc}
     */
    public void encode(DataOutput out) throws IOException
    {
        // writeUTF limits the encoded string to 65535 bytes, which bounds how many ids can be
        // written this way.
        out.writeUTF(encodeToString());
    }

    /**
     * {@inheritDoc}
     */
    public BObject decode(DataInput in) throws IOException
    {
        return decodeFromString(in.readUTF());
    }

    /**
     * Get a toString.
     * @param context ... or not
     * @return the toString
     */
    public String toString(Context context)
    {
        if (isBound())
        {
            String name = HxTabUtil.getPluralDisplayName(typeId.getTypeSpec().getResolvedType(), context);
            // Exactly one id gets the singular display name; any other count gets the plural, for
            // example "3" followed by the plural name.
            if (ids.length == 1)
            {
                name = typeId.getTypeSpec().getResolvedType().getDisplayName(context);
            }
            return ids.length + " " + name;
        }
        else return "ref->" + typeId;
    }

    /**
     * Get a String for List box.
     *
     * @param i the index to render
     * @param context ... or not
     * @return the String for List box
     */
    public String toString(int i, Context context)
    {
        // An out-of-range index, including -1, falls through to the type display name.
        if (i >= 0 && i < ids.length)
        {
            return ids[i] + " (" + typeId.getTypeSpec().getResolvedType().getDisplayName(context) + ")";
        }
        else return "ref->" + typeId.getTypeSpec().getResolvedType().getDisplayName(context);
    }

    /**
     * Render on any display text.
     *
     * @param orionSession the <code>OrionSession</code> for resolution
     * @param context      the context to resolve
     * @return the String to render
     */
    public String toDisplayString(OrionSession orionSession, Context context)
    {
        return toDisplayString("; ", -1, "...", orionSession, context);
    }

    /**
     * Render on any display text.
     *
     * @param delim        the delimeter between items
     * @param max          the max resolutions for a composite render - use -1 for all
     * @param extra        the message for 'more' elements .e.g. "...", "and more..."
     * @param orionSession the <code>OrionSession</code> for resolution
     * @param context      the context to resolve
     * @return the String to render
     */
    public String toDisplayString(String delim, int max, String extra, OrionSession orionSession, Context context)
    {
        if (isBound())
        {
            // -1 means render every id.
            if (max == -1) max = ids.length;
            // This local shadows the targets field; it is the array returned by getTargets.
            BIOrionObject[] targets = getTargets(max, orionSession);
            StringBuffer buf = new StringBuffer();
            // The test i <= max shows up to max+1 entries. With five ids and max 2, slots 0 to 2
            // are read and shown, then extra is appended because 5 > 2.
            for (int i = 0; i < targets.length && i <= max; i++)
            {
                // Ids whose target does not exist are skipped, so no empty entry or extra
                // delimiter is produced.
                if (targets[i] != null)
                {
                    if (buf.length() > 0)
                    {
                        buf.append(delim);
                    }
                    buf.append(targets[i].toDisplayString(context));
                }
            }
            if (targets.length > max)
            {
                if (buf.length() > 0)
                {
                    buf.append(delim);
                }
                buf.append(extra);
            }
            return buf.toString();
        }
        else return HxTabUtil.getNoneText(context);
    }

    /**
     * Get the <code>BIOrionObject</code> to which this ref refers - all of them.
     *
     * @param orionSession the <code>OrionSession</code> against which to
     * resolve the <code>BIOrionObject</code>
     * @return the <code>BIOrionObjects</code>
     */
    public BIOrionObject[] getTargets(OrionSession orionSession)
    {
        return getTargets(-1, orionSession);
    }

    /**
     * Get the <code>BIOrionObject</code> to which this ref refers.
     *
     * @param index        the index of the BIOrionObject to resolve
     * @param orionSession the <code>OrionSession</code> against which to
     *                     resolve the <code>BIOrionObject</code>
     * @return the <code>BIOrionObjects</code>
     */
    public BIOrionObject[] getTargets(int index, OrionSession orionSession)
    {
        if (!isBound()) return null; // short-circuit early
        if (index == -1) index = ids.length;
        // A cached array is returned without reading when the requested index is within
        // resolveCount. After a full read resolveCount equals ids.length, so later calls make no
        // session reads.
        if (isResolved() && index <= resolveCount)
        {
            return targets;
        }
        if (!isResolved())
        {
            // The array always has one slot per id, so slots past the requested index stay null
            // until a later call reads them.
            targets = new BIOrionObject[ids.length];
        }
        // Reads run from resolveCount up to and including index, filling slots in place. With
        // three ids, getTargets(1) reads slots 0 and 1 and sets resolveCount to 1; a later full
        // call reads slots 1 and 2.
        for (int i=resolveCount; i < ids.length && i <= index; i++)
        {
            targets[i] = orionSession.read(getTargetOrionType(orionSession), getId(i));
            if (targets[i] == null)
            {
                // This flag is only ever set, never cleared here; trim relies on it to tell
                // whether any id failed to resolve.
                hasNullTarget = true;
            }
        }
        // resolveCount holds the requested index, not the number of non-null targets read.
        resolveCount = index;
        return targets;
    }

    /**
     * Trim the list to only targets that actually exist in the DB!
     * @param orionSession the session to validate with
     * @return this list if trim is pointless or new object with only good targets
     */
    public BRefList trim(OrionSession orionSession)
    {
        // Works on a fresh list so this instance's cached targets and resolveCount are neither
        // used nor altered. When every id resolves, this instance itself is returned.
        BRefList newRefList = new BRefList(typeId, ids);
        newRefList.getTargets(orionSession);
        if (!newRefList.hasNullTarget) return this;
        Array a = new Array(newRefList.targets);
        a = a.filterNull();
        newRefList.targets = (BIOrionObject[])a.trim();
        newRefList.ids = new BSimple[a.size()];
        for (int i = 0; i < a.size(); i++)
        {
            BIOrionObject target = (BIOrionObject)a.get(i);
            // Ids are rebuilt from the surviving targets' first key property, so they keep their
            // original order minus the ids that did not resolve.
            newRefList.ids[i] = (BSimple)target.get(target.getOrionType().getKey()[0]);
        }
        newRefList.hasNullTarget = false;
        return newRefList;
    }

    /**
     * Set the targets for this ref.  This should be 'auto' used all the
     * time except in the case of 'autobind'.
     *
     * @param target the target for this ref.
     */
    public void resolve(BIOrionObject[] target)
    {
        if (!isBound())
        {
            throw new OrionException("Cannot set auto-resolve target on unbound Ref.");
        }
        // The targets array and resolveCount are replaced; hasNullTarget keeps its value.
        targets = target;
        resolveCount = (target == null) ? 0 : target.length;
    }

    /**
     * True if targets.
     *
     * @return true if targets
     */
    public boolean isResolved()
    {
        return targets != null;
    }

    /**
     * Class to hold persist and purge hashmap
     */
    public class Diff
    {
        public HashMap persist = new HashMap();  // holds diff values to add or move
        public HashMap purge = new HashMap();    // holds diff values to remove
    }

    /**
     * Get the diff between two ref lists.  Typically, this ref list object is
     * the origional from the settings and and the param is the reflist spun
     * from the ux edits.
     *
     * @param newList the change Ref List
     * @return the diff
     */
    public Diff getDiff(BRefList newList)
    {
        // For this list {A,B,C} and newList {B,D}, purge ends as {A,C} and persist as {D}.
        Diff diff = new Diff();

        // 1. make new purge set which might contain items to add too
        // a. throw all origs into to the purge set
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            diff.purge.put(ids[i], ids[i]);
        }

        // 2. make new persist list with the new ids
        // a. loop thru newList and check to see if any match in the purge set, if so, remove
        //  from purge set, otherwise add to the persist set
        BSimple[] newIds = newList.getIds();
        BSimple id;
        for (int i = 0; newIds != null && i < newIds.length; i++)
        {
            id = (BSimple)diff.purge.get(newIds[i]);
            if (id != null)
            {
                // in both lists, so neither purge nor persist
                diff.purge.remove(newIds[i]);
            }
            else
            {
                // its new, so maintain it
                diff.persist.put(newIds[i], newIds[i]);
            }
        }
        return diff;
    }

///////////////////////////////////////////////////////////////
// Object methods
///////////////////////////////////////////////////////////////

    /**
     * The null instance of <code>reflist</code>
     */
    public static final BRefList NULL = new BRefList();

    /**
     * The default intaance of <code>reflist</code>
     */
    public static final BRefList DEFAULT = BRefList.NULL;

    /**
     * The "trim" String constant
     */
    public static final String TRIM = "trim";

///////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////

    private int resolveCount = 0; // count what has actually been resolved
    /**
     * Read and cleared by trim only.
     */
    private boolean hasNullTarget = false; // true if a target is null - for trim()!

    private BOrionTypeId typeId;
    private BSimple[] ids;
    private BIOrionObject[] targets;

///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRefList.class);
}
