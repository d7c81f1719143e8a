/* Host stand-in: receives the events fired on the topics of the components it subscribes to. */
package javax.baja.sys;

public abstract class Subscriber
{
  public void subscribe(BComponent c) { c.subscribers.add(this); }

  public abstract void event(BComponent source, Topic topic, BValue event, Context cx);
}
