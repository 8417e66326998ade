#!/usr/bin/env bash
# Builds the app and runs its tests: installs the Debian packages the build needs, then one mvn.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip python3 >/dev/null
fi
mvn -B --no-transfer-progress test
