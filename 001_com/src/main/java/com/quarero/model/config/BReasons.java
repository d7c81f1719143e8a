package com.quarero.model.config;

import com.norderio.ps.model.BSecureNiagaraProxyExt;

import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The basic Niagara component.
 */
@NiagaraType
@NiagaraProperties({
	// reasonID and reasonSetName are declared with flags value 1 and reasonForChange with none, so
	// only the first two get that flag. All three use the same custom field editor facet.
	// started() reapplies flag 1 to the first two, so keep these declarations and that method in
	// step.
	@NiagaraProperty(
		name = "reasonID",
		type = "BString",
		defaultValue = "BString.make(\"reasonID\")",
		flags = 1,
		facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"))")
	),
	@NiagaraProperty(
			name = "reasonSetName",
			type = "BString",
			defaultValue = "BString.make(\"reasonSetName\")",
			flags = 1,
			facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"))")
	),
	@NiagaraProperty(
			name ="reasonForChange",
			type = "BString",
			defaultValue = "BString.make(\"\")",
			facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"))")	
		)
})

public class BReasons extends BComponent
{

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//region Property "reasonID"

	/**
	 * Slot for the {@code reasonID} property.
	 * @see com.quarero.model.config.BReasons#getReasonID
	 * @see com.quarero.model.config.BReasons#setReasonID
	 */
	public static final Property reasonID = newProperty(1, BString.make("reasonID"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));
	
	
	/**
	 * Get the {@code reasonID} property.
	 * @see com.quarero.model.config.BReasons#reasonID
	 */
	public String getReasonID() { return getString(reasonID); }
	
	/**
	 * Set the {@code reasonID} property.
	 * @see com.quarero.model.config.BReasons#reasonID
	 */
	public void setReasonID(String v) { setString(reasonID, v, null); }
	
	//endregion Property "reasonID"


	
	//region Property "reasonSetName"

	
	/**
	 * Slot for the {@code reasonSetName} property.
	 * @see com.quarero.model.config.BReasons#getReasonSetName
	 * @see com.quarero.model.config.BReasons#setReasonSetName
	 */
	public static final Property reasonSetName = newProperty(1, BString.make("reasonSetName"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));
	
	
	/**
	 * Get the {@code reasonSetName} property.
	 * @see com.quarero.model.config.BReasons#reasonSetName
	 */
	public String getReasonSetName() { return getString(reasonSetName); }
	
	/**
	 * Set the {@code reasonSetName} property.
	 * @see com.quarero.model.config.BReasons#reasonSetName
	 */
	public void setReasonSetName(String v) { setString(reasonSetName, v, null); }
	
	//endregion Property "reasonSetName"


	
	//region Property "reasonForChange"

	
	/**
	 * Slot for the {@code reasonForChange} property.
	 * @see com.quarero.model.config.BReasons#getReasonForChange
	 * @see com.quarero.model.config.BReasons#setReasonForChange
	 */
	public static final Property reasonForChange = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));
	
	
	/**
	 * Get the {@code reasonForChange} property.
	 * @see com.quarero.model.config.BReasons#reasonForChange
	 */
	public String getReasonForChange() { return getString(reasonForChange); }
	
	/**
	 * Set the {@code reasonForChange} property.
	 * @see com.quarero.model.config.BReasons#reasonForChange
	 */
	public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
	
	//endregion Property "reasonForChange"

	
	/**
	 * @return the {@code Type} instance that identifies each instance of this class.
	 */
	@Override public Type getType() { return TYPE; }
	
	/**
	 * The {@code Type} instance that identifies each instance of this class.
	 * @see javax.baja.sys.Sys
	 */
	public static final Type TYPE = Sys.loadType(BReasons.class);
	
	//endregion Type
	
	//region Property's Facet
	@Override
	public BFacets getSlotFacets(Slot slot)
	{
		// Only these three slots get the extra facets. Every other slot falls through to the
		// inherited facets unchanged.
		if(slot == reasonID || slot == reasonSetName || slot == reasonForChange)
		{
			// Start from the declared facets so the fieldEditor entry from the slot declaration is
			// kept in the merged result.
			BFacets facet = super.getSlotFacets(slot);
			// For example, the reasonSetName slot gets objectType set to this type's name and
			// fieldName set to "reasonSetName", on top of its fieldEditor facet.
			BFacets typeFacets = BFacets.make(facet,
		            BFacets.make(
		                BFacets.make("objectType", BString.make(TYPE.getTypeName())),
		                BFacets.make("fieldName", BString.make(slot.getName()))
		            ));
			// A new BFacets is built on every call. Nothing is cached, so each call reflects the
			// slot it was passed.
			return typeFacets;
		}
		else
			return super.getSlotFacets(slot);
	}
	
	// Runs on every component start, so the flags are applied again each time the component
	// starts, not only on first creation.
	@Override
	public void started() throws Exception
	{
		// The base start runs before the flags are changed, so the component is fully started when
		// they are applied.
		super.started();
		// reasonForChange is left out on purpose, matching its declaration without flags.
		BSecureNiagaraProxyExt.setFlags(this,reasonID,1,true);
		BSecureNiagaraProxyExt.setFlags(this,reasonSetName,1,true);
	}
	//endregion

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	protected static final Logger log = Logger.getLogger("electronicSignature:Reasons");


}
