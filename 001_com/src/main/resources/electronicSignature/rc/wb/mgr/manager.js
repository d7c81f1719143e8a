// The table the configuration managers share: the child components of one type under the target, a row each with
// an editor per column, saved (its changed properties set one by one) or removed; the last row adds a new one with
// its values, which the station refuses as a whole when the component refuses one.
web.define([], function () {
  function text(root, cfg) {
    var i = web.el('input', { value: cfg.value });
    root.appendChild(i);
    return { read: function () { return i.value; } };
  }

  /** spec: {type, columns: [{name, label, editor (a field editor module), readonly}], added(target): more values of a new one}. */
  return function (spec) {
    return function view(root, cfg) {
      return web.station.load(cfg.ord).then(function (target) {
        var ready = [];
        function cells(row, node) {
          return spec.columns.map(function (c) {
            var holder = web.el('span', { 'data-field': row + '.' + c.name }), s = node && web.slot(node, c.name), cell = { holder: holder, name: c.name };
            cell.initial = s ? s.value : '';
            if (node && c.readonly) holder.textContent = cell.initial;
            else ready.push(Promise.resolve((c.editor || text)(holder, { value: cell.initial, facets: s ? s.facets : {} })).then(function (e) { cell.read = e.read; }));
            return cell;
          });
        }
        var rows = web.children(target, spec.type).map(function (kid) {
          var row = cells(kid.name, kid.value);
          return [kid.name].concat(row.map(function (c) { return c.holder; }), [
            web.button('Save', function () {
              var changed = row.filter(function (c) { return c.read && c.read() !== c.initial; });
              web.run(changed.reduce(function (p, c) {
                return p.then(function () { return web.station.set(kid.value.ord, c.name, c.read()); });
              }, Promise.resolve()), kid.name + ' saved', function () { return view(root, cfg); });
            }),
            web.button('Remove', function () {
              web.run(web.station.remove(target.ord, kid.name), kid.name + ' removed', function () { return view(root, cfg); });
            })]);
        });
        var name = web.el('input', { name: 'new.name' }), added = cells('new');
        rows.push([name].concat(added.map(function (c) { return c.holder; }), [web.button('Add', function () {
          var values = spec.added ? spec.added(target) : {};
          added.forEach(function (c) { if (c.read() !== '') values[c.name] = c.read(); });
          web.run(web.station.add(target.ord, name.value, spec.type, values), 'added', function () { return view(root, cfg); });
        })]));
        return Promise.all(ready).then(function () {
          root.textContent = '';
          root.appendChild(web.table(['Name'].concat(spec.columns.map(function (c) { return c.label; }), ['', '']), rows));
        });
      });
    };
  };
});
