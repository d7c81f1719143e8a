#!/bin/bash
# Makes a virtual X display ready for the Workbench views, which ask java.awt for the screen size (nothing is
# drawn): installs Xvfb (Debian package) when missing and starts it on display $1 (default :99).
set -e
exec </dev/null
DISPLAY_NO=${1:-:99}
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
SOCKET="/tmp/.X11-unix/X${DISPLAY_NO#:}" LOCK="/tmp/.X${DISPLAY_NO#:}-lock"
# a server already running keeps its lock; the socket and lock of one that is gone are left over
[ -f "$LOCK" ] && [ "$(cat "/proc/$(tr -d ' ' < "$LOCK")/comm" 2>/dev/null)" = Xvfb ] && exit 0
$SUDO rm -f "$SOCKET" "$LOCK"
if ! command -v Xvfb >/dev/null; then
  echo "Installing xvfb ..."
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q xvfb >/tmp/xvfb-install.log 2>&1 \
    || { $SUDO apt-get update -q >>/tmp/xvfb-install.log 2>&1 && $SUDO apt-get install -y -q xvfb >>/tmp/xvfb-install.log 2>&1; } \
    || { cat /tmp/xvfb-install.log; exit 1; }
fi
setsid Xvfb "$DISPLAY_NO" -screen 0 1920x1080x24 -nolisten tcp >/tmp/xvfb.log 2>&1 &
for i in $(seq 1 40); do [ -S "$SOCKET" ] && break; sleep 0.25; done
[ -S "$SOCKET" ] || { echo "Xvfb did not start"; cat /tmp/xvfb.log; exit 1; }
echo "Xvfb ready on display $DISPLAY_NO"
