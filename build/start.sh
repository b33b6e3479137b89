#!/usr/bin/env bash
# Starts the app: the backend's stand-in (stubs/server), then the app under Robolectric from its launcher activity,
# printing each screen's activity and texts (src/test/java/com/zenmeren/wikiquiz/AppStart.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
