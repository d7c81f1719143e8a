// A list of station names: one input each and one more for a new station; read() joins the names with commas.
web.define([], function () {
  return function (root, cfg) {
    var inputs = [], list = web.el('div');
    function add(name) {
      var i = web.el('input', { name: 'station', value: name });
      inputs.push(i);
      list.appendChild(web.el('div', {}, [i]));
    }
    (cfg.value || '').split(',').filter(String).forEach(add);
    add('');
    root.appendChild(list);
    root.appendChild(web.button('Add station', function () { add(''); }));
    return { read: function () {
      return inputs.map(function (i) { return i.value.trim(); }).filter(String).join(',');
    } };
  };
});
