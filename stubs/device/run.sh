#!/usr/bin/env bash
# Device stand-in launcher: builds, then runs device.Device with the stand-in server's host and trust settings.
# Commands come from standard input (keyboard, file or heredoc), e.g.: stubs/device/run.sh <<< $'start\nscreen'
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -ntp -q test-compile < /dev/null >&2
# native graphics (a true picture for png) only where Robolectric ships them: Linux x86_64 and macOS
GRAPHICS=(); case "$(uname -s)/$(uname -m)" in Linux/x86_64|Darwin/*) GRAPHICS=(-Drobolectric.graphicsMode=NATIVE) ;; esac
exec java "${GRAPHICS[@]}" --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dhttp.keepAlive=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" device.Device "$@"
