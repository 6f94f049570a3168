#!/bin/bash
# Starts the app as Android does (Robolectric creates the launcher activity from the manifest),
# offline in a network namespace with Debian's VLC running inside on loopback, lets it run for
# some seconds and writes a picture of its screen to target/screen.png. Needs one online build
# first (scripts/test.sh, or mvn -B -q test -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/netns-run.sh mvn -o -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
