#!/usr/bin/env bash
# Shared dev build: serialised compile; prints the log path and the errors.
cd "$(dirname "$0")"
log=/tmp/build-$(date +%H%M%S)-$$.log
flock /tmp/spider-build.lock mvn -o -B -q compile "$@" >"$log" 2>&1; rc=$?
echo "log: $log (exit $rc)"; grep -E '(^|\] )e: |\[ERROR\] /|ERROR: ' "$log" | head -${BMAX:-300}
exit $rc
