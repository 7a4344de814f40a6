#!/usr/bin/env bash
# The start: the stand-in board server, then the app from its launcher under Robolectric against it.
set -euo pipefail
cd "$(dirname "$0")"
port=${1:-8080}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
java -cp "target/classes:$(cat target/classpath.txt)" boardserver.BoardServer "$port" > target/board-server.log 2>&1 &
server=$!
trap 'kill $server; echo "Board server log:"; cat target/board-server.log' EXIT
until curl -s -o /dev/null "http://localhost:$port/"; do sleep 0.5; done
mvn -B surefire:test -Dtest=AppStart -Dboard.server.url="http://localhost:$port/"
