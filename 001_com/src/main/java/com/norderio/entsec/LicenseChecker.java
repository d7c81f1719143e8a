/*
 * Keeps a registry of property slots guarded by a license feature and makes them hidden or visible
 * to match the station license. Callers register a parent and its slots with a vendor, a feature
 * and an optional attribute and value, either directly, for all instances of a type found by a BQL
 * query, or recursively through nested complex values. check() then walks the registrations in
 * order, asks the license manager about each one, sets or clears the HIDDEN flag, and logs a
 * summary of the failures. override() clears the flags without asking the license manager. The
 * registry and the set of hidden slots are static, so every caller of the single instance shares
 * them.
 */
package com.norderio.entsec;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseManager;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * <p>LicenseChecker enforces license restrictions by hiding slots. </p>
 * <p>The <code>register</code> methods of the LicenseChecker are meant to
 * be called from a component's <code>started</code> method,
 * <em>after</em> the component has checked on its own licensing restrictions.
 * (This ensures that all components have a chance to process their own features
 * before the global LicenseChecker unhides whatever it thinks is unlicensed.)</p>
 * <p>For example, a somewhat minimal LicenseChecker implementation would be:
 * <pre>
 * public class BMyComponent extends BObject
 * {
 *      public static final Feature myFeature = Feature.make("myfeature");
 *      // other code
 *
 *      public void started()
 *      {
 *          // do some checks
 *          if(!licenseManager.isLicensed(myFeature))
 *              LicenseChecker.getChecker().register(this, myProperty, "tridium", "myfeature", false);
 *
 *          // more init code
 *      }
 * }
 * </pre>
 * </p>
 */
public class LicenseChecker
{
	/**
	 * tupleArray and unlicensedSlots below are static, so all registrations go through this one
	 * shared state, and check() walks them in registration order.
	 */
	private static final LicenseChecker INSTANCE = new LicenseChecker();
	protected static final LicenseManager licenseManager = Sys.getLicenseManager();
	protected static final int EMPTY_FLAGS = 0;
	protected static final Logger log = Logger.getLogger("entsec.licenseCheck");
	private static Array tupleArray = new Array(Tuple.class);
	/**
	 * Holds the slots that check() hid. It is keyed by Slot alone, not by parent, so a slot hidden
	 * for one tuple also counts as unlicensed for any later tuple that uses the same Slot object.
	 */
	private static Set unlicensedSlots = new HashSet();

	public static LicenseChecker getChecker()
	{
		return LicenseChecker.INSTANCE;
	}
	
	private class Tuple
	{
		private BComplex parent;
		private Array slots;
		private String vendor;
		private String feature;
		private String attribute;
		private String value;
		
		/**
		 * The shorter constructors fill in the no-attribute markers, so only the feature itself is
		 * checked for these tuples.
		 */
		public Tuple(BComplex parent, Slot slot, String vendor, String feature)
		{
			this(parent, new Slot[] {slot}, vendor, feature);
		}
		
		public Tuple(BComplex parent, Slot[] slots, String vendor, String feature)
		{
			this(parent, slots, vendor, feature, NO_ATTRIBUTE_KEY, NO_ATTRIBUTE_VALUE);
		}
		
		public Tuple(BComplex parent, Slot[] slots, String vendor, String feature, String attribute, String value)
		{
			this.parent = parent;
			this.slots = new Array(Slot.class);
			this.slots.addAll(slots);
			
			this.vendor = vendor;
			this.feature = feature;
			this.attribute = attribute;
			this.value = value;
		}
		
		public String feature()
		{
			return feature;
		}
		
		public String vendor()
		{
			return vendor;
		}
		
		public String attribute()
		{
			return attribute;
		}
		
		public String value()
		{
			return value;
		}
		
		public Slot[] slots()
		{
			return (Slot[])slots.trim();
		}
		
		public BComplex parent()
		{
			return parent;
		}
	}
		
	/**
	 * Per tuple: if checkFeature throws, every slot is hidden. Otherwise an attribute check runs
	 * when one was registered, and then slots are unhidden unless recorded as unlicensed. Each
	 * distinct feature or feature-and-attribute failure is counted once, even when many tuples
	 * share it.
	 */
	public void check()
	{
		int licenseFailureCount = 0;
		Array requiredFeatures = new Array(String.class);
		Array requiredAttributes = new Array(String.class);
		log.info("Checking license restrictions");
		Tuple[] tuples = (Tuple[])tupleArray.trim();

		for(int i = 0; i < tuples.length; i++)
		{
			Tuple tuple = tuples[i];
			BComplex parent = tuple.parent();
			Slot[] slots = tuple.slots();
			String vendor = tuple.vendor();
			String feature = tuple.feature();
			String attribute = tuple.attribute();
			String value = tuple.value();
			
      try
      {
      	licenseManager.checkFeature(vendor, feature);
      	Feature licenseFeature = licenseManager.getFeature(vendor, feature);

      	// Example: a registered attribute edition=pro against a license value of edition=basic
      	// fails as "feature:edition=pro" and hides the slots. If the value is the no-value marker,
      	// any value present in the license passes.
      	if(!attribute.equals(NO_ATTRIBUTE_KEY))
      	{
      		String attrValueFromLicense = licenseFeature.get(attribute);
      		if(attrValueFromLicense != null)
      		{
      			if(!value.equals(NO_ATTRIBUTE_VALUE) &&
      			!attrValueFromLicense.equals(value))
      			{
      				log.info("Enforcing attribute restriction \"" + attribute + "="
      					+ value + "\" for feature \"" + feature + "\"");
      				String featureAndAttr = feature + ":" + attribute + "=" + value;
      				if(!requiredAttributes.contains(featureAndAttr))
      				{
      					licenseFailureCount++;
      					requiredAttributes.add(featureAndAttr);
      				}

      				for(int j = 0; j < slots.length; j++)
      				{
      					hideSlot(parent, slots[j]);
      				}
      			}
      		}
      		else
      		{
      			// The license feature lacks the attribute entirely, so the failure is recorded
      			// without a value and the slots are hidden.
      			String featureAndAttr = feature + ":" + attribute;
      			if(!requiredAttributes.contains(featureAndAttr))
      			{
      				licenseFailureCount++;
      				requiredAttributes.add(featureAndAttr);
      			}

      			for(int j = 0; j < slots.length; j++)
      			{
      				hideSlot(parent, slots[j]);
      			}
      		}
      	}

      	// unhide slots that are not marked unlicensed, and all dynamic slots
      	for(int j = 0; j < slots.length; j++)
      	{
      		// Because && binds before ||, this reads as (not recorded unlicensed and not hidden by
      		// default) or dynamic. Slots just hidden above are in unlicensedSlots, so a frozen
      		// slot among them stays hidden.
      		if(!unlicensedSlots.contains(slots[j]) &&
      		   notHiddenByDefault(slots[j])        ||
      		   slots[j].isDynamic())
      		{
      			unhideSlot(parent, slots[j]);
      		}
      	}
      }
      catch(FeatureNotLicensedException ex)
      {
      	// Every tuple for a missing feature hides its slots, but the feature is listed and counted
      	// only once.
      	if(!requiredFeatures.contains(feature))
      	{
      		licenseFailureCount++;
      		requiredFeatures.add(feature);
      	}
        for(int j = 0; j < slots.length; j++)
        {
          hideSlot(parent, slots[j]);
        }
      }
    }

		if(licenseFailureCount == 0)
			log.info("******** Licensing checks succeeded **********");
		else
		{
			log.severe("******* Found " + licenseFailureCount + " license check failures. *******");
			StringBuffer line = new StringBuffer();
			String[] requiredLicenseFeatures = (String[])requiredFeatures.trim();

			if(requiredLicenseFeatures.length > 0)
			{
				for(int i = 0; i < requiredLicenseFeatures.length; i++)
				{
					line.append(requiredLicenseFeatures[i] + ", ");
				}

				String temp = line.toString();
				// Removes the trailing ", " left by the loop; the length check above guarantees at
				// least one entry, so the substring cannot go negative.
				temp = temp.substring(0, temp.length() - 2);
				log.severe("The following required features are either missing or unlicensed: {" + temp + "}");
			}

			line = new StringBuffer();
			String[] requiredLicenseAttributes = (String[])requiredAttributes.trim();

			if(requiredLicenseAttributes.length > 0)
			{
				for(int i = 0; i < requiredLicenseAttributes.length; i++)
				{
					line.append(requiredLicenseAttributes[i] + ", ");
				}

				String temp = line.toString();
				temp = temp.substring(0, temp.length() - 2);
				log.severe("The following required attributes are either missing or unlicensed: {" + temp + "}");
			}
		}
	}

	/**
	 * Unhides all registered slots without enforcing any license restrictions.
	 */
	public void override()
	{
		log.warning("********** License visibility checking is not active ****************");

    Tuple[] tuples = (Tuple[])tupleArray.trim();

    for(int i = 0; i < tuples.length; i++)
    {
    	Tuple tuple = tuples[i];
			BComplex parent = tuple.parent();
			Slot[] slots = tuple.slots();
      for(int j = 0; j < slots.length; j++)
      {
  			// Slots whose default flags include HIDDEN stay hidden here too; dynamic slots are
  			// always unhidden.
  			if(notHiddenByDefault(slots[j]) || slots[j].isDynamic())
  			{
  				unhideSlot(parent, slots[j]);
  			}
      }
    }
 }

	/**
	 * Reads the slot's declared default flags rather than its current flags, so a slot hidden
	 * earlier by hideSlot still counts as not hidden by default.
	 */
	private boolean notHiddenByDefault(Slot slot)
	{
		int defaultFlags = slot.getDefaultFlags();
		return ((defaultFlags & Flags.HIDDEN) == EMPTY_FLAGS);
	}

	/**
	 * Required license is the vendor/feature combination.
	 */
	public LicenseChecker register(BComplex parent, Slot slot, String vendor, String feature, boolean checkDescendants)
	{
		return register(parent, slot, vendor, feature, NO_ATTRIBUTE_KEY, NO_ATTRIBUTE_VALUE, checkDescendants);
	}
	
	public LicenseChecker register(Type type, String vendor, String feature, boolean checkDescendants)
	{
		// Searches the whole station for instances of the type.
		return register(type, Sys.getStation(), vendor, feature, checkDescendants);
	}
	
	public LicenseChecker register(Type type, BObject base, String vendor, String feature, boolean checkDescendants)
	{
		// Finds every instance of the type under base and registers each through its parent and
		// the property that holds it; each result is cast to BComplex.
		BITable results = (BITable)BOrd.make("bql: select * from " + type.getTypeSpec()).get(base);
		Cursor cursor = results.cursor();
		while(cursor.next())
		{
			BComplex object = (BComplex)cursor.get();
			BComplex parent = object.getParent();
			Slot slot = object.getPropertyInParent();
			register(parent, slot, vendor, feature, checkDescendants);
		}
		return this;
	}
	
	public LicenseChecker register(Type type, BObject base, String vendor, String feature, String attribute, String value, boolean checkDescendants)
	{
		BITable results = (BITable)BOrd.make("bql: select * from " + type.getTypeSpec()).get(base);
		Cursor cursor = results.cursor();
		while(cursor.next())
		{
			BComplex object = (BComplex)cursor.get();
			BComplex parent = object.getParent();
			Slot slot = object.getPropertyInParent();
			register(parent, slot, vendor, feature, attribute, value, checkDescendants);
		}
		return this;
	}
	
	/**
	 * An attribute equal to NO_ATTRIBUTE_KEY means that check() tests only the feature; a value
	 * equal to NO_ATTRIBUTE_VALUE accepts any value of the attribute.
	 */
	public static final String NO_ATTRIBUTE_KEY = "";
	public static final String NO_ATTRIBUTE_VALUE = "";
	
	/**
	 * <p>Register a Slot on a specific parent component.</p>
	 * <p>When {@link #check()} is called, this Slot will be hidden
	 * if the specified feature is not licensed.</p>
	 */
	public LicenseChecker register(BComplex parent, Slot slot, String vendor, String feature, String attribute, String value, boolean checkDescendants)
	{
		// Descendant tuples are added before the slot's own tuple, so check() processes the inner
		// levels first.
		if(checkDescendants)
		{
			registerDescendants(parent, slot, vendor, feature, attribute, value);
		}
		return register(parent, new Slot[]{slot}, vendor, feature, attribute, value);
	}

	/**
	 * Recurses only through property values that are BComplex. Each level registers all of its
	 * child slots as one tuple, then descends into each child, so a tree of depth n yields one
	 * tuple per complex value.
	 */
	private void registerDescendants(BComplex parent, Slot slot, String vendor, String feature, String attribute, String value)
	{
		if(slot.isProperty())
		{
			//register all child slots of this property at once.
			BValue object = parent.get(slot.asProperty());
			if(object.getType().is(BComplex.TYPE))
			{
				Slot[] childSlots = object.asComplex().getSlotsArray();
				register(object.asComplex(), childSlots, vendor, feature, attribute, value);

				//then register each slot below.
				for(int i = 0; i < childSlots.length; i++)
				{
					registerDescendants(object.asComplex(), childSlots[i], vendor, feature, attribute, value);
				}
			}
		}
	}

	/**
	 * Register an array of properties residing on a parent component.
	 */
	private synchronized LicenseChecker register(BComplex parent, Slot[] slots, String vendor, String feature, String attribute, String value)
	{
  	// Only properties are kept, so a tuple built from actions or topics alone ends up with no
  	// slots and has no effect in check().
  	Array propertySlots = new Array(Slot.class);
  	for(int i = 0; i < slots.length; i++)
  	{
  		if(slots[i].isProperty())
  			propertySlots.add(slots[i]);
  	}
		tupleArray.add(new Tuple(parent, (Slot[])propertySlots.trim(), vendor, feature, attribute, value));
		return this;
	}

	public synchronized void deregisterAll()
	{
		// Clears the registry and the hidden-slot record but leaves every slot's flags as they
		// are.
		tupleArray.clear();
		unlicensedSlots.clear();
	}

	public synchronized void deregister(BComplex parent)
	{
		// Only the first tuple for this parent is removed; other tuples with the same parent stay
		// registered. Its slots are dropped from unlicensedSlots, but their HIDDEN flags are not
		// cleared.
		Tuple tupleToRemove = findTuple(parent);
		if(tupleToRemove == null)
			return;
		
		Slot[] slots = tupleToRemove.slots();
		for(int i = 0; i < slots.length; i++)
		{
			unlicensedSlots.remove(slots[i]);
		}
		tupleArray.remove(tupleToRemove);
	}
	
	private Tuple findTuple(BComplex parent)
	{
		Tuple[] tuples = getTuples();
		for(int i = 0; i < tuples.length; i++)
		{
			Tuple current = tuples[i];
			if(parent.equals(current.parent()))
				return current;
		}
		return null;
	}
	
	private void hideSlot(BComplex parent, Slot slot)
	{
  		// Flags are changed only on component parents, so slots on struct parents are neither
  		// hidden nor recorded as unlicensed.
  		if(!parent.isComponent())
  			return;
  	
    	int mask = parent.getFlags(slot);
    	mask |= Flags.HIDDEN;
    	parent.setFlags(slot,mask);
    	// The slot is recorded here so that the unhide step in check(), and later tuples sharing
    	// the same Slot, leave it hidden.
    	unlicensedSlots.add(slot);
	}
	
	private void unhideSlot(BComplex parent, Slot slot)
	{
  		if(!parent.isComponent())
  			return;
  	
    	int mask = parent.getFlags(slot);
    	mask &= ~Flags.HIDDEN;
    	parent.setFlags(slot,mask);
    	unlicensedSlots.remove(slot);
	}
	
	public Tuple[] getTuples()
	{
		return (Tuple[])tupleArray.trim();
	}
}
