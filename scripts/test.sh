#!/bin/bash
# Builds and runs the tests (as root; Debian packages from README.md installed):
# 1. online build: generates R with aapt, compiles app and tests, fetches every dependency and the
#    surefire plugin and provider, runs no test;
# 2. the tests offline in a network namespace with VLC inside (scripts/netns-run.sh). VLC 3.0 can
#    crash under a status request (netns-run.sh restarts it), so a test that fails is run once more;
#    surefire reports one that passes then as a flake.
# Extra arguments go to the offline mvn run, e.g. scripts/test.sh -Dtest=SomeTest
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -DskipTests
scripts/netns-run.sh mvn -o -B test -Dsurefire.rerunFailingTestsCount=1 "$@"
