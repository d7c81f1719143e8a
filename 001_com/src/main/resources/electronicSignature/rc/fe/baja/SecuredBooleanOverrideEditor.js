// The signature editor of a secured boolean override: the value the action sets, how long, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'value', label: 'Value', kind: 'show' }, { name: 'overrideParent.duration', label: 'Duration (s)', kind: 'duration' }]);
});
