// The zones of a customer with their points (in the point list editor); a zone that lists points is not removed.
web.define(['module://electronicSignature/rc/wb/mgr/manager.js', 'module://electronicSignature/rc/fe/baja/PointListEditor.js'], function (manager, points) {
  return manager({ type: 'electronicSignature:Zone', columns: [{ name: 'pointList', label: 'Points', editor: points }] });
});
