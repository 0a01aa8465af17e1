#!/usr/bin/env bash
# Runs the app under Robolectric: bash start.sh [Activity] [KEY=VALUE ...] [+KEY=VALUE ...]
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.belvaro.mshow.Main "$@"
