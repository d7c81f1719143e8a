// The menu of a history, secured: it offers the history's records to read; clearing and deleting histories are
// left to the protected database maintenance views.
web.define([], function () {
  return function (root, cfg) {
    var records = web.el('div');
    root.appendChild(web.el('ul', {}, [web.el('li', {}, [web.button('Records', function () {
      web.run(web.station.load(cfg.ord), null, function (h) {
        var names = h.rows.length ? h.rows[0].slots.map(function (s) { return s.name; }) : [];
        records.textContent = '';
        records.appendChild(web.table(names, h.rows.map(function (r) {
          return r.slots.map(function (s) { return s.value == null || typeof s.value == 'string' ? s.value : s.value.display; });
        })));
      });
    })])]));
    root.appendChild(records);
  };
});
