// Host stand-in: the web UI runtime of JavaScript agents. web.define loads agent modules (by their module:// ord)
// with their dependencies; web.station is the station API over POST /api; web.el and the helpers
// after it are the small widget base; web.open, called by an agent's page, opens the agent's module.
var web = (function () {
  var loaded = {}, defined = {};

  function url(ord) { return ord.indexOf('module://') == 0 ? '/module/' + ord.substring(9) : ord; }

  /** Loads a module once; the promise gives what the module's define made. */
  function require(ord) {
    var u = url(ord);
    if (!loaded[u]) loaded[u] = new Promise(function (ok, fail) {
      var s = document.createElement('script');
      s.src = u;
      s.onload = function () { (defined[u] || Promise.resolve()).then(ok, fail); };
      s.onerror = function () { fail(new Error('cannot load ' + u)); };
      document.head.appendChild(s);
    });
    return loaded[u];
  }

  /** A module: web.define([dependency ords], function (dependencies...) { return the module; }). */
  function define(deps, factory) {
    defined[new URL(document.currentScript.src).pathname] = Promise.all(deps.map(require))
      .then(function (mods) { return factory.apply(null, mods); });
  }

  function call(request) {
    return new Promise(function (ok, fail) {
      var x = new XMLHttpRequest();
      x.open('POST', '/api');
      x.setRequestHeader('Content-Type', 'application/json');
      x.onload = function () {
        var r = JSON.parse(x.responseText);
        if (x.status == 200) ok(r); else fail(new Error(r.error));
      };
      x.onerror = function () { fail(new Error('no answer from the station')); };
      x.send(JSON.stringify(request));
    });
  }

  // A value comes as text (a simple) or as a node {type, display, ord, slots: [{name, flags, type, value, facets}
  // or {name, flags, action, editor: {agent, module}}], rows}.
  var station = {
    load: function (ord, slot) { return call({ op: 'load', ord: ord, slot: slot }); },
    find: function (type) { return call({ op: 'find', type: type }); },
    histories: function () { return call({ op: 'histories' }); },
    set: function (ord, slot, value) { return call({ op: 'set', ord: ord, slot: slot, value: value }); },
    /** value: a text, or {property: text} applied to the parameter default (or to a copy of the component at base). */
    invoke: function (ord, slot, value, base) {
      return call({ op: 'invoke', ord: ord, slot: slot, value: value, base: base }).then(function (r) { return r.result; });
    },
    add: function (ord, name, type, values) { return call({ op: 'add', ord: ord, name: name, type: type, values: values }); },
    remove: function (ord, slot) { return call({ op: 'remove', ord: ord, slot: slot }); }
  };

  /** An element with properties (a name with a dash is an attribute) and children (elements or texts). */
  function el(tag, props, kids) {
    var e = document.createElement(tag);
    for (var k in props || {}) if (k.indexOf('-') > 0) e.setAttribute(k, props[k]); else e[k] = props[k];
    (kids || []).forEach(function (k) { e.appendChild(typeof k == 'string' ? document.createTextNode(k) : k); });
    return e;
  }

  /** The slot of a node by name; "a.b" names the slot b of the value of a. */
  function slot(node, name) {
    var s = null;
    name.split('.').forEach(function (part) {
      s = node && (node.slots || []).filter(function (x) { return x.name == part; })[0];
      node = s && s.value;
    });
    return s || null;
  }

  function value(node, name) { var s = slot(node, name); return s ? s.value : undefined; }

  /** The slots of a node holding components of the type. */
  function children(node, type) {
    return (node.slots || []).filter(function (s) { return s.value && s.value.type == type; });
  }

  function button(text, onclick) { return el('button', { type: 'button', textContent: text, onclick: onclick }); }

  function table(columns, rows) {
    return el('table', {}, [el('tr', {}, columns.map(function (c) { return el('th', {}, [c]); }))].concat(rows.map(function (r) {
      return el('tr', {}, r.map(function (c) { return el('td', {}, [c == null ? '' : c]); }));
    })));
  }

  /** Shows a text on the page's message line. */
  function say(text, error) {
    var m = document.getElementById('message');
    m.textContent = text;
    m.className = error ? 'error' : '';
  }

  /** Waits for a station call: its failure is said on the message line; on success the text is said and next runs. */
  function run(promise, text, next) {
    return promise.then(function (r) { if (text) say(text); if (next) return next(r); }, function (e) { say(e.message, true); });
  }

  /** Opens the agent of the page: a view on its ord, or a field editor on a slot with OK to set or invoke it. */
  function open(cfg) {
    var root = el('div', { id: 'agent' });
    document.body.appendChild(root);
    document.body.appendChild(el('p', { id: 'message' }));
    var start = cfg.slot ? station.load(cfg.ord, cfg.slot).then(function (v) { cfg.value = v.value; cfg.facets = v.facets; }) : Promise.resolve();
    return start.then(function () { return require(cfg.module); }).then(function (mod) { return mod(root, cfg); }).then(function (editor) {
      if (!cfg.slot) return;
      root.appendChild(button('OK', function () {
        run(cfg.action ? station.invoke(cfg.ord, cfg.slot, editor.read()) : station.set(cfg.ord, cfg.slot, editor.read()), cfg.slot + ' done');
      }));
    }).catch(function (e) { say(e.message, true); });
  }

  return { define: define, station: station, el: el, slot: slot, value: value, children: children,
    button: button, table: table, say: say, run: run, open: open };
})();
