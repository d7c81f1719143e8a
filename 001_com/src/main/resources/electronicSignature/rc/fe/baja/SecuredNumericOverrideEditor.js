// The signature editor of a secured numeric override: the value, how long, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'override.value', label: 'Value', kind: 'number' }, { name: 'override.duration', label: 'Duration (s)', kind: 'duration' }]);
});
