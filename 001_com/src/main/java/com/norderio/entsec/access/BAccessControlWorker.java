/*
 * A BWorker whose background worker draws runnables from a bounded Queue. getWorker creates the
 * queue and worker on first use, sized by maxQueueSize. postAsync puts work on that queue.
 * Changing the size while running stops the worker, rebuilds both, and starts again.
 */
package com.norderio.entsec.access;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.IFuture;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

public class BAccessControlWorker
  extends BWorker
{
  /**
   * Default capacity is 1000; the facets allow 1 up to Integer.MAX_VALUE.
   */
  public static final Property maxQueueSize = newProperty( 0, 1000, BFacets.makeInt( null, 1, Integer.MAX_VALUE ) );

  public int getMaxQueueSize( ) { return getInt( maxQueueSize ); }
  public void setMaxQueueSize( int v ) { setInt( maxQueueSize, v, null ); }

  public Type getType( ) { return TYPE; }
  public static final Type TYPE = Sys.loadType( BAccessControlWorker.class );

  Queue queue;
  Worker worker;

  public IFuture postAsync( Runnable r )
  {
    // The queue exists only after getWorker has run, so posting before then, or while not running,
    // throws.
    if ( ( isRunning( ) == false ) || ( queue == null ) ) throw new NotRunningException( );

    queue.enqueue( r );

    // No future is returned, so callers can't wait on the result.
    return null;
  }

  public Worker getWorker( )
  {
    if ( worker == null )
    {
      queue = new Queue( getMaxQueueSize( ) );
      worker = new BackgroundWorker( queue );
    }
    
    return worker;
  }

  protected String getWorkerThreadName( )
  {
    return "AccessControlWorker:" + getParent( ).getName( );
  }

  public void changed( Property property, Context context )
  { 
    super.changed( property, context );
    
    // The queue's capacity is set only when it is built, so a new size takes effect only once the
    // queue and worker are rebuilt here.
    if ( isRunning( ) && property.equals( maxQueueSize ) )
    {
      if ( queue != null )
      {
        stopWorker( );
        
        queue = null;
        worker = null;
        
        getWorker( );
        
        startWorker( );
      }
    }
  }
}
