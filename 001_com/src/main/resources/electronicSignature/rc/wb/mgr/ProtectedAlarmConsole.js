// The protected alarm console of a console recipient, for users with read permission on it: the alarms it holds.
web.define([], function () {
  return function (root, cfg) {
    return web.station.load(cfg.ord).then(function (recipient) {
      var alarms = (recipient.slots || []).filter(function (s) { return s.type == 'alarm:AlarmRecord'; });
      root.appendChild(web.table(['Alarm', 'Alarm class', 'Source state', 'Ack state', 'Priority'], alarms.map(function (s) {
        return [s.name].concat(['alarmClass', 'sourceState', 'ackState', 'priority'].map(function (n) { return web.value(s.value, n); }));
      })));
    });
  };
});
