// The requests waiting for a second signer: a row each (point, action, requested by, second signer, value, reason,
// time) with the second signer's password and comments, approved or rejected through the point's own action with a
// copy of the request. The list is read again until the answered request has left the queue.
web.define([], function () {
  var values = ['newValue', 'value', 'override.value', 'controlChoice.value', 'newFacets'];

  function first(node, names) {
    for (var i = 0; i < names.length; i++) { var v = web.value(node, names[i]); if (v != null) return typeof v == 'string' ? v : v.display; }
    return '';
  }

  return function (root, cfg) {
    function show(queue) {
      root.textContent = '';
      var rows = (queue.slots || []).filter(function (s) { return s.value && s.value.ord; }).map(function (s) {
        var r = s.value, password = web.el('input', { type: 'password', name: s.name + '.secondaryPassword' }), comments = web.el('input', { name: s.name + '.secondaryComments' });
        function answer(approve) {
          var v = { processSecondary: true, isSecondaryApproved: approve, secondaryPassword: password.value, secondaryComments: comments.value };
          web.run(web.station.invoke(web.value(r, 'pointOrd'), web.value(r, 'actionName'), v, r.ord), approve ? 'Approved' : 'Rejected',
            function () { return until(s.name, 20); });
        }
        return [first(r, ['pointOrd']), first(r, ['actionName']), first(r, ['userName', 'primaryUser']), first(r, ['manager', 'secondaryUser']),
          first(r, values), first(r, ['reasonForChange']), first(r, ['requestTime']), password, comments,
          web.button('Approve', function () { answer(true); }), web.button('Reject', function () { answer(false); })];
      });
      root.appendChild(web.table(['Point', 'Action', 'Requested by', 'Second signer', 'Value', 'Reason', 'Requested', 'Password', 'Comments', '', ''], rows));
      root.appendChild(web.button('Refresh', function () { web.run(web.station.load(cfg.ord), null, show); }));
    }
    function until(name, tries) {
      return web.station.load(cfg.ord).then(function (queue) {
        if (!web.slot(queue, name) || tries <= 0) return show(queue);
        return new Promise(function (wait) { setTimeout(wait, 500); }).then(function () { return until(name, tries - 1); });
      });
    }
    return web.station.load(cfg.ord).then(show);
  };
});
