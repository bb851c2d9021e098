#!/bin/sh
# Starts or stops the BD-Live server stand-in (server.py beside this file) for a run folder DIR:
# its log goes to DIR/server.log (appended, so a restart keeps what came before), its pid to
# DIR/server.pid. Used by example/run.sh and the example-disc tests, whose key scripts stop and
# restart it mid-run.
#   control.sh start DIR PORT     (returns once the port answers, 5 s at most)
#   control.sh stop DIR
case "$1" in
start)
    python3 "$(dirname "$0")/server.py" "$3" --log "$2/server.log" >/dev/null 2>&1 &
    echo $! > "$2/server.pid"
    for i in $(seq 50); do
        python3 -c "import socket; socket.create_connection(('127.0.0.1', $3))" 2>/dev/null && break
        sleep 0.1
    done ;;
stop)
    kill "$(cat "$2/server.pid")" && rm "$2/server.pid" ;;
*)
    echo "usage: $0 start DIR PORT | stop DIR" >&2; exit 2 ;;
esac
