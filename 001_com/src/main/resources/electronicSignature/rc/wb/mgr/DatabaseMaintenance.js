// Alarm database maintenance, protected. This program keeps no alarm database: the records of the alarm operations
// are the histories of SecuredTrendRecordForAlarm, cleared or deleted as in the history database maintenance.
web.define(['module://electronicSignature/rc/wb/mgr/ProtectedDatabaseMaintance.js'], function (history) {
  return history.forRecordType('electronicSignature:SecuredTrendRecordForAlarm');
});
