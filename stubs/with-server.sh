#!/usr/bin/env bash
# Starts the replacement quiz server (server/QuizServer.java) on 127.0.0.1:8089, the address
# that the app's server_ip names, runs the given command, then stops the server.
cd "$(dirname "$0")/.."
java stubs/server/QuizServer.java 8089 stubs/server/seed.txt &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 60); do
    (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && break
    sleep 0.5
done
"$@"
