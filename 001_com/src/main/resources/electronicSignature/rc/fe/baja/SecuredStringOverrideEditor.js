// The signature editor of a secured string override: the value, how long, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'override.value', label: 'Value', kind: 'text' }, { name: 'override.duration', label: 'Duration (s)', kind: 'duration' }]);
});
