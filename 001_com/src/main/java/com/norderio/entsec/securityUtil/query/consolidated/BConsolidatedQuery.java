package com.norderio.entsec.securityUtil.query.consolidated;

import com.tridium.bql.filter.BStringFilter;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.query.BProjCol;
import com.tridium.query.BQueryEngine;
import com.norderio.entsec.PasswordUtil;
import com.norderio.entsec.securityUtil.BActivityMonitor;
import com.norderio.entsec.securityUtil.query.BColumnsProvider;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.collection.AbstractCursor;
import javax.baja.collection.BIRandomAccessTable;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.Tables;
import javax.baja.hx.HxOp;
import javax.baja.naming.BOrd;
import javax.baja.nd.BINiagaraStation;
import javax.baja.nd.SysDefSession;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.IFilter;
import javax.baja.nre.util.SortUtil;
import javax.baja.query.BQuery;
import javax.baja.security.BPassword;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/**
 *  Query that is run against the local station and a number of subordinate
 *  stations, consolidating the results into a single table.
 */
public abstract class BConsolidatedQuery 
  extends BQuery 
{
  /**
   * Type is resolved through Sys.loadType on this class; the override returns it for the component
   * model.
   */
  @SuppressWarnings("deprecation")
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsolidatedQuery.class);

  /**
   * Adds a BConsolidatedColumnsProvider only when the slot is missing, so a configured provider
   * survives restarts.
   */
  @Override
  public void started()
  {
    // If there is no columns provider configured
    if (get("consolidatedColumnsProvider") == null)
      add("consolidatedColumnsProvider", new BConsolidatedColumnsProvider());
  }

  /**
   *  Default columns to use for the query view.
   */
  public TypeSpecPath[] getDefaultColumns()
  {
    return defaultColumnsProvider.getDefaultColumns(this);
  }

  /**
   *  Get a list of spec/path pairs that will be excluded 
   *  by default from the column mapping wizard.
   */
  public TypeSpecPath[] getHiddenColumns()
  {
    return defaultColumnsProvider.getHiddenColumns(this);
  }
  
  /**
   *  Make the BProjCol component for the column
   */
  public BProjCol makeColumn(TypeSpecPath tsp)
  {
    return defaultColumnsProvider.makeColumn(tsp, this);
  }
  
  /**
   *  Default sort column index for query view default columns
   */
  public int getDefaultSortColumnIndex()
  {
    return 0;
  }

  /**
   *  Key to be used for col names in options file.
   */
  public String getOptionsKey()
  {
    return defaultColumnsProvider.getOptionsKey(this);
  }
  
  /**
   *  Subordinate service types the target BINiagaraStation must
   * have in order to be run.  If the target station does not have all 
   * of the specified types, then it is skipped, and the query is not run
   *  for it. return null means run the query on all stations.
   */
  public BTypeSpec[] subordinateServiceTypes()
  {
    return null;
  }
  /**
   * Return true if this BQuery implementation requires that the  table 
   * results be leased
   */
  public boolean leaseResults()
  {
    return false;
  }
  public BITable getCollection(BStringFilter stationFilter, BOrd baseOrd, BQuery query, int sortColIndex,
      boolean ascending, Context cx)
  {
    return new BConsolidatedQueryResult(this, stationFilter, baseOrd, query, sortColIndex, ascending, cx);
  }
  
  /**
   * Runs the query on the local station and every matching subordinate, then merges their tables
   * into one cursor. Blocks the calling thread until every launched query has reported back, or
   * until the wait is interrupted.
   */
  Cursor doConsolidatedQuery(BStringFilter stationFilter, BOrd baseOrd, BQuery query, int sortColIndex,
      boolean ascending, IFilter filter, Context cx)
  {
    Array cursors = new Array(BITable.class);
    BINiagaraStation[] subs = getSubordinateStations(stationFilter, cx);
    int len = subs != null ? subs.length : 0;
    // An empty subordinate list means the query runs only locally, and synchronously on this
    // thread. If the station filter also rejects the local name, the cursor has no tables and
    // yields no rows.
    if (len < 1)
    {
      // no subordinate hosts supports this query, run locally
      if (stationFilter == null || stationFilter.accept(BString.make(Sys.getStation().getStationName())))
      {
        BQueryEngine engine = BQueryEngine.make(getComponentSpace());
        BITable table = engine.compile(query, baseOrd).execute(cx);
        Tables.slurp(table);
        cursors.add(table);
        if (leaseResults())
          leaseTableContents(table);
      }
    }
    else
    {
      // determine if we need to run locally
      boolean includeLocal = stationFilter == null || stationFilter.accept(BString.make(Sys.getStation().getStationName()));
      // retrieve the network
      BNiagaraNetwork nn = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
      // number of stations we will run against
      int num = includeLocal ? len+1 : len;
      // will be decremented until it reaches 0
      Counter counter = new Counter(num);
      // a list of each connection to the subordinates
      StationQuery[] queries = new StationQuery[num];
      // Counts only the queries actually launched. Skipped stations leave empty slots past idx, so
      // the collection loop stops at idx.
      int idx = 0;

      if (includeLocal)
      {
        // The local query runs on the network worker pool, so it overlaps with the subordinate
        // requests instead of running before them.
        StationQuery sQuery = new StationQuery(this, query, baseOrd, counter, leaseResults(), cx);
        queries[idx++] = sQuery;
        nn.getWorkers().process(sQuery);
      }

      // One interest string, made unique with a UUID, is shared by every subordinate connection in
      // this call. Each StationQuery engages and disengages it.
      String interest = TYPE+".doConsolidatedQuery."+BUuid.make().toString();
      // Subordinates get the session-relative form of the base ord; the local query keeps baseOrd
      // as given.
      BOrd relOrd = baseOrd.relativizeToSession();
      // run the query on each subordinate
      for (int i=0; i<len; i++)
      {
        BNiagaraStation station = (BNiagaraStation)nn.getNiagaraStation(subs[i].getStationName());
        // Stations that are down, disabled or in fatal fault are never contacted, and neither are
        // stations where the caller lacks operator read. Their share of the count is dropped here.
        if (station == null || station.isDown() || station.isDisabled() || station.isFatalFault()
            || !station.getPermissions(cx).hasOperatorRead())
        {
          // decrement count and continue
          synchronized (counter)
          {
            // No notify is needed: this thread is the only waiter and re-checks the count before
            // it waits.
            counter.count--;
          }
          continue;
        }
        StationQuery sQuery = new StationQuery(interest, relOrd, nn, station, query, counter, leaseResults(), cx);
        station.postAsync(sQuery);
        queries[idx++] = sQuery;
      }

      // The results are read under the same lock the workers take to decrement the counter. Each
      // table is therefore set before the count that releases this wait.
      synchronized (counter)
      {
        // wait for conditional count to reach 0
        while (counter.count > 0)
        {
          try
          {
            // wait up to 20 seconds at a time for the results
            counter.wait(20000);
            continue;
          } 
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
          // interrupted, stop waiting and collect the results
          break;
        }// end of while (counter.count > 0)
        for (int i=0; i<idx; i++)
        {
          if (queries[i].table != null)
            cursors.add(queries[i].table);
        }
      }// end of synchronized (counter)
    }// result is from multiple stations
    // Only queries that produced a table contribute. A failed station simply adds no rows.
    return new ConsolidatedCursor((BITable[])cursors.trim(), sortColIndex, ascending, filter);
  }

  /**
   *  Return all of the subordinates on this station that match
   *  the station filter and provide the necessary service types.
   */
  protected BINiagaraStation[] getSubordinateStations(BStringFilter stationFilter, Context cx)
  {
    // A null or empty list of service types means every subordinate that passes the station filter
    // is included.
    BTypeSpec[] serviceTypes = subordinateServiceTypes();
    int len = serviceTypes != null ? serviceTypes.length : 0;
    BNiagaraNetwork nn =
      (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
    Array subordinates = new Array(BINiagaraStation.class);
    SysDefSession sysDef = nn.createSysDefSession(cx);
    try
    {
      BINiagaraStation me = sysDef.getLocalStation();
      BINiagaraStation[] subs = sysDef.getSubordinates(me);
      for (int i=0; i<subs.length; i++)
      {
        if (stationFilter == null || stationFilter.accept(BString.make(subs[i].getStationName())))
        {
          Array services = sysDef.getServices(subs[i]);
          boolean add = true;
          for (int j=0; j<len; j++)
          {
            // A subordinate is kept only if it has every listed service type; one missing type
            // excludes it.
            if (!services.contains(serviceTypes[j]))
            {
              add = false;
              break;
            }
          }
          if (add)
            subordinates.add(subs[i]);
        }
      }
    }
    finally
    {
      // The SysDefSession is always closed, even when the lookup throws.
      sysDef.close();
    }
    return (BINiagaraStation[])subordinates.trim();
  }


  /////////////////////////////////////////////////////////////////////////
  // lease the components of a result table
  /////////////////////////////////////////////////////////////////////////
  
  static void leaseTableContents(BITable table)
  {
    // Leases every component row so it stays resolved while the results are in use. Non-component
    // rows are ignored, and failures are printed without stopping the caller.
    try
    {
      if (table == null)
        return;
      Cursor cursor = table.cursor();
      while (cursor.next())
      {
        BObject obj = (BObject)cursor.get();
        if (obj != null && obj.isComponent())
          obj.asComponent().lease();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);
    // Moves the consolidated query view to the top, so it becomes the default view.
    list.toTop("entsecHx:HxConsolidatedQueryView");
    return list;
  }

  @Override
  public BIcon getIcon()
  {
    return icon;
  }
  
  private static final BIcon icon = BIcon.std("doc.png");

  /////////////////////////////////////////////////////////////////////////
  // Async subordinate query runner
  /////////////////////////////////////////////////////////////////////////
  
  static class StationQuery 
    implements Runnable
  {

    /**
     * Local form: a non-null cQuery marks the runner as the local query.
     */
    StationQuery(  
      BConsolidatedQuery cQuery, BQuery query, BOrd ord, Counter counter, 
      boolean lease, Context cx)
    {
      this.cQuery = cQuery;
      this.query = query;
      this.ord = ord;
      this.counter = counter;
      this.leaseTable = lease;
      this.cx = cx;
    }
    
    /**
     * Subordinate form: cQuery stays null, and the query goes over the station's fox connection.
     */
    StationQuery(  
        String interest, BOrd ord, BNiagaraNetwork nn, BNiagaraStation station, 
        BQuery query, Counter counter, boolean lease, Context cx)
    {
      this.interest = interest;
      this.ord = ord;
      this.nn = nn;
      this.station = station;
      this.query = query;
      this.counter = counter;
      this.leaseTable = lease;
      this.cx = cx;
    }
    
    public void run()
    {
      try
      {
        // if this is the local query
        if (cQuery != null)
        {
          BQueryEngine engine = BQueryEngine.make(cQuery.getComponentSpace());
          table = engine.compile(query, ord).execute(cx);
          if (leaseTable)
            leaseTableContents(table);
        }
        else
        {
          // an async query for the results from the subordinate
          BFoxClientConnection.StringInterest sInterest = new BFoxClientConnection.StringInterest(interest);
          BFoxClientConnection connection = null;
          try
          {
            // connect to the station
            connection = station.getClientConnection();
            // engage the channel
            connection.engageNoRetry(sInterest);
            //get resolve query channel
            BConsolidatedDataChannel channel = (BConsolidatedDataChannel)connection.getChannels().get("consolidatedData", BConsolidatedDataChannel.TYPE);
            // set the request values on the channel and wait for the response
            BPassword password = BPassword.DEFAULT;
            if (cx instanceof HxOp)
              password = PasswordUtil.getSessionPassword((HxOp)cx);
            // Without an Hx context the default password is sent. A null context sends a null
            // user.
            table = channel.resolveQuery(query, ord, cx != null ? cx.getUser() : null, password, leaseTable);
    
          }
          catch (Exception e)
          {
            String stationName = station != null ? station.getName() : "null";
            // Errors are told apart by their message text. "this is not allowed" is logged at
            // SEVERE. Authentication failures drop the session password and are not logged.
            // Anything else is logged only at FINE.
            if ( e.toString().indexOf( "this is not allowed" ) > -1 )
              LOG.log( Level.SEVERE, "Failure running query against "+stationName, e );
            else if ( e.toString().indexOf("javax.baja.security.AuthenticationException") > -1 )
            {
              if (cx instanceof HxOp)
                PasswordUtil.removeSessionPassword((HxOp)cx);
            }
            else if (LOG.isLoggable(Level.FINE)) 
              LOG.log(Level.FINE, "Failure running query against "+stationName, e);
          } 
          finally
          {
            // Disengages only if a connection was obtained; the interest stays engaged for the
            // length of the request.
            if (connection != null)
              connection.disengage(sInterest);
          }
        } 
      }
      catch (Exception e)
      {
        if (LOG.isLoggable(Level.FINE))
        {
          if (cQuery != null)
            LOG.log(Level.FINE, "Failed running local query", e);
          else
          {
            String stationName = station != null ? station.getName() : "null";
            LOG.log(Level.FINE, "Failed running query against "+stationName, e);
          }
        }
      }
      finally
      {
        // success or failure, decrement the count and notify if it is 0
        synchronized (counter)
        {
          // Decrements in finally so the waiting thread is released even when a query throws.
          // Without this, doConsolidatedQuery would wait forever.
          counter.count--;
          if (counter.count < 1)
            counter.notifyAll();
        }
      }
    }
    
    // the returned table
    BITable table = null;
    //used to run the local query
    BConsolidatedQuery cQuery = null;
    // the query ord and query for the subordinate
    BQuery query = null;
    BOrd ord = null;
    // a conditional count to determine how many connections have completed
    Counter counter = null;
    // interest to use
    String interest = null;
    // the niagara network service
    BNiagaraNetwork nn = null;
    // the station to target in order to run the query
    BNiagaraStation station = null;
    // determine if the result table should be leased
    boolean leaseTable = false;
    // the context of the caller
    Context cx = null;
    
  }

  /////////////////////////////////////////////////////////////////////////
  // Conditional count bean
  /////////////////////////////////////////////////////////////////////////
    
  static class Counter 
  {
    /**
     * Shared between the caller and all runners. Read and write count only while holding this
     * object's lock.
     */
    Counter(int count) { this.count = count; }
    int count = 0;
  }

  /////////////////////////////////////////////////////////////////////////
  // Cursor merging the rows of several result tables
  /////////////////////////////////////////////////////////////////////////

  static class ConsolidatedCursor 
    extends AbstractCursor
  {
    /**
     * Merges the tables by repeatedly taking the best head row among them. The output is in sort
     * order only if each table is already sorted on the same column. With a negative sortColIndex,
     * the tables come out one after another in array order, with the local station first when it
     * was queried.
     */
    ConsolidatedCursor(BITable[] tables, int sortColIndex, boolean ascending, IFilter filter)
    {
      this.tables = tables;
      this.sortCol = sortColIndex;
      this.sortAsc = ascending;
      this.filter = filter;
      int len = tables != null ? tables.length : 0;
      cursors = new Cursor[len];
      randomAccessTables = new BIRandomAccessTable[len];
      recs = new BConsolidatedRow[len];
      cursorEmpty = new boolean[len];
      // A MAX_RESULT_SIZE of 0 or less turns off the row limit.
      checkThreshold = BActivityMonitor.MAX_RESULT_SIZE > 0;
      currentRow = new int[len];
      for (int i=0; i<len; i++)
      {
        currentRow[i] = -1;
        // Each table is walked by a cursor for the filter and the merge. Cells are read back by
        // row index from its slurped random-access form.
        cursors[i] = tables[i].cursor();
        randomAccessTables[i] = Tables.slurp(tables[i]);
      }
    }
    
    public Context getContext()
    {
      // With no tables there is no context to return.
      if (cursors.length < 1)
        return null;
      try
      {
        return cursors[0].getContext();
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
      return null;
    }

    public boolean advanceCursor()
    {
      BConsolidatedRow nextRec = null;
      int nextRecIdx = -1;
      // the rec we are using to determine the next value
      int indexToNull = -1;
      // At most one pending row is buffered per table. Only the table whose row is handed out has
      // its buffer cleared, so the others are compared again on the next call.
      for (int i=0; i<recs.length; i++)
      {
        if (cursorEmpty[i])
          continue;
        if (recs[i] == null)
        {
          // attempt to retrieve the next rec that passes
          // a non-null value indicates there is another that passes
          boolean foundNext = false;
          while (!foundNext && cursors[i].next())
          {
            BObject obj = (BObject)cursors[i].get();
            if (filter == null || filter.accept(obj))
            {
              if ( checkThreshold ) {
                // The limit is checked before counting, so a maximum of 100 lets 101 rows be
                // fetched and ends the merge at the 102nd. Rows buffered from other tables count
                // too, even before they are returned.
                if ( count > BActivityMonitor.MAX_RESULT_SIZE )
                  return false;
                count++;
              }
              
              currentRow[i] += 1;
              
              recs[i] = new BConsolidatedRow(obj, currentRow[i], tables[i], randomAccessTables[i]);
              foundNext = true;
              break;
            }
            // rejected rows still occupy a row index in the table
            currentRow[i] += 1;
          }
          if (!foundNext)
          {
            recs[i] = null;
            cursorEmpty[i] = true;
            continue;
          }
        }
        if (recs[i] != null)
        {
          if (nextRec != null)
          {
            if (sortCol >= 0)
            {
              int comparison = SortUtil.compare(getColVal(recs[i],currentRow[i], sortCol), getColVal(nextRec,nextRecIdx, sortCol));
              // On ties the earlier table keeps its place, because only a strictly better row
              // replaces the current pick.
              if ((sortAsc && comparison < 0) || !sortAsc && comparison > 0)
              {
                nextRec = recs[i];
                nextRecIdx = currentRow[i];
                indexToNull = i;
              }
            }
          }
          else
          {
            nextRec = recs[i];
            nextRecIdx = currentRow[i];
            indexToNull = i;
          }
        }
      }
      currentRec = nextRec;
      if (indexToNull >= 0)
      {
        recs[indexToNull] = null;
      }
      return currentRec != null;
    }
    
    /**
     * Drains every source cursor so leased component rows are walked. Always reports no further
     * component.
     */
    public boolean nextComponent()
    {
      Cursor cursor;
      for (int i=0; i<cursors.length; i++)
      {
        // exhaust for lease, in case they are components
        cursor = cursors[i];
        while (cursor.next());
      }
      return false;
    }

    public boolean next(Class cls)
    {
      return nextComponent();
    }

    @SuppressWarnings("unchecked")
    protected BConsolidatedRow doGet()
    {
      // After the merge ends, currentRec is null and the last row handed out is returned again.
      if (currentRec != null)
        iteratorRec = currentRec;
      return iteratorRec;
    }
    
    BITable[] tables;
    Cursor[] cursors;
    BIRandomAccessTable[] randomAccessTables;
    int sortCol;
    boolean sortAsc;
    IFilter filter;
    BConsolidatedRow[] recs;
    boolean[] cursorEmpty;
    boolean checkThreshold;
    int count = 0;
    int[] currentRow;
    BConsolidatedRow currentRec;
    BConsolidatedRow iteratorRec = null;
  }
  
  /**
   * Sorting compares the string form of the cell, not its typed value.
   */
  static Object getColVal(BConsolidatedRow row, int rowIdx, int sortCol)
  {
    BITable table = row.getTable();
    BIRandomAccessTable randomAccessTable = row.getRandomAccessTable();
    Column column = table.getColumns().get(sortCol);
    
    // The sort column is looked up by index in this row's own table, so every merged table must
    // put the sort column at that index.
    Object obj = randomAccessTable.get(rowIdx).cell(column).toString();
    return obj;
  }
  
  public static final Logger LOG = Logger.getLogger("securityUtil.consolidation");
  private static BColumnsProvider defaultColumnsProvider = new BColumnsProvider();
}
