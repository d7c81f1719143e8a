// Picks one reason set of the station's e-signature configuration by its ID; none offers the reasons of every set.
web.define([], function () {
  return function (root, cfg) {
    var s = web.el('select', { name: 'reasonSet' }, [web.el('option', { value: '', textContent: '(every reason set)' })]);
    root.appendChild(s);
    return web.station.find('electronicSignature:ReasonSet').then(function (sets) {
      sets.forEach(function (set) {
        var id = web.value(set, 'reasonSetID');
        s.appendChild(web.el('option', { value: id, textContent: id + ' ' + web.value(set, 'reasonCollection') }));
      });
      s.value = cfg.value || '';
      return { read: function () { return s.value; } };
    });
  };
});
