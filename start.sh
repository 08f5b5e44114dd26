#!/usr/bin/env bash
# Starts the stand-in server of stubs/ and then the app under Robolectric, its host here
# (src/start/java/zensator/com/agrotime/Start.java): the launcher activity runs on into the
# welcome screen, and each screen's texts are printed and its PNG saved under target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/server/server.py 8765 &
server=$!
trap 'kill $server' EXIT
mvn -q test -Pstart
