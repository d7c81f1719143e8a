// The points of a zone: the station's secured points, each checked when the list names it; read() joins the ords of
// the checked ones with commas.
web.define([], function () {
  return function (root, cfg) {
    var listed = (cfg.value || '').split(','), boxes = [];
    return web.station.find('control:ControlPoint').then(function (points) {
      points.filter(function (p) { return p.type.indexOf('electronicSignature:') == 0; }).forEach(function (p) {
        var ord = p.ord.replace('station:|', '');
        var box = web.el('input', { type: 'checkbox', name: 'point', value: ord, checked: listed.indexOf(ord) >= 0 });
        boxes.push(box);
        root.appendChild(web.el('label', {}, [box, ord + ' ']));
      });
      return { read: function () { return boxes.filter(function (b) { return b.checked; }).map(function (b) { return b.value; }).join(','); } };
    });
  };
});
