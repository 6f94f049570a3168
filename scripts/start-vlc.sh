#!/bin/bash
# Starts Debian's VLC headless with its HTTP interface (dummy audio and video output) and waits until
# /requests/status.xml answers 200. Prints VLC's pid and writes it to $VLC_PIDFILE.
# Settings (environment): VLC_BIND (default 127.0.0.1), VLC_PORT (8080), VLC_PASSWORD (vlcdirect),
# VLC_PIDFILE (target/vlc.pid), VLC_LOG (target/vlc.log). As root, VLC runs as the system user vlcsrv.
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
BIND=${VLC_BIND:-127.0.0.1} PORT=${VLC_PORT:-8080} PW=${VLC_PASSWORD:-vlcdirect}
PIDFILE=${VLC_PIDFILE:-$ROOT/target/vlc.pid} LOG=${VLC_LOG:-$ROOT/target/vlc.log}
mkdir -p "$(dirname "$PIDFILE")" "$(dirname "$LOG")"

RUNAS=()
if [ "$(id -u)" = 0 ]; then           # VLC refuses to run as root
  getent passwd vlcsrv >/dev/null || useradd --system --create-home --shell /usr/sbin/nologin vlcsrv
  RUNAS=(setpriv --reuid=vlcsrv --regid=vlcsrv --init-groups --)
  export HOME=$(getent passwd vlcsrv | cut -d: -f6)
fi
cd "${HOME:-/tmp}"
LANG=C "${RUNAS[@]}" cvlc --no-dbus --no-volume-save --intf http --http-host "$BIND" --http-port "$PORT" \
  --http-password "$PW" -A alsa --alsa-audio-device=null -V vdummy >"$LOG" 2>&1 </dev/null &
PID=$!
echo "$PID" >"$PIDFILE"

# readiness: GET /requests/status.xml with basic auth ":$PW" over bash's /dev/tcp (no curl needed)
[ "$BIND" = 0.0.0.0 ] && ASK=127.0.0.1 || ASK=$BIND
AUTH=$(printf ':%s' "$PW" | base64 -w0)
for _ in $(seq 100); do
  if ! kill -0 "$PID" 2>/dev/null; then echo "VLC exited; log $LOG:" >&2; tail -20 "$LOG" >&2; rm -f "$PIDFILE"; exit 1; fi
  if { exec 3<>"/dev/tcp/$ASK/$PORT"; } 2>/dev/null; then
    printf 'GET /requests/status.xml HTTP/1.0\r\nAuthorization: Basic %s\r\n\r\n' "$AUTH" >&3
    read -r -t 2 LINE <&3 || LINE=
    exec 3<&-
    case $LINE in "HTTP/1."?" 200"*) echo "$PID"; exit 0 ;; esac
  fi
  sleep 0.1
done
echo "VLC did not answer on $ASK:$PORT; log $LOG" >&2
kill "$PID" 2>/dev/null; rm -f "$PIDFILE"; exit 1
