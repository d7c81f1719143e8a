// A text field of a validating component (its facets objectType and fieldName name the field): the station checks
// the text when it is set, and the page shows its refusal.
web.define([], function () {
  return function (root, cfg) {
    var f = cfg.facets || {}, i = web.el('input', { name: f.fieldName || 'value', title: (f.objectType || '') + ' ' + (f.fieldName || ''), value: cfg.value || '' });
    root.appendChild(i);
    return { read: function () { return i.value; } };
  };
});
