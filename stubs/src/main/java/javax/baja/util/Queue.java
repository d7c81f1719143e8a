/* Host stand-in: a bounded first-in first-out queue that a Worker drains. */
package javax.baja.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Queue
{
  public Queue(int maxSize) { q = new ArrayBlockingQueue<>(maxSize); }

  /** Adds at the end; a full queue refuses. */
  public void enqueue(Object o)
  {
    if (!q.offer(o)) throw new IllegalStateException("Queue full");
  }

  /** The first element, or null when none comes within the timeout. */
  public Object dequeue(long timeoutMillis) throws InterruptedException { return q.poll(timeoutMillis, TimeUnit.MILLISECONDS); }

  public int size() { return q.size(); }

  private final ArrayBlockingQueue<Object> q;
}
