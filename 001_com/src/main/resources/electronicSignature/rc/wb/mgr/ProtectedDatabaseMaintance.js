// History database maintenance, protected: the station's histories with their record counts; the checked ones have
// all their records cleared, or those before a time, or are deleted, through the station's history maintenance.
web.define([], function () {
  function maintenance(recordType) {
    return function view(root, cfg) {
      return Promise.all([web.station.find('electronicSignature:HistoryMaintenance'), web.station.histories()]).then(function (r) {
        root.textContent = '';
        if (!r[0].length) return web.say('The station has no history maintenance', true);
        var maintain = r[0][0].ord, boxes = [], before = web.el('input', { type: 'datetime-local', name: 'beforeTime' });
        var rows = r[1].filter(function (h) { return !recordType || h.recordType == recordType; }).map(function (h) {
          var box = web.el('input', { type: 'checkbox', name: 'history', value: h.ord });
          boxes.push(box);
          return [box, h.ord, h.recordType, String(h.records)];
        });
        function act(action, value) {
          var ords = boxes.filter(function (b) { return b.checked; }).map(function (b) { return b.value; }).join('\n');
          web.run(web.station.invoke(maintain, action, value(ords)), action + ' done', function () { return view(root, cfg); });
        }
        root.appendChild(web.table(['', 'History', 'Record type', 'Records'], rows));
        root.appendChild(web.el('div', {}, [
          web.button('Clear all records', function () { act('clearAllRecords', function (o) { return o; }); }),
          web.button('Clear records before', function () {
            act('clearOldRecords', function (o) { return { 'ordList:baja:OrdList': o, 'beforeTime:baja:AbsTime': new Date(before.value).toISOString() }; });
          }), before,
          web.button('Delete histories', function () { act('deleteHistories', function (o) { return o; }); })]));
      });
    };
  }
  var view = maintenance(null);
  view.forRecordType = maintenance;
  return view;
});
