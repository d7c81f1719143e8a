// The signature editor of a secured facet change: the point's facets to edit (its reason set picked from the
// configuration's reason sets), then the signature.
web.define(['module://electronicSignature/rc/fe/baja/secureParameter.js', 'module://electronicSignature/rc/fe/baja/ReasonSetListEditor.js'], function (editor, reasonSets) {
  return editor([{ name: 'newFacets', from: 'oldFacets', label: 'Facets', kind: 'facets', keys: { reasonSet: reasonSets } }]);
});
