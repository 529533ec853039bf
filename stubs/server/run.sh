#!/usr/bin/env bash
# Local backend of the courier app: starts PostgreSQL when it is down, creates the "motoboy"
# database, installs the npm packages when missing and runs Parse Server (http://127.0.0.1:1337/parse)
# with the Pusher WebSocket server (ws://127.0.0.1:6001) in the background.
# Usage: run.sh [start|stop|restart|seed]   (seed: start, then reset the data to the demo set and
# print its ids as JSON; the script's own messages go to stderr)
set -euo pipefail
cd "$(dirname "$0")"

DATA=data
PID_FILE=$DATA/server.pid
LOG=$DATA/server.log
HEALTH=http://127.0.0.1:1337/parse/health
DB=motoboy

running() { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }

start() {
  mkdir -p "$DATA"
  [ -d node_modules ] || npm ci --no-audit --no-fund >&2
  if ! pg_isready -q -h 127.0.0.1 -p 5432; then
    pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql | sort -V | tail -1)" main start >&2
    for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
  fi
  if [ "$(psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$DB'")" != 1 ]; then
    createdb -h 127.0.0.1 -U postgres "$DB" >&2
  fi
  if running; then
    echo "backend already running (pid $(cat "$PID_FILE"))" >&2
  else
    setsid nohup node start.js >>"$LOG" 2>&1 < /dev/null &
    echo $! > "$PID_FILE"
  fi
  for _ in $(seq 60); do
    if curl -sf "$HEALTH" > /dev/null; then echo "backend up: $HEALTH (pid $(cat "$PID_FILE"), log $PWD/$LOG)" >&2; return 0; fi
    running || break
    sleep 1
  done
  echo "backend did not start; see $PWD/$LOG" >&2
  tail -n 30 "$LOG" >&2
  return 1
}

stop() {
  if running; then
    kill "$(cat "$PID_FILE")"
    for _ in $(seq 20); do running || break; sleep 0.5; done
    echo "backend stopped" >&2
  fi
  rm -f "$PID_FILE"
}

case "${1:-start}" in
  start) start ;;
  stop) stop ;;
  restart) stop; start ;;
  seed) start; node seed.js ;;
  *) echo "usage: $0 [start|stop|restart|seed]" >&2; exit 2 ;;
esac
