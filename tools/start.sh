#!/usr/bin/env bash
# Starts the school server replacement on DATA.json (default: the sample data), then the app: its
# launcher, SplashScreen, under Robolectric (src/test/java/com/eldator/topschool/AppLauncher.kt),
# and prints the screen that it opens. The app's data stays in target/app-data between starts.
# Usage: tools/start.sh [DATA.json]
set -euo pipefail
DATA=$(realpath "${1:-$(dirname "$0")/../stubs/sample-data.json}")
cd "$(dirname "$0")/.."
bash tools/prepare.sh "$DATA"
trap 'bash stubs/server.sh stop' EXIT
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1 \
  || { tail -50 target/start.log; exit 1; }
cat target/screen.txt
