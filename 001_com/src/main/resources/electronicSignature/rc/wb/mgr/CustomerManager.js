// The customer of the e-signature configuration (one per configuration): its fields in the validation string
// editors its facets name; the station's validation messages are shown when it refuses a field.
web.define(['module://electronicSignature/rc/wb/mgr/manager.js', 'module://electronicSignature/rc/fe/baja/ValidationStringEditor.js'], function (manager, field) {
  return manager({ type: 'electronicSignature:Customer', columns: [
    { name: 'customerName', label: 'Customer', editor: field }, { name: 'address', label: 'Address', editor: field },
    { name: 'customerPhoneNumber', label: 'Phone', editor: field }, { name: 'contactPersonName', label: 'Contact person', editor: field },
    { name: 'contactPersonPhoneNumber', label: 'Contact phone', editor: field }] });
});
