/* Host stand-in: a connection to an Orion database: select, read, insert, update, delete, transactions. */
package com.tridium.orion;

import java.sql.Connection;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;

import com.tridium.orion.sql.BSqlQuery;
import com.tridium.orion.sql.PropertyValue;

public class OrionSession
{
  OrionSession(BOrionDatabase db, Context cx) { this.db = db; this.cx = cx; }

  public BOrionDatabase getOrionDatabase() { return db; }

  public Context getContext() { return cx; }

  public Connection getConnection() { throw new UnsupportedOperationException(); }

  public OrionCursor scan(OrionType type) { throw new UnsupportedOperationException(); }

  public OrionCursor select(OrionType type, PropertyValue... values) { throw new UnsupportedOperationException(); }

  public OrionCursor select(BSqlQuery query) { throw new UnsupportedOperationException(); }

  public BIOrionObject read(OrionType type, PropertyValue... values) { throw new UnsupportedOperationException(); }

  public BIOrionObject read(OrionType type, BSimple key) { throw new UnsupportedOperationException(); }

  public void insert(BIOrionObject obj) { throw new UnsupportedOperationException(); }

  public void update(BIOrionObject obj) { throw new UnsupportedOperationException(); }

  public void delete(BIOrionObject obj) { throw new UnsupportedOperationException(); }

  public void setAutoCommit(boolean autoCommit) { throw new UnsupportedOperationException(); }

  public void commit() { throw new UnsupportedOperationException(); }

  public void rollback() { throw new UnsupportedOperationException(); }

  public void close() {}

  private final BOrionDatabase db;
  private final Context cx;
}
