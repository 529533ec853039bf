#!/usr/bin/env bash
# The start command: brings up the local backend, resets it to the demo data, then opens the app under
# Robolectric (launcher/java/.../Launcher.java). Writes target/screenshot.png and prints the screen's texts.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
bash stubs/server/run.sh seed > target/seed.json
mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
