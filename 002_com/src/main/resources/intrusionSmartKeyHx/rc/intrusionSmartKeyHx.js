// The intrusion keypad view: shows the keypad's display lines and polls them again.
var intrusionSmartKeyHx = {
  show: function (id, lines) {
    var area = document.getElementById(id);
    if (area && area.value !== lines) area.value = lines;
  },
  poll: function (code) { setTimeout(code, 500); }
};
