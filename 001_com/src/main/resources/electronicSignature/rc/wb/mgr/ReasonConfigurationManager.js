// The reasons of a reason set: ID (given when a reason is added), the reason for a change, and the set's name,
// which a new reason takes from its set.
web.define(['module://electronicSignature/rc/wb/mgr/manager.js'], function (manager) {
  return manager({ type: 'electronicSignature:Reasons', columns: [
    { name: 'reasonID', label: 'ID', readonly: true }, { name: 'reasonForChange', label: 'Reason for change' },
    { name: 'reasonSetName', label: 'Reason set', readonly: true }],
    added: function (set) { return { reasonSetName: web.value(set, 'reasonCollection') }; } });
});
