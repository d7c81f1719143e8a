package com.norderio.jsonToolkit.outbound.schema;

import com.norderio.jsonToolkit.outbound.schema.postprocess.BIPostProcessor;
import com.norderio.jsonToolkit.outbound.schema.support.BJsonSchemaService;
import com.norderio.jsonToolkit.outbound.schema.support.BSchemaEvent;
import com.norderio.jsonToolkit.outbound.schema.support.JsonSchemaConfigException;
import com.norderio.jsonToolkit.outbound.schema.support.JsonSchemaUtil;
import com.norderio.jsonToolkit.util.ParentLegal;

import java.util.Date;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

@NiagaraType
@NiagaraAction(
		name = "handleSchemaEvent",
		parameterType = "BSchemaEvent",
		defaultValue = "BSchemaEvent.DEFAULT",
		flags = 2068
		)
public abstract class BJsonSchemaMember extends BComponent implements BIJsonSchemaMember
{
	public static final Action handleSchemaEvent = newAction(2068, BSchemaEvent.DEFAULT, null);
	public void handleSchemaEvent(BSchemaEvent parameter) { invoke(handleSchemaEvent, parameter, null); }
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BJsonSchemaMember.class);

	public void started()
	{
		if (isRunning())
		{
			// Schema-wide events reach this member through the handleSchemaEvent action. The link
			// is made only while running.
			linkTo(getSchema(), BJsonSchema.schemaModified, handleSchemaEvent);
		}
	}

	public void changed(Property property, Context context)
	{
		// Changing or adding the displayNames slot fires displayNameChanged on the whole schema,
		// so every linked member hears of it. added() does the same.
		if (isRunning() && "displayNames".equals( property.getName() ))
		{
			getSchema().fireSchemaModified(BSchemaEvent.displayNameChanged);
		}
	}

	@Override
	public void added(Property property, Context context)
	{
		super.added(property, context);
		
		if (isRunning() && "displayNames".equals( property.getName() ))
		{
			getSchema().fireSchemaModified(BSchemaEvent.displayNameChanged);
		}
	}

	@Override
	public boolean isChildLegal(BComponent child)
	{
		// JSON properties are leaves. Any other member may contain further members.
		return (child instanceof BIJsonSchemaMember && !(this instanceof BIJsonProperty));
	}

	@Override
	public boolean isParentLegal(BComponent parent)
	{
		return ParentLegal.is(this.getType(), parent.getType(), 
								BJsonSchema.TYPE, BJsonSchemaMember.TYPE);
	}

	public BIcon getIcon() { return BIcon.std("braces.png"); }

	/**
	 * Actions are posted through BJsonSchemaService only while running. Otherwise they are dropped
	 * and null is returned.
	 */
	public IFuture post(Action action, BValue argument, Context cx)
	{
		if (isRunning())
		{
			return BJsonSchemaService.post(this, action, argument, cx);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 
	 * @return the name of this component prefixed with the full parent path.
	 */
	public String getSchemaPath()
	{
		return getSchemaPath(null);
	}
	
	/**
	 * 
	 * @param pathAlreadyCreated the path built so far below this component, or null
	 * @return the name of this component prefixed with the full parent path.
	 */
	private String getSchemaPath(String pathAlreadyCreated)
	{
		// An unmounted component reports "unmounted" instead of walking its parents.
		if (!isRunning())
		{
			return "unmounted";
		}
		
		if (this instanceof BJsonSchema)
		{
			// Example: schema "S" holds "a", which holds "b". b passes "b" up, a passes "a/b" up,
			// and S returns "S/a/b".
			return pathAlreadyCreated == null ? getName() : getName() + '/' + pathAlreadyCreated;
		}
		else if (getParent() instanceof BJsonSchemaMember)
		{
				return  ((BJsonSchemaMember)getParent()).getSchemaPath(
						getName() + (pathAlreadyCreated == null ? "" : ('/' + pathAlreadyCreated)));
		}
		//This Object is a JSON Schema Member being handled by logic designed only for JSON Schema Members 
		throw new JsonSchemaConfigException(getParent().getType() + " should not be parent of: " + getType());
	}
	
	/**
	 * Allows a member to apply postprocessors in context,
	 * This is not to be confused with a postprocessor being applied to a member.
	 *   
	 */
	void postProcessors(Exception e)
	{
		postProcessors(this, e);
	}

	/**
	 * Finds all postprocessors and fires them
	 */
	void postProcessors(BComponent c, Exception e)
	{
		// Depth first: a component's own postprocessors fire before those of its descendants, and
		// all of them receive this member's schema.
		for (BIPostProcessor p : c.getChildren(BIPostProcessor.class))
		{
			p.postProcess(getSchema(), e);
		}

		// recurse children
		for (BComponent child : c.getChildComponents())
		{
			postProcessors(child, e);
		}
	}	

	/** 
	 * Get the Schema associated with this component.
	 * 
	 * @return the {@link BJsonSchema} that this component is a member of.
	 */
	public BJsonSchema getSchema()
	{
		// The first lookup is stored in mySchema and is never reset here.
		if (mySchema != null)
		{
			return mySchema;
		}
		else if (this instanceof BJsonSchema)
		{
			mySchema = (BJsonSchema)this;
		}
		else if (getParent() instanceof BIJsonSchemaMember)
		{
			mySchema = ((BIJsonSchemaMember)getParent()).getSchema();
		}
		
		if (mySchema != null)
		{
			return mySchema;
		}
		throw new JsonSchemaConfigException(getParent().getType() + " should not be parent of: " + getType());
	}

	public void doHandleSchemaEvent(BSchemaEvent event)
	{
		onSchemaEvent(event);
	}
	
	/**
	 * Send a schema event directly to this Object's children without walking the
	 * schema.
	 * 
	 * @param event the {@link BSchemaEvent} to send.
	 */
	public void synchronousSchemaEvent(BSchemaEvent event)
	{
		// Delivered depth first on the calling thread, bypassing the action and its posting.
		for (BJsonSchemaMember member : getChildren(BJsonSchemaMember.class))
		{
			member.onSchemaEvent(event);
			member.synchronousSchemaEvent(event);
		}
	}
	
	/**
	 * Get the name of the Schema this Object is a member of
	 * 
	 * @return The name of the Schema this Object is a member of.
	 */
	public String schemaName()
	{
		return getSchema().getName();
	}	
	
	/**
	 * This is here for overriding in inherited classes, do not move it into
	 * {@link #doHandleSchemaEvent(BSchemaEvent)} or similar at this level.
	 */
	void onSchemaEvent(BSchemaEvent event)
	{
		JsonSchemaUtil.logger.fine(String.format("%s: %s processing schema event %s",
				getSchema().getName(), getName(), event.getTag()));		
		lastSchemaEventTime = new Date();
	}
    public Date getLastSchemaEventTime()
	{
		return lastSchemaEventTime;
	}
    
	/**
	 * Starts at construction time, so it is never null.
	 */
	private Date lastSchemaEventTime = new Date();
	
	private BJsonSchema mySchema;
	
}
