/*
 * Resolves a bound ord to a target object for JSON output, caches that object and, when the schema
 * needs member subscriptions, keeps the cache current through a component subscription. start-up,
 * edits to the binding or name source, and schema events each recompute the JSON name, rebuild or
 * end the subscription, or clear the cache. getTarget serves from the cache only while
 * subscriptions are in use; otherwise it resolves the ord through getOrdTarget, which passes the
 * resolved target through JsonSchemaSecurity.permissionsCheck. Each subscription event stores the
 * live value in the cache and asks the schema to regenerate its JSON. setupSubscriptions and
 * endSubscriptions share one lock that guards the subscriber field, and subclasses choose which
 * target properties reach the JSON.
 */
package com.norderio.jsonToolkit.outbound.schema;

import com.tridium.util.PrefixLogUtil;
import com.norderio.jsonToolkit.outbound.schema.config.BJsonSchemaNameSource;
import com.norderio.jsonToolkit.outbound.schema.relative.BRelativeJsonSchema;
import com.norderio.jsonToolkit.outbound.schema.subscription.SchemaBoundMemberSubscriber;
import com.norderio.jsonToolkit.outbound.schema.subscription.Subscription;
import com.norderio.jsonToolkit.outbound.schema.subscription.SubscriptionFactory;
import com.norderio.jsonToolkit.outbound.schema.support.BJsonSchemaService;
import com.norderio.jsonToolkit.outbound.schema.support.BSchemaEvent;
import com.norderio.jsonToolkit.outbound.schema.support.JsonSchemaNameUtil;
import com.norderio.jsonToolkit.outbound.schema.support.JsonSchemaSecurity;
import com.norderio.jsonToolkit.outbound.schema.support.JsonSchemaUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
    // The binding ord uses the toolkit's slot-ord field editors in both the workbench and the UX
    // editors.
    @NiagaraProperty(
        name = "binding",
        type = "BOrd",
        defaultValue = "BOrd.DEFAULT",
        facets = {
            @Facet("BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"jsonToolkit:SlotOrdFE\"))"),
            @Facet("BFacets.make(BFacets.UX_FIELD_EDITOR, BString.make(\"jsonToolkit:SlotOrdEditor\"))")
        }
    ),
    @NiagaraProperty(
        name = "jsonName",
        type = "String",
        defaultValue = "BString.DEFAULT",
        flags = 9
    ),
    @NiagaraProperty(
        name = "jsonNameSource",
        type = "BJsonSchemaNameSource",
        defaultValue = "BJsonSchemaNameSource.displayName"
    )
})
public abstract class BJsonSchemaBoundMember extends BJsonSchemaMember
{
    //region Property "binding"
    
    /**
     * Slot for the {@code binding} property.
     * @see #getBinding
     * @see #setBinding
     */
    public static final Property binding = newProperty(0, BOrd.DEFAULT,
        BFacets.make(BFacets.make("fieldEditor", BString.make("jsonToolkit:SlotOrdFE")),
            BFacets.make("uxFieldEditor", BString.make("jsonToolkit:SlotOrdEditor"))));
    
    public BOrd getBinding() { return (BOrd) get(binding); }
    public void setBinding(BOrd value) { set(binding, value, null); }
    
    //endregion Property "binding"
    
    //region Property "jsonName"
    
    /**
     * Slot for the {@code jsonName} property.
     * @see #getJsonName
     * @see #setJsonName
     */
    public static final Property jsonName = newProperty(9, BString.DEFAULT, null);
    
    /**
     * Get the {@code jsonName} property.
     * @see #jsonName
     */
    public String getJsonName() { return getString(jsonName); }
    
    /**
     * Set the {@code jsonName} property.
     * @see #jsonName
     */
    public void setJsonName(String v) { setString(jsonName, v, null); }
    
    //endregion Property "jsonName"
    
    //region Property "jsonNameSource"
    
    /**
     * Slot for the {@code jsonNameSource} property.
     * @see #getJsonNameSource
     * @see #setJsonNameSource
     */
    public static final Property jsonNameSource = newProperty(0, BJsonSchemaNameSource.displayName, null);
    
    /**
     * Get the {@code jsonNameSource} property.
     * @see #jsonNameSource
     */
    public BJsonSchemaNameSource getJsonNameSource() { return (BJsonSchemaNameSource) get(jsonNameSource); }
    
    /**
     * Set the {@code jsonNameSource} property.
     * @see #jsonNameSource
     */
    public void setJsonNameSource(BJsonSchemaNameSource v) { set(jsonNameSource, v, null); }
    
    //endregion Property "jsonNameSource"
    
    //region Type
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BJsonSchemaBoundMember.class);
    
    //endregion Type
    
//region LifeCycle
    
    /* (non-Javadoc)
     * @see javax.baja.sys.BComponent#started()
     */
    @Override
    public void started()
    {
        super.started();
        
    	// A member of a relative schema only gains bit 4 in its jsonName flags here and neither
    	// computes a name nor subscribes.
    	if (getSchema().isRelative())
    	{
    		setFlags(jsonName, getFlags(jsonName) | 4);
    	}
    	else if (isRunning() && getSchema().getEnabled())
    	{    		
	    	// The name is set before subscribing because updateJsonName clears the cache.
	    	// Reversing the order would discard the target that setupSubscriptions has just
	    	// cached.
	    	updateJsonName();
	    	setupSubscriptions();
    	}
    }
    
    /* (non-Javadoc)
     * @see javax.baja.sys.BComponent#stopped()
     */
    @Override
    public void stopped() throws Exception
    {
        super.stopped();
        // Ending subscriptions also unregisters this member from a relative schema. See
        // endSubscriptions.
        endSubscriptions();
    }

    @Override
	public void changed(Property property, Context context)
	{
		// Edits made while the component is not running trigger no name update and no subscription
		// work.
		if (!isRunning())
			return;
		
		BJsonSchema schema = getSchema();
		
		// The JSON name can depend on the binding as well as on the name source, so either change
		// recomputes it. This does not happen for relative schemas.
		if ((property.equals(jsonNameSource) || property.equals(binding)) && !schema.isRelative())
		{
			updateJsonName();
		}
		
		if (property.equals(binding))
		{
			// On a relative schema, a binding change unregisters the member. On a standard schema,
			// the subscription is rebuilt against the new target.
			if (schema.isRelative())
			{
				((BRelativeJsonSchema)schema.as(BRelativeJsonSchema.class)).unregister(this);
			}
			else //standard schema
			{
				setupSubscriptions();
			}
		}
		
	}
//endregion  LifeCycle
    
    @Override
    public BIcon getIcon() { return BIcon.std("bracesAsterisk.png"); }
    
    //region private/protected methods
    
    /**
     * Sets the name to be used for this component when written into JSON 
     */
    protected void updateJsonName()
    {
		String jsonName = JsonSchemaNameUtil.getJsonName(this);
		setJsonName(jsonName);
		// Clearing the cache makes the next getTarget resolve the binding afresh.
		clearCache();
    }

	public abstract List<String> getPropertiesToIncludeInJson(BComplex component);

	@Override
	protected void onSchemaEvent(BSchemaEvent event) 
	{
		// The superclass call logs the event and records the time of the last schema event before
		// any case runs.
		super.onSchemaEvent(event);
		// Ordinals 0, 1 and 5 recompute the name. Ordinal 2 subscribes, 3 unsubscribes and 4
		// clears the cache. Any other ordinal is only logged at FINE level.
		switch (event.getOrdinal())
		{
			case 0:
			case 1:
			case 5:
			{
				updateJsonName();
				break;
			}
			case 2:
			{
				setupSubscriptions();
				break;
			}
			case 3:
			{
				endSubscriptions();
				break;
			}
			case 4:
			{
				clearCache();
				break;
			}	
			default:
				PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
                    String.format("%s - unhandled event type: %s", getSchemaPath(), event), this);			
			
		}		
	}

	public void updateCache(BObject value)
	{
		// This overwrites whatever is cached and accepts any value the caller passes.
		cache.set(value);
	}
	
	protected void clearCache()
	{
		// The check keeps repeated clears from logging when the cache is already empty.
		if (cache.get() != null)
		{
			cache.set(null);
			PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
					String.format("%s - Cache cleared", getSchemaPath()), this);			
		}
	}
	public boolean isBindOrdSet()
	{
		// Both a null ord and a null-valued ord count as unbound.
		return getBinding() != null && !getBinding().isNull();
	}
	
	/**
	 * 
	 * Returns the target component of the binding
	 */
	protected BObject getTarget()   {

		// The cache is only trusted when the schema keeps members subscribed, because only then do
		// live events refresh it. Otherwise each call resolves the ord.
		boolean useCache = getSchema().requiresMemberSubscriptions();
		if (isBindOrdSet())
		{
			BObject value = null;
			if (useCache )
			{
				value = cache.get();
			}
			// The cache result is recorded in the debug metrics. The value is null when caching is
			// off or nothing is cached.
			getSchema().getConfig().getDebug().getMetrics().cacheResult(value);
				
			if (value == null)
			{

				PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
						"Cache miss: " + getSchemaPath(), this);
				OrdTarget ordTarget = getOrdTarget();

				// A null target means the ord failed to resolve or was unbound, so the member
				// contributes nothing.
				if (ordTarget == null)
				{
					PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.SEVERE,
							String.format("Json schema member %s bound to invalid ord %s", getSchemaPath(), getBinding()), this);
					return null;
				}
				
				value = getOrdTarget().get();
				if (useCache )
				{
					// A null value is not cached, so the next call tries to resolve the ord again.
					if (value != null)
					{
						cache.set(value);
					}
				}
			}
			else
			{
				PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
						"Cache hit: " + getSchemaPath(), this);
			}
				
			return value;
		}
		else 
		{
			PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.WARNING,"Skipping Null Ord @ " + getSchemaPath(), this);
			
			return null;
		}

	}
	
	public OrdTarget getOrdTarget() {
		return getOrdTarget(null);
	}

	/**
	 * 
	 * Resolves the binding, returning null if it cannot be resolved.
	 */
	public OrdTarget getOrdTarget(BObject overrideBase) {
		OrdTarget target = null;
		if (isBindOrdSet())
		{
			try
			{
				// The schema resolves the ord for this member against overrideBase, or against its
				// own base when overrideBase is null. The resolved target then passes through the
				// schema's permissions check.
				target = JsonSchemaSecurity.permissionsCheck(getSchema(), getSchema().getOrdTarget(this, overrideBase));
				
				PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
                    String.format("Json schema member [%s] resolved ord to [%s] with base [%s]",
                    	getSchemaPath(), target.toString(), JsonSchemaUtil.currentBasePath(getSchema())), this);
			}
			catch (UnresolvedException ue)
			{
                // Only UnresolvedException is caught. It leaves target null, logs a warning and
                // counts a resolve error in the metrics. Any other exception reaches the caller.
                PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.WARNING,
                     String.format("Json schema member [%s] INVALID ord [%s] with base [%s], [%s]",
                                    getSchemaPath(), getBinding(), JsonSchemaUtil.currentBasePath(getSchema()), ue.getMessage()), this);
                PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINEST, "",ue, this);
                getSchema().getConfig().getDebug().getMetrics().resolveError();
			}
		}
		else
		{
            PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.WARNING,
                    String.format("Json schema member [%s] Skipping Null Ord",getSchemaPath()), this);
		}
		
		return target;
	}
	
	void setupSubscriptions()
	{
		// When the schema is disabled or does not need member subscriptions, the method returns
		// and any existing subscriber stays as it is.
		if (!getSchema().getEnabled() || !getSchema().requiresMemberSubscriptions()) return; //No need to setup subscriptions
		
		synchronized(subscribeMutex)
    	{
    		PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
                    String.format("%s - setting up subscriptions", getSchemaPath()), this);
    		if (subscriber != null)
    		{
    			// Tearing down first leaves at most one subscriber per member. The lock is
    			// reentrant, so endSubscriptions can take it again here.
    			endSubscriptions();
    		}
    		
    		OrdTarget ordTarget = getOrdTarget();
    		
    		if (ordTarget == null)
    		{
    			PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.WARNING,
                    String.format("%s - Invalid target ord %s, in  cannot subscribe", getSchemaPath(), getBinding()), this);
    			return;
    		}
    		
    		BObject target = ordTarget.get();
			// The current value seeds the cache, so the first getTarget after subscribing is a
			// hit.
			updateCache(target);
    		
    		BComponent subscriptionTarget = SubscriptionFactory.getSubscriptionTarget(ordTarget, this);
    		Subscription subscription = SubscriptionFactory.makeSubscription(this, ordTarget);
    		
    		PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
                    String.format("new subscription for [%s], target type [%s], target [%s]", 
		    				getSchemaPath(), target.getType(), subscriptionTarget), this);
		    		
    		// The lambda captures this subscription, so each event is handled by the subscription
    		// that produced it.
    		subscriber = new SchemaBoundMemberSubscriber(this, subscription, 
    				event -> handleSubscriptionEvent(subscription, event));
    		subscriber.subscribeTo(subscriptionTarget);
        }
    }
    
    protected void handleSubscriptionEvent(Subscription subscription, BComponentEvent event)
    {
		// events 13 and 20 drop the source from the subscription
		if (event.getId() == 13 || event.getId() == 20)
		{
			subscriber.unsubscribe(event.getSourceComponent());
		}
		else if (getSchema().requiresMemberSubscriptions())
		{
			// The cache is updated before the regeneration request so the generated JSON reads the
			// live value.
			updateCacheWithLiveValue(subscription, event);
			getSchema().requestGenerateJson(null);
		}			
    }
    
    void endSubscriptions()
	{
    	synchronized(subscribeMutex)
    	{
    		if (subscriber != null)
    		{ 
    			// The subscriber is released from all its sources and then dropped, so a later
    			// setup starts fresh.
    			subscriber.unsubscribeAll();
    			PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.FINE,
                        String.format("%s - unsubscribing", getSchemaPath()), this);
    			subscriber = null;
    		}
    		
    		// A relative schema's registration is removed even when no subscriber existed.
    		if (getSchema().isRelative())
    		{
    			((BRelativeJsonSchema)getSchema().as(BRelativeJsonSchema.class)).unregister(this);
    		}
    	}
	}
    
    
	protected void updateCacheWithLiveValue(Subscription subscription, BComponentEvent event)
	{
		// When no live value is found, the previous cache entry stays in place.
		BValue valueToCache = subscription.getLiveBindingValue(this, event);
		if (valueToCache != null)
		{
			updateCache(valueToCache);
		}
		else
		{
			//this could indicate a Subscription implementation bug
			PrefixLogUtil.logWithPrefix(BJsonSchemaService.log, Level.WARNING, String.format("SUBS: [%s] failed to find value", getSchemaPath()), this);
		}
	}
    //endregion private/protected methods
    
    //region member vars
	private final Object subscribeMutex = new Object();
    // The subscriber is non-null only between a successful setupSubscriptions and
    // endSubscriptions. Both methods change it under subscribeMutex.
    private SchemaBoundMemberSubscriber subscriber;
    // A null entry means nothing is cached. The AtomicReference lets subscription events and
    // getTarget read and write the cache without taking the lock.
    private final AtomicReference<BObject> cache = new AtomicReference<>();
    //endregion member vars
}
