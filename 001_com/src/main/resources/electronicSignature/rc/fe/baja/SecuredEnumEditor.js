// The signature editor of a secured enum write: the new value from the point's range, then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([{ name: 'controlChoice.value', label: 'New value', kind: 'enum' }]);
});
