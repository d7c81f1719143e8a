// The reason sets of the e-signature configuration: the ID (two letters and three digits, given when a set is added)
// and the name of the set, which the station validates.
web.define(['module://electronicSignature/rc/wb/mgr/manager.js'], function (manager) {
  return manager({ type: 'electronicSignature:ReasonSet', columns: [
    { name: 'reasonSetID', label: 'ID', readonly: true }, { name: 'reasonCollection', label: 'Reason set' }] });
});
