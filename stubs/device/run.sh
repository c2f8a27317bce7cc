#!/usr/bin/env bash
# Device stand-in launcher: builds the project's classes and runs device.Device (Robolectric) with the stand-in
# server's host and trust settings; typed commands come from standard input (a heredoc, a file or the keyboard).
# Usage: stubs/device/run.sh  <<'END'
#        start
#        screen
#        END
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -ntp -q test-compile < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" device.Device "$@"
