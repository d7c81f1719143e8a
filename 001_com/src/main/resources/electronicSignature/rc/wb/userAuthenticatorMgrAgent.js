// The second-signer roles of the station's users: a row per user (name, full name, roles) with a box per role of
// the station; the roles checked for a user are those whose holders sign second for that user. Save sets them on
// the user's e-signature role configuration.
web.define([], function () {
  var mixIn = 'electronicSignature_SecureUserMixIn';
  function last(ord) { return ord.substring(ord.lastIndexOf('/') + 1); }
  return function view(root, cfg) {
    return Promise.all([web.station.find('baja:User'), web.station.find('baja:Role')]).then(function (r) {
      var roles = r[1].map(function (role) { return last(role.ord); });
      var rows = r[0].filter(function (u) { return web.slot(u, mixIn); }).map(function (u) {
        var m = web.value(u, mixIn), name = last(u.ord), chosen = (web.value(m, 'level2AuthenticatorRole') || '').split(',');
        var boxes = roles.map(function (role) { return web.el('input', { type: 'checkbox', name: name + '.' + role, value: role, checked: chosen.indexOf(role) >= 0 }); });
        return [name, web.value(u, 'fullName'), web.value(u, 'roles'), web.el('span', {}, boxes.map(function (b) { return web.el('label', {}, [b, b.value + ' ']); })),
          web.button('Save', function () {
            var value = boxes.filter(function (b) { return b.checked; }).map(function (b) { return b.value; }).join(',');
            web.run(web.station.set(m.ord, 'level2AuthenticatorRole', value), name + ' saved', function () { return view(root, cfg); });
          })];
      });
      root.textContent = '';
      root.appendChild(web.table(['User', 'Full name', 'Roles', 'Second signers', ''], rows));
    });
  };
});
