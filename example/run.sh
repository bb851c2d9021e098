#!/bin/bash
# Builds the SDK and the example disc, starts the BD-Live server stand-in on a free loopback port,
# and plays the disc in libbluray (stubs/player/player.py) with a key script that walks through
# the SDK's jobs. Leaves player.log (the Xlet's log), server.log and the overlay PNGs in the out
# folder.
#   example/run.sh [--profile 2|1.1|1] [--offline] [--out DIR] [--keys "KEY SCRIPT"]
# --offline leaves the server stand-in down (the SDK's host names still lead only to loopback).
set -euo pipefail
cd "$(dirname "$0")/.."

profile=2 offline=0 out=target/run keys=""
while [ $# -gt 0 ]; do
    case "$1" in
        --profile) profile="$2"; shift 2 ;;
        --offline) offline=1; shift ;;
        --out) out="$2"; shift 2 ;;
        --keys) keys="$2"; shift 2 ;;
        *) echo "usage: $0 [--profile 2|1.1|1] [--offline] [--out DIR] [--keys SCRIPT]" >&2; exit 2 ;;
    esac
done

python3 example/build_disc.py target/disc
rm -rf "$out"
mkdir -p "$out"
out=$(cd "$out" && pwd)
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')

# the key script stops and restarts the server through its control script
server="sh $PWD/stubs/bdlive-server/control.sh"
trap '[ -f "$out/server.pid" ] && $server stop "$out"' EXIT
[ $offline = 1 ] || $server start "$out" $port

# Keys (see example/src/example/TickerExampleXlet.java): green ticker on, yellow off, red toggle,
# enter ticker state, up isConnected, down resetGPRs, left unload, 1-9 0 right analytics calls;
# blue is the ticker's own (it acts on a blue item). Times suit the side layout's item cycle.
if [ -z "$keys" ]; then
    keys="wait:12 png:01-loaded say:state up enter
          say:ticker-on green wait:4 png:02-ticker-on wait:4 png:03-ticker-scroll enter
          say:blue wait:10 blue png:04-pulldown wait:4 blue wait:4 blue wait:4 blue wait:4 blue
          wait:4 blue wait:4 blue wait:4 blue wait:2 png:05-after-blue
          say:ticker-off yellow wait:3 png:06-ticker-off enter
          say:toggle red wait:3 png:07-toggled-on enter red wait:2 enter
          say:analytics 1 2 3 4 5 6 7 8 9 0 right 0 wait:3
          say:resetGPRs down wait:1"
    if [ $offline = 0 ] && [ "$profile" = 2 ]; then
        # the SDK checks its connection once a minute
        keys="$keys say:server-down sh:'$server stop $out' wait:65 up
              say:server-up sh:'$server start $out $port' wait:65 up"
    fi
    keys="$keys say:unload left wait:2 png:08-unloaded"
fi

python3 stubs/player/player.py target/disc --out "$out" --profile "$profile" --keys "$keys" --bg 2F5F2F \
    -D http.proxyHost=127.0.0.1 -D http.proxyPort=$port
echo "run: log, PNGs and server log in $out"
