#!/usr/bin/env bash
# Starts the stub server (stubs/stubserver) on the given port (default 2022; 0 for a free one).
# Needs a build first (bash tools/test.sh, or mvn -q compile).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/stub-classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/stub-classpath.txt
exec java -cp "target/classes:$(cat target/stub-classpath.txt)" stubserver.StubServer "${1:-2022}"
