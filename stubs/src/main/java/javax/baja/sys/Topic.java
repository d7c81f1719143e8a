/* Host stand-in: a slot through which a component fires events. */
package javax.baja.sys;

public class Topic
  extends Slot
{
  Topic(int flags, Type eventType, BFacets facets)
  {
    super(flags, facets);
    this.eventType = eventType;
  }

  final Type eventType;
}
