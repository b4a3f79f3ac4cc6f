#!/usr/bin/env bash
# Builds the app and runs its tests against the school server replacement, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/prepare.sh
trap 'bash stubs/server.sh stop' EXIT
mvn -B test
