// Host stand-in: the hx page runtime. Firing an event posts the page's fields (less those marked hx-nosave)
// back to the page's ord URL; the answer is JavaScript, which runs.
var hx = {
  fire: function (event) {
    var form = document.getElementById('hx.form'), data = new URLSearchParams();
    data.append('hx.event', event);
    for (var i = 0; i < form.elements.length; i++) {
      var e = form.elements[i];
      if (e.name && !e.hasAttribute('hx-nosave')) data.append(e.name, e.value);
    }
    var x = new XMLHttpRequest();
    x.open('POST', location.pathname + location.search);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.onload = function () { if (x.status == 200) eval(x.responseText); };
    x.send(data.toString());
  }
};
