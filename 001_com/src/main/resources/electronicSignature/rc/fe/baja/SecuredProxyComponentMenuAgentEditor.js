// The menu of a control point proxied from another station: as on a secured component, its signed actions.
web.define(['module://electronicSignature/rc/fe/baja/SecuredComponentMenuAgentEditor.js'], function (menu) {
  return menu;
});
