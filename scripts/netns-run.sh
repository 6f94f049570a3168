#!/bin/bash
# Runs a command offline (must be root): in a new network namespace with only loopback and a veth
# test link (v0 10.77.0.1/24, v1), with VLC started inside on 0.0.0.0:8080 (it answers on 127.0.0.1
# and 10.77.0.1, inside the namespace only). Exits with the command's exit code.
# Usage: scripts/netns-run.sh mvn -o -B test
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
[ $# -gt 0 ] || { echo "usage: $0 command [args...]" >&2; exit 2; }
if [ "${1:-}" != --inside ]; then
  # media that tests make under target/ must be readable by the VLC user: open up the path to it
  umask 022
  mkdir -p "$ROOT/target"
  d=$ROOT
  while [ "$d" != / ]; do chmod a+rX "$d" 2>/dev/null; d=$(dirname "$d"); done
  chmod -R a+rX "$ROOT/target"
  exec unshare -n -- "$0" --inside "$@"
fi
shift
ip link set lo up
ip link add v0 type veth peer name v1
ip addr add 10.77.0.1/24 dev v0
ip link set v0 up
ip link set v1 up

export VLC_HOST=127.0.0.1 VLC_PORT=8080 VLC_PASSWORD=vlcdirect
export VLC_PIDFILE=$(mktemp /tmp/netns-vlc.XXXXXX)
VLC_BIND=0.0.0.0 "$ROOT/scripts/start-vlc.sh" >/dev/null || { echo "netns-run: VLC did not start" >&2; exit 1; }
# VLC 3.0's Lua HTTP interface reads the playing item's info without its lock, so a status.xml
# request while playback starts or stops can crash VLC (seen on 3.0.24): restart it, and say so.
# An exited VLC stays a zombie here (nothing reaps it), so its state in /proc is read.
( while sleep 0.5; do
    PID=$(cat "$VLC_PIDFILE" 2>/dev/null) || break
    STATE=$(cut -d' ' -f3 "/proc/$PID/stat" 2>/dev/null)
    [ -n "$STATE" ] && [ "$STATE" != Z ] && continue
    echo "netns-run: VLC $PID exited; restarting it. The end of its log:" >&2
    tail -3 "${VLC_LOG:-$ROOT/target/vlc.log}" >&2
    VLC_BIND=0.0.0.0 "$ROOT/scripts/start-vlc.sh" >/dev/null || break
  done ) &
WATCH=$!
trap 'kill $WATCH 2>/dev/null; "$ROOT/scripts/stop-vlc.sh"' EXIT
"$@"
exit $?
