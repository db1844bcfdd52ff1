#!/bin/sh
# Builds the app and runs all its tests, or with "start" opens it under Robolectric (AppLauncher).
# Installs the Debian packages the build needs (aapt, the framework resources, unzip, openssl,
# python3 for the server-list stand-in) when they are missing.
set -e
cd "$(dirname "$0")/.."
for tool in aapt unzip openssl python3; do
  command -v $tool >/dev/null || missing=yes
done
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing=yes
if [ -n "$missing" ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip openssl python3
fi
if [ "$1" = start ]; then
  exec mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
fi
exec mvn -B test
