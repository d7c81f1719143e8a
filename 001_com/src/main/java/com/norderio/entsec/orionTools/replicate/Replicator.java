/*
 * Copies Orion database records between the supervisor's Orion app and a remote station's Orion
 * app, which is reached through a Fox proxy session. Pull helpers read changed rows or deletion
 * rows from the station and apply them to the supervisor; push helpers do the reverse, optionally
 * only for one station. Subclasses supply the two apps and the replication and cleanup steps,
 * while this class opens and closes a short-lived station session around each call. The caller
 * must open the supervisor session first and set repStartTime through beforeReplicate or
 * setRepStartTime, since every timestamp query binds it. Types registered as version-safe skip
 * batch statements and go one by one through the persist and delete actions of a program
 * component.
 */
package com.norderio.entsec.orionTools.replicate;

import com.tridium.file.types.bog.BBogFile;
import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.priv.fox.BFoxOrionDatabase;
import com.tridium.orion.priv.fox.BFoxOrionSpace;
import com.tridium.orion.priv.util.CountingUtil;
import com.tridium.orion.sql.BatchStatement;
import com.tridium.program.BProgram;
import com.tridium.util.EscUtil;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.orionTools.BAppTable;
import com.norderio.entsec.securityUtil.BSafeSimpleJob;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

import javax.baja.fox.BFoxProxySession;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

public abstract class Replicator implements Comparable {
    // --- abstract methods
    protected abstract BAbstractOrionApp getSupervisorOrionApp();
    protected abstract BOrd getJaceOrionAppOrd();

    /**
     * Runs the subclass's replication using the station session that replicate opens and closes;
     * the supervisor session comes from getSupervisorSession.
     */
    protected abstract void doReplicate(OrionSession jaceSession, BAbsTime timestamp, String stationName, boolean replicateFromJace, BSafeSimpleJob job, BFacets info) throws Exception;
    protected abstract void doCleanSupervisorDeletionTable(BAbsTime timestamp) throws Exception;
    protected abstract void doCleanJaceDeletionTable(OrionSession jaceSession, BAbsTime timestamp) throws Exception;

    /**
     * Must be called before any helper that reads the supervisor session; a second call replaces
     * the field without closing the earlier session.
     */
    public final void openSupervisorSession() {
        supSession = makeOrionSession(getSupervisorOrionApp());
    }

    /**
     * Subclasses overriding this should keep the assignment, because every persist query binds
     * repStartTime as its second parameter.
     */
    protected void beforeReplicate(BAbsTime begin) throws Exception {
        repStartTime = begin;
    }

    /**
     * Safe to call twice: after the first close the field is null and the check skips the close.
     */
    public final void closeSupervisorSession() {
        if (supSession != null) {
            supSession.close();
            supSession = null;
        }
    }

    /**
     * Resolves the station app through the proxy, leases it, and opens a session tagged as
     * replicating. The session is closed in the finally block even when doReplicate throws, so no
     * station session outlives one call.
     */
    public final void replicate(
            BFoxProxySession jaceProxy,
            BAbsTime timestamp,
            String stationName,
            boolean replicateFromJace,
            BSafeSimpleJob job, BFacets info) throws Exception {

        OrionSession jaceSession = null;
        try {
            BAbstractOrionApp jaceApp = (BAbstractOrionApp) getJaceOrionAppOrd().get(jaceProxy);
            jaceApp.lease();

            jaceSession = makeOrionSession(jaceApp);
            doReplicate(jaceSession, timestamp, stationName, replicateFromJace, job, info);

        } finally {
            if (jaceSession != null) {
                jaceSession.close();
                jaceSession = null;
            }
        }
    }

    /**
     * Same session handling as replicate, but runs the subclass's deletion-table cleanup on the
     * station.
     */
    public final void cleanJaceDeletionTable(BFoxProxySession jaceProxy, BAbsTime timestamp) throws Exception {
        OrionSession jaceSession = null;
        try {
            BAbstractOrionApp jaceApp = (BAbstractOrionApp) getJaceOrionAppOrd().get(jaceProxy);
            jaceApp.lease();

            jaceSession = makeOrionSession(jaceApp);
            doCleanJaceDeletionTable(jaceSession, timestamp);

        } finally {
            if (jaceSession != null) {
                jaceSession.close();
                jaceSession = null;
            }
        }
    }

    /**
     * Station to supervisor for changed rows: the caller's sql must have exactly two placeholders,
     * bound in order to timestamp and repStartTime. Each row is copied into a fresh instance of
     * its own Orion type before batching, so the supervisor never receives the station's object.
     */
    protected final void pullPersist(OrionSession jaceSession, BAbsTime timestamp, OrionType type, String sql, OrionSession superSession) throws Exception {
        logTrace("pullPersist begin " + type);
        OrionCursor jaceCursor = jaceSession.select(type, sql, new BSimple[] {timestamp, repStartTime});
        BatchStatement supPersist = superSession.batchPersist(type);
        supPersist.setChunkSize(CHUNK_SIZE);
        while (jaceCursor.next()) {
            BReplicableObject obj = (BReplicableObject) jaceCursor.get();
            BReplicableObject newObj = (BReplicableObject) obj.getOrionType().getInstance();
            newObj.copyFrom(obj);
            supPersist.add(newObj);

            // The batch is executed early once it holds more than EXECUTE_SIZE entries (10001 with
            // the default), so large result sets are sent before the cursor ends.
            if (supPersist.size() > EXECUTE_SIZE) {
                supPersist.execute();
            }
        }

        logTrace("pullPersist execute " + supPersist.size());
        // Sends whatever remains after the last early execute; with no rows the batch is still
        // executed once while empty.
        supPersist.execute();
        logTrace("pullPersist end");
    }

    /**
     * Reads deletion rows on the station whose delTypeSpec matches this type and whose
     * lastModified is after timestamp; there is no upper bound at repStartTime. Each row is
     * rebuilt into a key-only record of the type and deleted on the supervisor.
     */
    protected final void pullDelete(OrionSession jaceSession, BAbsTime timestamp, OrionType type, OrionSession superSession) throws Exception {
        logTrace("pullDelete begin " + type);
        OrionCursor jaceCursor = jaceSession.select(TYPE_D, SQL_D, new BSimple[] {type.getTypeSpec(), timestamp});
        BatchStatement supDelete = superSession.batchDelete(type);
        supDelete.setChunkSize(CHUNK_SIZE);
        while (jaceCursor.next()) {
            BDeletion del = (BDeletion) jaceCursor.get();
            BReplicableObject newObj = createRecordFromDeletion(del, type);
            supDelete.add(newObj);

            if (supDelete.size() > EXECUTE_SIZE) {
                supDelete.execute();
            }
        }

        logTrace("pullDelete execute " + supDelete.size());
        supDelete.execute();
        logTrace("pullDelete end");
    }

    /**
     * Supervisor to station for changed rows, with the same two-placeholder sql contract as
     * pullPersist. Each row is rebuilt through cloneRecord, so only frozen properties reach the
     * station.
     */
    protected final void pushPersist(OrionSession jaceSession, BAbsTime timestamp, OrionType type, String sql, OrionSession superSession) {
        logTrace("pushPersist begin " + type);
        OrionCursor cursor = superSession.select(type, sql, new BSimple[] {timestamp, repStartTime});

        // Version-safe types return here and skip the batch statement entirely.
        if (versionSafeTypes.contains(type)) {
           BProgram program = getVersionSafeDbOrionSession(jaceSession);
           while(cursor.next()) {
               persistVersionSafe((BOrionObject) cursor.get(), program);
           }
           return;
        }

        BatchStatement jacePersist = jaceSession.batchPersist(type);
        jacePersist.setChunkSize(CHUNK_SIZE);
        while (cursor.next()) {
            BIOrionObject obj = (BIOrionObject) cursor.get();
            BReplicableObject newObj = cloneRecord(obj, type);
            jacePersist.add(newObj);

            if (jacePersist.size() > EXECUTE_SIZE) {
                jacePersist.execute();
            }
        }

        logTrace("pushPersist execute " + jacePersist.size());
        jacePersist.execute();
        logTrace("pushPersist end");
    }

    /**
     * Supervisor to station for deletions, using the same SQL_D query as pullDelete but run on the
     * supervisor.
     */
    protected final void pushDelete(OrionSession jaceSession, BAbsTime timestamp, OrionType type, OrionSession superSession) throws Exception{
        logTrace("pushDelete begin " + type);
        OrionCursor supCursor = superSession.select(TYPE_D, SQL_D, new BSimple[] {type.getTypeSpec(), timestamp});

        // In this path each selected deletion row is handed as-is to the program's delete action,
        // without being rebuilt through createRecordFromDeletion.
        if (versionSafeTypes.contains(type)) {
           BProgram program = getVersionSafeDbOrionSession(jaceSession);
            while(supCursor.next()) {
                deleteVersionSafe((BOrionObject) supCursor.get(), program);
            }
            return;
        }

        BatchStatement jaceDelete = jaceSession.batchDelete(type);
        jaceDelete.setChunkSize(CHUNK_SIZE);
        while (supCursor.next()) {
            BDeletion del = (BDeletion) supCursor.get();
            BReplicableObject newObj = createRecordFromDeletion(del, type);
            jaceDelete.add(newObj);

            if (jaceDelete.size() > EXECUTE_SIZE) {
                jaceDelete.execute();
            }
        }

        logTrace("pushDelete execute " + jaceDelete.size());
        jaceDelete.execute();
        logTrace("pushDelete end");
    }

    protected void persistVersionSafe(BOrionObject o, BProgram program) {
        program.invoke(program.getAction("persist"), o);
    }

    protected void deleteVersionSafe(BOrionObject o, BProgram program) {
        program.invoke(program.getAction("delete"), o);
    }

    /**
     * Finds or installs the DbOrionSession program in the enterprise security service of the
     * station that owns this session, reaching that service through the session's Fox database and
     * space. Any failure, including a failed cast or missing module file, is rethrown as
     * BajaRuntimeException.
     */
    protected BProgram getVersionSafeDbOrionSession(OrionSession jaceSession) {
        try {
            BFoxOrionDatabase db = (BFoxOrionDatabase) jaceSession.getOrionDatabase();
            BEnterpriseSecurityService service =
                    (BEnterpriseSecurityService) ((BFoxOrionSpace)db.getOrionSpace()).getFoxSession().getService(BEnterpriseSecurityService.TYPE);
            service.lease();

            BProgram program = (BProgram) service.get("DbOrionSession");
            if (program != null) {
                program.lease();
                return program;
            } else {
                // When absent, a copy of the first component in the module's bog file is added
                // under the same name.
                BBogFile file = (BBogFile) BOrd.make("module://entsec/rc/DbOrionSession.bog").get();
                program = (BProgram) file.readComponents().getValue(0).asComponent().newCopy();
                service.add("DbOrionSession", program, 7);
                // Read back by name so the returned and leased program is the one now held by the
                // service.
                program = (BProgram) service.get("DbOrionSession");
                program.lease();
                return program;
            }
        } catch (Exception e) {
            throw new BajaRuntimeException(e.getMessage(), e);
        }
    }

     /**
      * Pushes supervisor rows selected for one station, using getCursor so the sql must have 2 ×
      * numTimestamps + 1 placeholders. Nothing is pushed when stationName is this station's own
      * name.
      */
     protected final void pushPersistPerJace(OrionSession jaceSession, BAbsTime timestamp, int numTimestamps, String stationName, OrionType type, String sql, boolean insertOnly, OrionSession superSession) {
        if (stationName.equals(Sys.getStation().getStationName())) {
            return;
        }

        OrionCursor supCursor = getCursor(timestamp, numTimestamps, stationName, type, sql, superSession);

        if (versionSafeTypes.contains(type)) {
           BProgram program = getVersionSafeDbOrionSession(jaceSession);
           while(supCursor.next()) {
               persistVersionSafe((BOrionObject) supCursor.get(), program);
           }
           return;
        }

        // Insert-only mode checks each record separately and inserts only those not already on the
        // station; existing station rows are left unchanged.
        if (insertOnly) {
            logTrace("pushPersistPerJace schedules begin " + type);
            while (supCursor.next()) {
                BIOrionObject supRec = (BIOrionObject) supCursor.get();
                BReplicableObject clonedObj = cloneRecord(supRec, type);

                if (!jaceSession.exists(clonedObj)) {
                    jaceSession.insert(clonedObj);
                }
            }
            logTrace("pushPersistPerJace schedules end");
        } else {
            logTrace("pushPersistPerJace begin " + type);
            BatchStatement jacePersist = jaceSession.batchPersist(type);
            jacePersist.setChunkSize(CHUNK_SIZE);
            while (supCursor.next()) {
                BIOrionObject supRec = (BIOrionObject) supCursor.get();
                BReplicableObject clonedObj = cloneRecord(supRec, type);

                jacePersist.add(clonedObj);

                if (jacePersist.size() > EXECUTE_SIZE) {
                    jacePersist.execute();
                }
            }

            logTrace("pushPersistPerJace execute " + jacePersist.size());
            jacePersist.execute();
            logTrace("pushPersistPerJace end");
        }
    }

    /**
     * Pushes the map's values as-is, with no cloning; keys are ignored. A null or empty map
     * returns before any batch is created.
     */
    protected final void pushPersistPerJace(OrionSession jaceSession, HashMap map, String stationName, OrionType type, OrionSession superSession) {
        if (stationName.equals(Sys.getStation().getStationName())) {
            return;
        }

        if (map==null||map.isEmpty()) {
            return;
        }

        logTrace("pushPersistPerJace2 begin "+type);

        BatchStatement jacePersist = jaceSession.batchPersist(type);
        jacePersist.setChunkSize(CHUNK_SIZE);
        Collection collection = map.values();
        Iterator iterator = collection.iterator();

        BReplicableObject obj;
        while(iterator.hasNext()) {
            obj = (BReplicableObject)iterator.next();
            jacePersist.add(obj);

            if (jacePersist.size() > EXECUTE_SIZE) {
                jacePersist.execute();
            }
        }

        logTrace("pushPersistPerJace2 execute "+jacePersist.size());
        jacePersist.execute();
        logTrace("pushPersistPerJace2 end");
    }

    /**
     * Pushes already-built records as-is; unlike the map variant there is no null or empty check,
     * and an empty array still runs one empty execute.
     */
    protected final void pushPersistPerJace(OrionSession jaceSession, Array records, String stationName, OrionType type, OrionSession superSession) {
        if (stationName.equals(Sys.getStation().getStationName())) {
            return;
        }

        BatchStatement jacePersist = jaceSession.batchPersist(type);
        jacePersist.setChunkSize(CHUNK_SIZE);
        Iterator iterator = records.iterator();

        while(iterator.hasNext()) {
            BReplicableObject obj = (BReplicableObject)iterator.next();
            jacePersist.add(obj);

            if (jacePersist.size() > EXECUTE_SIZE) {
                jacePersist.execute();
            }
        }

        jacePersist.execute();
    }

    // Same as above, but persists each record on its own without a batch.
    protected final void pushPersistPerJaceNoBatch(OrionSession jaceSession, Array records, String stationName, OrionType type, OrionSession superSession) {
        // Skipped for the local station, as in the other per-station variants.
        if (stationName.equals(Sys.getStation().getStationName())) {
            return;
        }

        Iterator iterator = records.iterator();
        while(iterator.hasNext()) {
            BReplicableObject obj = (BReplicableObject)iterator.next();
            jaceSession.persist(obj);
        }

    }

    // --- helpers
    protected static final BReplicableObject createRecordFromDeletion(BDeletion del, OrionType type) throws Exception {
        // Re-build object from the 'delKey'.
        BReplicableObject obj = (BReplicableObject) type.getTypeSpec().getInstance();
        // delKey has the form key=value;key=value. For example a key of two pairs sets two
        // properties, each value unescaped and decoded through its property's default value.
        String[] kv = TextUtil.split(del.getDelKey(), ';');


        for (int j=0; j < kv.length; j++) {
            String[] tokens = TextUtil.split(kv[j], '=');
            String k = tokens[0];
            String v = ESC.unescape(tokens[1]);

            // Each key must name a property of the type whose default value is a BSimple,
            // otherwise the lookup or cast fails.
            Property prop = obj.getProperty(k);
            BValue val = (BValue) ((BSimple) prop.getDefaultValue()).decodeFromString(v);
            obj.init(prop, val);
        }

        // The decoded object is copied into a fresh instance of its Orion type, so the caller gets
        // an object separate from the one used for decoding.
        BReplicableObject newObj = (BReplicableObject) obj.getOrionType().getInstance();
        newObj.copyFrom(obj);

        return newObj;
    }

    /**
     * Builds 2 × numTimestamps + 1 parameters: even slots get timestamp, odd slots get
     * repStartTime, and the last slot is then replaced by the station name. For example
     * numTimestamps 2 gives timestamp, repStartTime, timestamp, repStartTime, stationName. With 0
     * only the station name is bound.
     */
    protected final OrionCursor getCursor(BAbsTime timestamp, int numTimestamps, String stationName, OrionType type, String sql, OrionSession superSession) {
        int noOfParams = (numTimestamps*2)+1;
        BSimple[] params = new BSimple[noOfParams];

        for (int i=0; i < noOfParams; i++) {
            params[i] =  (i & 0x1) == 0 ? timestamp : repStartTime;
        }

        params[noOfParams-1] = BString.make(stationName);
        return superSession.select(type, sql, params);
    }

    /**
     * Same layout as getCursor, but slot 0 is forced to BAbsTime.DEFAULT. For example
     * numTimestamps 1 gives DEFAULT, repStartTime, stationName. With numTimestamps 0 the single
     * slot ends up DEFAULT, not the station name.
     */
    protected final OrionCursor getCursorForThreat(BAbsTime timestamp, int numTimestamps, String stationName, OrionType type, String sql, OrionSession superSession) {
        int noOfParams = (numTimestamps*2)+1;
        BSimple[] params = new BSimple[noOfParams];

        for (int i=0; i < noOfParams; i++) {
            params[i] =  (i & 0x1) == 0 ? timestamp : repStartTime;
        }

        params[noOfParams-1] = BString.make(stationName);
        params[0] = BAbsTime.DEFAULT; // for threats the first timestamp is DEFAULT (the smallest timestamp)

        return superSession.select(type, sql, params);
    }

    /**
     * Opens a session whose context carries a REPLICATING facet set to true, so code reading the
     * context can tell replication writes apart.
     */
    public static final OrionSession makeOrionSession(BAbstractOrionApp app) {
        return app.createSession(new BasicContext((Context) null, BFacets.make(REPLICATING, true)));
    }

    /**
     * Same, but the facet key has the station name appended to REPLICATING, giving one distinct
     * key per station.
     */
    public static final OrionSession makeOrionSession(BAbstractOrionApp app, String stationName) {
        return app.createSession(new BasicContext((Context) null, BFacets.make(REPLICATING+stationName, true)));
    }

    /**
     * Copies only the target type's frozen properties, read from the source by name, so the source
     * may be any Orion object that has those property names.
     */
    protected static final BReplicableObject cloneRecord(BIOrionObject from, OrionType type) {
        BReplicableObject to = (BReplicableObject) type.getInstance();
        Property[] frozen = to.getFrozenPropertiesArray();

        for (int i=0; i<frozen.length; i++) {
            to.set(frozen[i], from.get(frozen[i].getName()));
        }

        return to;
    }

    /**
     * Treats every character except ';' as a valid start and part character, matching the ';'
     * separator that createRecordFromDeletion splits delKey on.
     */
    private static final EscUtil ESC = new EscUtil() {
        public boolean isStart(int c) {
            return c != ';';
        }

        public boolean isPart(int c) {
            return c != ';';
        }
    };

    // --- SUPERVISOR
    private static final String LAST_MODIFIED = BDeletion.lastModified.getName();

    // Table 'D'
    private static final OrionType TYPE_D = BDeletion.ORION_TYPE;
    private static final String D = BAppTable.getTableName(TYPE_D);
    private static final String DEL_TYPE_SPEC = BDeletion.delTypeSpec.getName();
    /**
     * Two parameters: the type spec of the deleted records, then a lower bound on lastModified.
     */
    protected static final String SQL_D = "select * from " + D + " where " + DEL_TYPE_SPEC + " = ? and " + LAST_MODIFIED + " > ?";

    protected final OrionSession getSupervisorSession() {
        return supSession;
    }
    /**
     * Counts deletion rows through the supervisor session, so openSupervisorSession must have been
     * called.
     */
    public int getSupervisorDeletionTableCount() {
        return CountingUtil.getCount(BDeletion.ORION_TYPE, supSession);
    }

    /**
     * These are static and not final, so changing them affects every Replicator in the station.
     */
    public static String REPLICATING = "REPLICATING";
    public static int CHUNK_SIZE = 500;
    public static int EXECUTE_SIZE = 10000;

    /**
     * Removes deletion rows with lastModified strictly earlier than timestamp; rows stamped
     * exactly at timestamp are kept.
     */
    protected static final void cleanDeletionTable(OrionSession session, BAbsTime timestamp) {
        String sql = makeCleanSql();
        BSimple[] params = {timestamp};
        session.delete(sql, params);
    }

    private static final String makeCleanSql() {
        String tableName = BAppTable.getTableName(BDeletion.ORION_TYPE);
        String lastModified = BDeletion.lastModified.getName();

        StringBuffer sb = new StringBuffer();
        sb.append("delete from ").append(tableName + " where ");
        sb.append(lastModified).append(" < ?");
        return sb.toString();
    }

    /**
     * Callers build the message before this check, so it only saves the log call itself.
     */
    protected final void logTrace(String msg) {
        if (BReplicationService.LOG.isLoggable(Level.FINE)) {
            BReplicationService.LOG.fine(msg);
        }
    }

    /**
     * Clearing returns every type to the batch paths in the push helpers.
     */
    public void clearVersionSafe() {
        versionSafeTypes.clear();
    }

    public void addVersionSafeType(OrionType orionType) {
        versionSafeTypes.add(orionType);
    }

    protected void setRepStartTime(BAbsTime startTime) {
        this.repStartTime = startTime;
    }

   /**
    * Types listed here are pushed through the DbOrionSession program instead of batch statements;
    * only the push helpers consult it.
    */
   private HashSet versionSafeTypes = new HashSet();

   /**
    * Upper time bound bound into persist and per-station queries; it stays null until
    * beforeReplicate or setRepStartTime sets it.
    */
   protected BAbsTime repStartTime;
    /**
     * Owned by this instance: set by openSupervisorSession and reset to null by
     * closeSupervisorSession.
     */
    private OrionSession supSession = null;

}
