#!/usr/bin/env bash
# The start (README): boots the app under Robolectric from its LAUNCHER activity, or from the activity
# named as the first argument with key=value string extras after it; saves app/target/screens/NAME.png
# and prints the texts that the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
screen="${1:-}"; shift || true
extras=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dscreen="$screen" -Dextras="$extras" -DtrimStackTrace=false
