// The signature editor of a secured numeric write: the new value, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'newValue', label: 'New value', kind: 'number' }]);
});
