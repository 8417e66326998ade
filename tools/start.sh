#!/usr/bin/env bash
# Starts the app here: the stub server on port 2022, then the start example under Robolectric
# (creates the app from the manifest, launches its launcher activity, writes target/start-screen.png).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile
bash tools/stub-server.sh 2022 &
server=$!
trap 'kill $server' EXIT
sleep 3
WECOMPOSER_SERVER_URL=http://127.0.0.1:2022 mvn -B --no-transfer-progress test -Dtest=AppStartExample -Dsurefire.failIfNoSpecifiedTests=false
