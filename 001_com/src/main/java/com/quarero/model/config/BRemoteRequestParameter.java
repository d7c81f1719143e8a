package com.quarero.model.config;

import com.tridium.bql.util.BDynamicTimeRange;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The basic Niagara component.
 */
@NiagaraType
@NiagaraProperties({
	// None of the three properties declares flags or facets, unlike those in BReasons. The
	// generated slots keep the annotation defaults: user starts as BString.DEFAULT, searchJaces as
	// true, and timeRange as BDynamicTimeRange.DEFAULT. No started() or getSlotFacets() override
	// exists here, so the inherited behaviour applies to all three. If a default changes in the
	// annotation, the matching newProperty call below must change with it, because both state the
	// same value.
	@NiagaraProperty(
		name = "user",
		type = "BString",
		defaultValue = "BString.DEFAULT"
	),
	@NiagaraProperty(
		name = "searchJaces",
		type = "BBoolean",
		defaultValue = "BBoolean.TRUE"
	),
	@NiagaraProperty(
		name = "timeRange",
		type = "BDynamicTimeRange",
		defaultValue = "BDynamicTimeRange.DEFAULT"
	)
})

public class BRemoteRequestParameter extends BComponent
{

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//region Property "user"

	/**
	 * Slot for the {@code user} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#getUser
	 * @see com.quarero.model.config.BRemoteRequestParameter#setUser
	 */
	public static final Property user = newProperty(0, BString.DEFAULT, null);
	
	
	/**
	 * Get the {@code user} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#user
	 */
	public String getUser() { return getString(user); }
	
	/**
	 * Set the {@code user} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#user
	 */
	public void setUser(String v) { setString(user, v, null); }
	
	//endregion Property "user"

	//region Property "searchJaces"

	/**
	 * Slot for the {@code searchJaces} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#getSearchJaces
	 * @see com.quarero.model.config.BRemoteRequestParameter#setSearchJaces
	 */
	public static final Property searchJaces = newProperty(0, BBoolean.TRUE.getBoolean(), null);
	
	
	/**
	 * Get the {@code searchJaces} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#searchJaces
	 */
	public boolean getSearchJaces() { return getBoolean(searchJaces); }
	
	/**
	 * Set the {@code searchJaces} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#searchJaces
	 */
	public void setSearchJaces(boolean v) { setBoolean(searchJaces, v, null); }
	
	//endregion Property "searchJaces"
	
	
	//region Property "timeRange"

	/**
	 * Slot for the {@code timeRange} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#getTimeRange
	 * @see com.quarero.model.config.BRemoteRequestParameter#setTimeRange
	 */
	public static final Property timeRange = newProperty(0, BDynamicTimeRange.DEFAULT, null);
	
	
	/**
	 * Get the {@code timeRange} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#timeRange
	 */
	public BDynamicTimeRange getTimeRange() { return (BDynamicTimeRange)get(timeRange); }
	
	/**
	 * Set the {@code timeRange} property.
	 * @see com.quarero.model.config.BRemoteRequestParameter#timeRange
	 */
	public void setTimeRange(BDynamicTimeRange v) { set(timeRange, v, null); }
	
	//endregion Property "timeRange"
	
	
	/**
	 * @return the {@code Type} instance that identifies each instance of this class.
	 */
	@Override public Type getType() { return TYPE; }
	
	/**
	 * The {@code Type} instance that identifies each instance of this class.
	 * @see javax.baja.sys.Sys
	 */
	public static final Type TYPE = Sys.loadType(BRemoteRequestParameter.class);
	
	//endregion Type
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	

	
}
