// The menu of a secured component: its signed actions, each opening the signature editor of its parameter.
web.define([], function () {
  return function (root, cfg) {
    return web.station.load(cfg.ord).then(function (node) {
      var signed = (node.slots || []).filter(function (s) { return s.action && /WithAuthentication$/.test(s.name) && s.editor && !(s.flags & 4); });
      if (!signed.length) web.say('No signed actions on ' + cfg.ord);
      root.appendChild(web.el('ul', {}, signed.map(function (s) {
        var href = '/ord?' + encodeURIComponent(cfg.ord + '/' + s.name + '|view:' + s.editor.agent);
        return web.el('li', {}, [web.el('a', { href: href, textContent: s.name })]);
      })));
    });
  };
});
