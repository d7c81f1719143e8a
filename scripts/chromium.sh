#!/bin/bash
# Headless Chromium and its WebDriver (Debian packages) for the browser tests: installed when missing.
set -e
exec </dev/null
if command -v chromium >/dev/null && command -v chromedriver >/dev/null; then exit 0; fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
echo "Installing chromium and chromium-driver ..."
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get install -y -q chromium chromium-driver >/tmp/chromium-install.log 2>&1 \
  || { $SUDO apt-get update -q >>/tmp/chromium-install.log 2>&1 && $SUDO apt-get install -y -q chromium chromium-driver >>/tmp/chromium-install.log 2>&1; } \
  || { cat /tmp/chromium-install.log; exit 1; }
