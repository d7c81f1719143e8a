/*
 * Keeps one history per record type for an activity service and mirrors each history's config in a
 * historyConfig folder on the service component. The constructor makes sure that folder is a
 * BSecHistorySourceFolder, moving configs out of an older plain folder, then opens or creates each
 * history and brings its config's id, source and time zone in line with this station. append finds
 * the history for a record's type, makes sure its config exists, moves out-of-order records to the
 * last timestamp, appends the record, stores the last timestamp on the config and passes the
 * record through any converter to the activity service. One connection opened in the constructor
 * is kept for config work, while append and getRecordCount open and close their own.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.sys.Nre;

import java.util.HashMap;

import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryDeletedException;
import javax.baja.history.HistoryException;
import javax.baja.history.HistoryNotFoundException;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.security.AuditEvent;
import javax.baja.security.Auditor;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 * HistoryManager keeps the histories and their configurations for an activity service.
 */
public class HistoryManager
{

////////////////////////////////////////////////////////////////
// Construction.
////////////////////////////////////////////////////////////////

  public HistoryManager(BIActivityService activityService,
                        Type[] historyTypes)
  {
    // With no converters, append never fires activity records.
    this(activityService, historyTypes, null);
  }

  public HistoryManager(BIActivityService activityService,
                        Type[] historyTypes,
                        HistoryConverter[] converterArray)
  {
    this.activityService = activityService;
    // The same object is used as a component, so the activity service passed in must be a
    // BComponent.
    this.service = (BComponent)activityService;
    // Both maps are keyed by record Type, so a record's getType() later finds its history and its
    // converter.
    this.histories = new HashMap();
    this.converters = new HashMap();

    BHistoryService histService =
        (BHistoryService)Sys.getService(BHistoryService.TYPE);
    db = histService.getDatabase();
    // This connection is kept for the life of the manager and used by checkConfigAvailability and
    // historyConfigChanged.
    conn = db.getDbConnection(null);
    
    // A missing folder is created; a folder of another type is replaced, so config changes can be
    // passed up through the new folder when the service is a history source.
    if (service.get("historyConfig") == null)
    {
        BSecHistorySourceFolder folder = new BSecHistorySourceFolder();
        service.add("historyConfig", folder);
    }
    else if (!(service.get("historyConfig") instanceof BSecHistorySourceFolder))
    {
      // move the configs of the old folder into a history source folder
      BSecHistorySourceFolder newFolder = new BSecHistorySourceFolder();
      BFolder oldFolder = (BFolder)service.get("historyConfig");
      // The new folder takes the slot first, leaving the old folder detached but still holding its
      // configs; each config is removed before it is added, because a component can have only one
      // parent.
      service.set("historyConfig", newFolder);
      
      BHistoryConfig[] configs = (BHistoryConfig[])oldFolder.getChildren(BHistoryConfig.class);
      for (int i = 0; i< configs.length;i++)
      {
        String name = configs[i].getName();
        oldFolder.remove(name);
        newFolder.add(name, configs[i]);
      }
    }

    String station = Sys.getStation().getStationName();
    for (int i = 0; i < historyTypes.length; ++i)
    {
      
      // Each history is named after its record type's name, is created under the local station and
      // uses that type's spec.
      BIHistory history = getHistory(db, station, historyTypes[i].getTypeName(), historyTypes[i].getTypeSpec());
      histories.put(historyTypes[i], history);
      // A given converter array needs an entry for every history type; a null entry means that
      // type has no converter.
      if (converterArray != null){
        converters.put(historyTypes[i], converterArray[i]);
      }
      checkConfigAvailability(history);
    }
    
    
  }
  
  /**
   * Get the BIHistory for a history table.
   */
  private BIHistory getHistory(BHistoryDatabase db, String station, String name, BTypeSpec spec)
  {

    BHistoryId id = BHistoryId.make(station, name);
    HistoryDatabaseConnection conn = db.getDbConnection(null);
    try
    {
      // A missing history is created with room for 2000 records in the local time zone; an
      // existing one keeps its settings.
      if (!conn.exists(id))
      {
        BHistoryConfig cfg = new BHistoryConfig(id, spec);
        cfg.setCapacity(BCapacity.makeByRecordCount(2000));
        cfg.setTimeZone(BTimeZone.getLocal());
        conn.createHistory(cfg);
      }
  
      // The connection is closed in finally whether the history already existed, was created here
      // or an exception escaped.
      return conn.getHistory(id);
    }
      finally { if (conn != null) conn.close(); }
  }
  
  private void checkConfigAvailability(BIHistory history)
  {

    // The folder keeps one config per history, found by history name; a missing one is seeded from
    // the history's own config.
    String historyName = history.getId().getHistoryName();
    BValue historyConfig = service.get("historyConfig").asComponent().get(historyName);
     
    if (historyConfig == null)
    {
      service.get("historyConfig").asComponent().add(historyName, history.getConfig());
    }

    BHistoryConfig cfg = (BHistoryConfig) service.get("historyConfig").asComponent().get(historyName);
    BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), historyName);
    // The id is reset to the current station name, so after a station rename the config points at
    // a history under the new name, which is created just below if it is missing.
    cfg.setId(id);

    if (!conn.exists(id))
    {
      conn.createHistory(cfg);
    }
    // The source is the config's own slot path in the station, so the folder entry stands as the
    // history's source.
    BOrdList ordList = BOrdList.make("station:|" + cfg.getSlotPathOrd());
    BTimeZone timeZone = BTimeZone.getLocal();
    
    // Source and time zone are changed only when they differ, but reconfigureHistory still runs on
    // every call.
    if (!ordList.equals(cfg.getSource()))
    {
      cfg.setSource(BOrdList.make("station:|" + cfg.getSlotPathOrd().toString()));
    }
    if (!timeZone.equals(cfg.getTimeZone()))
    {
      cfg.setTimeZone(BTimeZone.getLocal());
    }
    conn.reconfigureHistory(cfg);
  }
  
  /**
   * Ensure that the history configuration is setup correctly
   * to match the current history source.
   */
  public BHistoryConfig getOrCreateHistoryConfig(BIHistory history)
  throws HistoryException
  {
    BHistoryConfig config = null;
    try
    { 
      config = history.getConfig(); 
    }
    catch (HistoryException e) 
    {
      // Only a deleted or missing history is repaired, by rebuilding its config through
      // checkConfigAvailability and reading it again; other history errors, and any failure of the
      // second read, reach the caller.
      if ((e instanceof HistoryDeletedException) || 
          (e instanceof HistoryNotFoundException)) 
      {
        try
        {
          checkConfigAvailability(history);
          config = history.getConfig();
        }
        catch (HistoryException ex)
        {
          throw ex;
        }
      }
      else 
        throw e; 
    }
    return config;
  }

////////////////////////////////////////////////////////////////
// Log
////////////////////////////////////////////////////////////////

  /**
   * Append a record to the log.
   */
  public void append(BHistoryRecord rec)
  {

    // Synchronized on the manager so concurrent appends run one at a time; each call uses its own
    // connection, closed on exit.
    synchronized(this)
    {
      HistoryDatabaseConnection conn = db.getDbConnection(null);
      try
      {
        
          BIHistory history = (BIHistory)histories.get(rec.getType());
          BHistoryConfig config = getOrCreateHistoryConfig(history);
          // The out-of-order check runs before the append so the record is stored with its
          // corrected timestamp.
          outOfOrderCheck(history, config, rec, conn);
          conn.append(history, rec);
          // The slot is added the first time and set on later appends, so it always holds the
          // newest stored time after each append.
          if (config.get("lastTimestamp") == null){
            config.add("lastTimestamp", conn.getLastTimestamp(history), 3);
          }
          else{
            config.set("lastTimestamp", conn.getLastTimestamp(history));
          }
          if (converters != null)
          {
            HistoryConverter converter = (HistoryConverter) converters.get(rec.getType());
            // A type without a converter, or a converter that returns null, fires no activity.
            if (converter != null)
            {
              BActivityRecord a = converter.convert(rec);
              if (a != null)
              {
                activityService.fireNewActivity(a);
              }
            }
          }
        
      }
      finally { if (conn != null) conn.close(); }
      
    }  
  }
    
    
  /**
   * Pushes an edited config to the database through the connection kept since construction.
   */
  public void historyConfigChanged(BHistoryConfig config, Property p)
  {
    conn.reconfigureHistory(config);
  }

  public int getRecordCount(BHistoryId history)
  {
    BHistoryService histService =
      (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // Reassigns the shared db field to the history service's current database; the connection used
    // here is opened and closed locally.
    db = histService.getDatabase();
    HistoryDatabaseConnection conn = db.getDbConnection(null);
    try
    {      
      BIHistory biHistory = conn.getHistory(history);
      // Returns 0 when no history has this id, otherwise the number of stored records.
      if (conn.exists(history)){
        return conn.getRecordCount(biHistory);
      }
      else return 0;
    }
    finally { if (conn != null) conn.close(); }
  }
////////////////////////////////////////////////////////////////
// HistoryConverter
////////////////////////////////////////////////////////////////

  /**
   * HistoryConverter converts history records into activity records
   * when they are appended.
   */
  public static class HistoryConverter
  {
    /**
     * The base converter returns null for every record, so nothing is fired; a subclass that
     * overrides convert decides which records become activity records.
     */
    public BActivityRecord convert(BHistoryRecord record)
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// attributes
////////////////////////////////////////////////////////////////

  private BIActivityService activityService;
  private BComponent service;
  private BHistoryDatabase db;
  private HistoryDatabaseConnection conn;
  private HashMap converters;
  private HashMap histories;
  private Type[] historyTypes;
  
  private static final String FOLDER_NAME = "historyConfig";
  
  /**
   * Moves a record that is older than the last record of the history to the last timestamp,
   * noting its original time in the record's out of order property where possible.
   */
  protected boolean outOfOrderCheck (BIHistory history, BHistoryConfig config, BHistoryRecord rec, HistoryDatabaseConnection conn)
  {
    // Only records implementing BIOutOfOrderHistoryRecord are adjusted; the return value tells
    // whether the timestamp was moved.
    if (!(rec instanceof BIOutOfOrderHistoryRecord)) return false;
    try
    {
      BAbsTime lastTimestamp = conn.getLastTimestamp(history);
      BAbsTime recTimestamp = rec.getTimestamp();
      // An empty history, or a record at or after the last timestamp, is left unchanged.
      if ((lastTimestamp == null) || lastTimestamp.isNull()) return false;
      if (!recTimestamp.isBefore(lastTimestamp)) return false;
      
        StringBuffer sb = new StringBuffer();
        Property property = ((BIOutOfOrderHistoryRecord) rec).getOutOfOrderStringProperty();
        BAbsTime compareTime = recTimestamp.add(BRelTime.makeSeconds(2));
        // A record no more than two seconds behind, or one with no out-of-order property, just
        // takes the last timestamp; for example a record at 10:00:00 with the last at 10:00:01
        // moves silently, while one with the last at 10:00:05 also gets a note.
        if ((property == null) || !compareTime.isBefore(lastTimestamp)){
          rec.setTimestamp(lastTimestamp);
        }
        else{
          // The note is added after the property's current value and holds the original time,
          // formatted in the config's time zone with seconds shown.
          String outOfOrderPropertyValue = rec.get(property).toString();
          sb.append(outOfOrderPropertyValue).append(" ");
          BFacets facets = null;
          try{
            // Errors while building the facets are ignored, and the time is then formatted with
            // whatever facets were built so far, possibly none.
            facets = (BFacets)config.get("timestampFacets");
            BTimeZone timeZone = config.getTimeZone();
            if (facets != null){
              facets = BFacets.make(facets, "TimeZone", timeZone);
              
            }
            else facets = BFacets.make("TimeZone", timeZone);
            facets = BFacets.make(facets, "showSeconds", BBoolean.TRUE);
          }
          catch (Exception e)
          {}
          sb.append(lex.getText("log.append.outOfOrder", new Object[] { recTimestamp.toString(facets)}));
          rec.set(property, BString.make(sb.toString()));
          rec.setTimestamp(lastTimestamp);
        }
        return true;
    }
    catch (Throwable e)
    {
      // Any failure, including during formatting or setting the property, returns false and the
      // record is appended as it stands.
      return false;
    }
  }
  /**
   * Lexicon of the history module, supplying the text of the out-of-order note.
   */
  private static Lexicon lex = Lexicon.make("history");
  
  static public void appendAuditRecord(String operation, SlotPath targetPath, String slotName, String oldValue, String newValue, String username)
  {
    String path = targetPath.toString();
    // For slot-scheme paths only the body is recorded, without the scheme; other schemes keep the
    // full string.
    if (targetPath.getScheme().equals("slot"))
    {
      path = targetPath.getBody();
    }
    AuditEvent event = new AuditEvent(operation, path, slotName, oldValue, newValue, username);
    Auditor auditor = Nre.auditor;
    // When no auditor is installed the event is dropped without error.
    if (auditor != null)
      auditor.audit(event);
  }

}
