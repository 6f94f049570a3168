#!/bin/bash
# Stops the VLC that start-vlc.sh started (pid in $VLC_PIDFILE, default target/vlc.pid).
ROOT=$(cd "$(dirname "$0")/.." && pwd)
PIDFILE=${VLC_PIDFILE:-$ROOT/target/vlc.pid}
[ -f "$PIDFILE" ] || exit 0
PID=$(cat "$PIDFILE")
if kill "$PID" 2>/dev/null; then
  for _ in $(seq 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  kill -9 "$PID" 2>/dev/null
fi
rm -f "$PIDFILE"
exit 0
