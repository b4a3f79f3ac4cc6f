#!/usr/bin/env bash
# Installs what the build needs when it is missing (Debian's aapt, android-framework-res, unzip, openssl),
# then starts the school server replacement of stubs/ on DATA.json (default: the sample data).
# Usage: tools/prepare.sh [DATA.json]
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v openssl >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip openssl
fi
bash "$(dirname "$0")/../stubs/server.sh" start "${1:-$(dirname "$0")/../stubs/sample-data.json}"
