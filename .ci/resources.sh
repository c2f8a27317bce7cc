#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) from the project dir.
# Unpacks the AARs listed in target/aars.txt, puts their classes on target/classes,
# runs Debian's aapt (v1) over app + AAR resources -> R.java + resource apk,
# writes Robolectric's com/android/tools/test_config.properties,
# and makes the stand-in server's self-signed certificate and the trust store for it.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD T=$ROOT/target
FW=/usr/share/android-framework-res/framework-res.apk
pkg() { grep -o -m1 'package="[^"]*"' "$1" | cut -d'"' -f2; }   # package of a manifest

# 1. tools (Debian packages); install if missing
if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q aapt android-framework-res unzip >/dev/null \
    || { $SUDO apt-get update -q >/dev/null && $SUDO apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
fi

# 2. unpack AARs; classes.jar (+ libs/*.jar) into target/classes
rm -rf "$T/aars" "$T/generated-sources/r"; mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
RES_ARGS=() PKGS=(cn.lm.sdk)
IFS=: read -r -a AARS < "$T/aars.txt" || true   # file has no trailing newline
for aar in "${AARS[@]}"; do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -n "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then
    # aapt v1 lacks the <id name=".."/> shorthand, and framework-res (API 29) lacks android:lStar (core >= 1.7)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  # like the Android Gradle plugin: an R class for every library whose R.txt is not empty
  p=$(pkg "$d/AndroidManifest.xml"); [ -s "$d/R.txt" ] && [ -n "$p" ] && PKGS+=("$p")
done

# 3. aapt: app res first (wins), AAR res as overlays; R.java for app + AAR packages; resource apk
APP_PKG=$(pkg src/main/AndroidManifest.xml)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)   # binary mode reads assets from the apk only
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"

# 4. Robolectric build-system config (binary resources)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 5. the stand-in server's certificate (SANs: every host in stubs/hosts) and a trust store holding it
if [ ! -f "$T/stub-server.p12" ]; then
  SAN=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' stubs/hosts)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext "san=$SAN" -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias server -keystore "$T/stub-server.p12" -storepass changeit -file "$T/stub-server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias server -file "$T/stub-server.cer" -keystore "$T/stub-trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
