/*
 * Runs maintenance actions against the station's history database: emptying the records of given
 * histories, deleting histories, and clearing records older than a given time. Each do-method
 * looks up the history service and opens a database connection in try-with-resources, so the
 * connection is closed when the call ends, including on failure. Each method passes its ord list
 * as an array to the matching connection method. Failures inside the try are logged at SEVERE and
 * are not rethrown, so the action caller sees a normal return. clearOldRecords gets its two inputs
 * from child slots of a plain BComponent rather than from a dedicated parameter type.
 */
package com.norderio.ps.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BHistoryService;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrdList;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraActions({
  // The default BOrdList.DEFAULT is the value offered when the action is invoked from a UI without
  // another argument.
  @NiagaraAction(name="clearAllRecords", parameterType = "BOrdList", defaultValue = "BOrdList.DEFAULT"),
  @NiagaraAction(name="deleteHistories", parameterType = "BOrdList", defaultValue = "BOrdList.DEFAULT"),
  @NiagaraAction(name = "clearOldRecords", parameterType = "BComponent", defaultValue = "new BComponent()")
})
public class BHistoryMaintenance extends BComponent {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Action "clearAllRecords"

  /**
   * Slot for the <code>clearAllRecords</code> action.
   * @see #clearAllRecords(BOrdList parameter)
   */
  public static final Action clearAllRecords = newAction(0,BOrdList.DEFAULT,null);
  
  /**
   * Invoke the <code>clearAllRecords</code> action.
   * @see #clearAllRecords
   */
  public void clearAllRecords(BOrdList parameter) { invoke(clearAllRecords,parameter,null); }
  
  //endregion Action "clearAllRecords"


  //region Action "deleteHistories"

  /**
   * Slot for the <code>deleteHistories</code> action.
   * @see #deleteHistories(BOrdList parameter)
   */
  public static final Action deleteHistories = newAction(0,BOrdList.DEFAULT,null);
  
  /**
   * Invoke the <code>deleteHistories</code> action.
   * @see #deleteHistories
   */
  public void deleteHistories(BOrdList parameter) { invoke(deleteHistories,parameter,null); }
  
  //endregion Action "deleteHistories"


  //region Action "clearOldRecords"

  /**
   * Slot for the <code>clearOldRecords</code> action.
   * @see #clearOldRecords(BComponent parameter)
   */
  public static final Action clearOldRecords = newAction(0,new BComponent(),null);

  /**
   * Invoke the <code>clearOldRecords</code> action.
   * @see #clearOldRecords
   */
  public void clearOldRecords(BComponent parameter) { invoke(clearOldRecords,parameter,null); }

  //endregion Action "clearOldRecords"


  //region Type

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHistoryMaintenance.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public void doClearAllRecords (BOrdList ordList) {

    // The service lookup sits outside the try, so any exception it raises goes to the action
    // caller instead of being logged.
    BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDb = historyService.getDatabase();
    // A null context is passed to getDbConnection, and the connection is closed automatically when
    // the block exits.
    try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
      conn.clearAllRecords(ordList.toArray());

    } catch(Exception e) {
      log.log(Level.SEVERE,  "Error while while ClearAllRecords.", e);
    }
  }

  // Works like doClearAllRecords, but it removes the histories themselves rather than only their
  // records.
  public void doDeleteHistories (BOrdList ordList) {

    BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDb = historyService.getDatabase();

    try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
      conn.deleteHistories(ordList.toArray());

    } catch(Exception e) {
      log.log(Level.SEVERE,  "Error while while DeleteHistories.", e);
    }
  }

  public void doClearOldRecords(BComponent historyDetailsComp) {

    BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
    BHistoryDatabase historyDb = historyService.getDatabase();
    // These slot reads and casts also run before the try. A missing slot or a wrong type throws to
    // the caller rather than reaching the SEVERE log.
    BOrdList ordList = (BOrdList) historyDetailsComp.get("ordList");
    BAbsTime beforeTime = (BAbsTime) historyDetailsComp.get("beforeTime");

    try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
      // Records older than beforeTime are removed from every history named in the list.
      conn.clearOldRecords(ordList.toArray(), beforeTime);

    } catch(Exception e) {
      log.log(Level.SEVERE,  "Error while while ClearOldRecord.", e);
    }
  }

  //endregion

  protected static final Logger log = Logger.getLogger("electronicSignature:HistoryMaintenance");

}
