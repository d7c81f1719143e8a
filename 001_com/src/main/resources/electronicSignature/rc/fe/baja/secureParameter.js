// The signature form that the secured parameter editors share: the parameter's value fields, the reason for the
// change (from the point's getReasonList), the signer's user and password and, where the point's second-signer
// roles ask for one, the second signer (signing here, or asked remotely). read() gives the filled parameter.
web.define([], function () {
  // facets as the station encodes them: name=module:Type~value|...
  function parseFacets(text) {
    var f = {};
    (text || '').split('|').forEach(function (part) {
      var eq = part.indexOf('='), tilde = part.indexOf('~');
      if (eq > 0 && tilde > eq) f[part.substring(0, eq)] = { type: part.substring(eq + 1, tilde), value: part.substring(tilde + 1) };
    });
    return f;
  }

  function labelled(label, input) { return web.el('div', {}, [web.el('label', {}, [label + ' ', input])]); }

  function input(props, read) { var i = web.el('input', props); return { el: i, read: function () { return read ? read(i.value) : i.value; } }; }

  function select(options, v) {
    var s = web.el('select', {}, options.map(function (o) { return web.el('option', { value: o[0], textContent: o[1] }); }));
    s.value = v;
    return s;
  }

  // Each kind of value field: (value text, the point's facets, the field) -> {el, read, ready}.
  var kinds = {
    show: function (v) { return { el: web.el('span', { textContent: v }) }; },
    text: function (v) { return input({ value: v }); },
    number: function (v) { return input({ type: 'number', step: 'any', value: v }); },
    boolean: function (v, pf) {
      var s = select([['true', pf.trueText ? pf.trueText.value : 'true'], ['false', pf.falseText ? pf.falseText.value : 'false']], v);
      return { el: s, read: function () { return s.value; } };
    },
    // "ordinal@{tag=ordinal,...}", or an ordinal alone where the point's enum has no range
    enum: function (v) {
      var at = v.indexOf('@'), range = at < 0 ? '' : v.substring(at);
      if (!range) return kinds.number(v);
      var s = select(range.substring(2, range.length - 1).split(',').map(function (t) { return t.split('=').reverse(); }), v.substring(0, at));
      return { el: s, read: function () { return s.value + range; } };
    },
    // milliseconds, edited in seconds
    duration: function (v) { return input({ type: 'number', value: Number(v) / 1000 }, function (s) { return String(Math.round(s * 1000)); }); },
    // the point's facets, one input each, the facets the field names with their own editors, and one new facet
    facets: function (v, pf, field) {
      var facets = parseFacets(v), box = web.el('div'), editors = [];
      Object.keys(facets).forEach(function (name) {
        if (field.keys[name]) return;
        var i = input({ name: 'facet.' + name, value: facets[name].value });
        box.appendChild(labelled(name, i.el));
        editors.push({ name: name, type: facets[name].type, read: i.read });
      });
      var ready = Object.keys(field.keys).map(function (name) {
        var holder = web.el('span');
        box.appendChild(labelled(name, holder));
        return Promise.resolve(field.keys[name](holder, { value: facets[name] ? facets[name].value : '' })).then(function (e) {
          editors.push({ name: name, type: 'baja:String', read: e.read });
        });
      });
      var key = input({ name: 'facet.new' }), val = input({ name: 'facet.newValue' });
      box.appendChild(labelled('New facet', web.el('span', {}, [key.el, ' = ', val.el])));
      return { el: box, ready: Promise.all(ready), read: function () {
        return editors.concat([{ name: key.read(), type: 'baja:String', read: val.read }])
          .filter(function (e) { return e.name && e.read() !== ''; })
          .map(function (e) { return e.name + '=' + e.type + '~' + e.read(); }).join('|');
      } };
    }
  };

  /** The editor of a secured parameter with these value fields: {name ("a.b" for b of a), kind, label, from, keys}. */
  return function (fields) {
    return function (root, cfg) {
      var p = cfg.value, point = cfg.ord, inputs = [], signer = null;
      var pf = parseFacets(web.value(p, 'secureSlotFacets'));
      var has = function (name) { return web.slot(p, name) != null; };
      root.appendChild(web.el('h3', { textContent: cfg.slot + ' on ' + (pf.pointName ? pf.pointName.value : point) }));
      if (has('oldValue')) root.appendChild(labelled('Old value', web.el('span', { textContent: web.value(p, 'oldValue') })));
      var ready = fields.map(function (f) {
        var k = kinds[f.kind](String(web.value(p, f.from || f.name)), pf, f);
        k.el.name = f.name;
        root.appendChild(labelled(f.label || f.name, k.el));
        inputs.push({ name: f.name, read: k.read });
        return k.ready;
      });
      var reason = web.el('select', { name: 'reasonForChange' }), comments = web.el('input', { name: 'primaryComments' });
      var user = web.el('input', { name: 'userName', value: cfg.user }), password = web.el('input', { name: 'primaryPassword', type: 'password' });
      var second = web.el('div');
      [labelled('Reason for change', reason), labelled('Comments', comments), labelled('User', user), labelled('Password', password), second]
        .forEach(function (e) { root.appendChild(e); });
      ready.push(web.station.invoke(point, 'getReasonList').then(function (list) {
        (list || '').split(',').filter(String).forEach(function (r) { reason.appendChild(web.el('option', { value: r, textContent: r })); });
      }));
      // reading the point as this user writes the user's second-signer roles on it
      ready.push(web.station.load(point).then(function (node) {
        var roles = web.value(node, 'secondaryManagerRoles');
        if (!roles) return;
        return web.station.invoke(point, 'getSecondaryUsers', cfg.user).then(function (users) {
          signer = {
            manager: web.el('select', { name: 'manager' }, (users.slots || []).map(function (s) {
              return web.el('option', { value: s.name, textContent: s.value + ' (' + s.name + ')' });
            })),
            remote: web.el('input', { type: 'checkbox', name: 'isSecondaryRemote' }),
            password: web.el('input', { type: 'password', name: 'secondaryPassword' })
          };
          [labelled('Second signer (' + roles + ')', signer.manager), labelled('Ask the second signer remotely', signer.remote),
            labelled('Second signer password', signer.password)].forEach(function (e) { second.appendChild(e); });
        });
      }));
      return Promise.all(ready).then(function () {
        return { read: function () {
          var out = {};
          inputs.forEach(function (i) { if (i.read) out[i.name] = i.read(); });
          out[has('primaryUser') ? 'primaryUser' : 'userName'] = user.value;
          out.primaryPassword = password.value;
          out.reasonForChange = reason.value;
          out.primaryComments = comments.value;
          if (signer) {
            out[has('secondaryUser') ? 'secondaryUser' : 'manager'] = signer.manager.value;
            out.isSecondaryRemote = signer.remote.checked;
            if (!signer.remote.checked) out.secondaryPassword = signer.password.value;
          }
          return out;
        } };
      });
    };
  };
});
