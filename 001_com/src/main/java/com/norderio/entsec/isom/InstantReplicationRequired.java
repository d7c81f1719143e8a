package com.norderio.entsec.isom;

/** Marks a record whose creation, update or deletion through ISOM starts a replication at once. */
public interface InstantReplicationRequired
{
}
