#!/usr/bin/env bash
# Starts (start [DATA.json], default the sample) or stops (stop) the school server replacement in
# the background. It serves a copy of the data file, stubs/.run/data.json, which tests may change.
set -euo pipefail
DATA=$(realpath "${2:-$(dirname "$0")/sample-data.json}")
cd "$(dirname "$0")"
RUN=.run
mkdir -p "$RUN"
[ -f "$RUN/pid" ] && kill "$(cat "$RUN/pid")" 2>/dev/null && sleep 0.5 || true
rm -f "$RUN/pid"
[ "${1:-start}" = stop ] && exit 0
cp "$DATA" "$RUN/data.json"
python3 school_server.py "$RUN/data.json" "$RUN" > "$RUN/server.log" 2>&1 &
echo $! > "$RUN/pid"
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && { cat "$RUN/server.log"; exit 0; }
  sleep 0.2
done
cat "$RUN/server.log" >&2
exit 1
