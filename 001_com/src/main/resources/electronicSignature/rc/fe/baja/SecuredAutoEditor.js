// The signature editor of a secured auto (a release back to the lower priorities): the signature alone.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js'], function (editor) {
  return editor([]);
});
