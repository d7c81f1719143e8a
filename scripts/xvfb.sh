#!/bin/bash
# Makes a virtual X display ready for the Workbench views, which ask java.awt for the screen size (nothing is
# drawn): installs Xvfb (Debian package) when missing and starts it on display $1 (default :99).
set -e
exec </dev/null
DISPLAY_NO=${1:-:99}
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
[ -S "/tmp/.X11-unix/X${DISPLAY_NO#:}" ] && exit 0
if ! command -v Xvfb >/dev/null; then
  echo "Installing xvfb ..."
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q xvfb >/tmp/xvfb-install.log 2>&1 \
    || { $SUDO apt-get update -q >>/tmp/xvfb-install.log 2>&1 && $SUDO apt-get install -y -q xvfb >>/tmp/xvfb-install.log 2>&1; } \
    || { cat /tmp/xvfb-install.log; exit 1; }
fi
setsid Xvfb "$DISPLAY_NO" -screen 0 1920x1080x24 -nolisten tcp >/tmp/xvfb.log 2>&1 &
for i in $(seq 1 40); do [ -S "/tmp/.X11-unix/X${DISPLAY_NO#:}" ] && break; sleep 0.25; done
[ -S "/tmp/.X11-unix/X${DISPLAY_NO#:}" ] || { echo "Xvfb did not start"; cat /tmp/xvfb.log; exit 1; }
echo "Xvfb ready on display $DISPLAY_NO"
