#!/usr/bin/env bash
# Builds Help40 and starts it in MicroEmulator's phone window, with the score server
# stand-in (stubs/server) on 127.0.0.1:${SCORE_PORT:-8040} as the emulator's HTTP proxy.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
emulator=target/emulator/microemulator-2.0.4.jar
[ -f $emulator ] || mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
	-Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target/emulator
port=${SCORE_PORT:-8040}
java stubs/server/ScoreServer.java $port &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port -cp $emulator:target/help40.jar org.microemu.app.Main Help40
