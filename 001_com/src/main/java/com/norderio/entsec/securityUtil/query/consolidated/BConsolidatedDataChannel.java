/*
 * Fox channel whose resolveQuery runs a copy of a query inside the remote station's context. It
 * returns the rows fully read into memory.
 */
package com.norderio.entsec.securityUtil.query.consolidated;

import com.tridium.fox.sys.BFoxChannel;
import com.tridium.query.BQueryEngine;

import javax.baja.collection.BITable;
import javax.baja.collection.Tables;
import javax.baja.naming.BOrd;
import javax.baja.query.BQuery;
import javax.baja.security.BPassword;
import javax.baja.sys.BStation;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * The channel a consolidated query sends its query through to a subordinate station: the subordinate runs a
 * copy of it from the base ord, as its own user of the caller's name, and answers with the rows read.
 */
public class BConsolidatedDataChannel
  extends BFoxChannel
{
  public BITable resolveQuery(BQuery query, BOrd ord, BUser user, BPassword password, boolean lease)
  {
    BStation remote = getConnection().getSession().getStation();
    // Entering the remote station makes the service lookups below see that station. The finally
    // block restores the previous one.
    BStation prev = Sys.enter(remote);
    try
    {
      // The caller is matched by username only. A null user runs with a null user in the context,
      // and a name the station lacks makes the call throw a SecurityException.
      BUser as = user == null ? null : ((BUserService)Sys.getService(BUserService.TYPE)).getUser(user.getUsername());
      if (user != null && as == null) throw new SecurityException("No matching user on the subordinate station");
      // A copy is compiled, so the caller's query is left unchanged. When lease is set, the table
      // contents are leased before slurp reads every row.
      BITable table = BQueryEngine.make(remote).compile((BQuery)query.newCopy(), ord).execute(new BasicContext(as));
      if (lease) BConsolidatedQuery.leaseTableContents(table);
      return Tables.slurp(table);
    }
    finally { Sys.exit(prev); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsolidatedDataChannel.class);
}
