/*
 * Gives subclasses static helpers over a ReentrantReadWriteLock. Each get must be matched by a
 * release of the same kind on the same thread, or the unlock throws IllegalMonitorStateException.
 */
package com.norderio.entsec.access.util.dbCache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The base of the access database caches: helpers that take and release their read/write locks. */
public abstract class AbstractCache
{
  protected static void getReadLock(ReentrantReadWriteLock lock) { lock.readLock().lock(); }

  protected static void releaseReadLock(ReentrantReadWriteLock lock) { lock.readLock().unlock(); }

  protected static void getWriteLock(ReentrantReadWriteLock lock) { lock.writeLock().lock(); }

  protected static void releaseWriteLock(ReentrantReadWriteLock lock) { lock.writeLock().unlock(); }
}
