// The signature editor of a secured emergency active or inactive: the value the action sets, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'newValue', label: 'Value', kind: 'show' }]);
});
