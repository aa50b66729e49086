#!/bin/sh
# Runs in Maven's generate-sources phase (see pom.xml), after the dependency plugin has
# copied every .aar dependency to target/aar-files. It
#   1. unpacks each AAR to target/aar/<name>, extracting its classes.jar into target/classes
#      (so the AndroidX classes are on the compile and test classpath),
#   2. runs Debian's aapt over the app's res + every AAR's res to produce R.java (app package
#      plus each library package) in target/generated-sources/r and the binary resource
#      package target/resources.ap_ that Robolectric loads.
set -eu
B="$(pwd)/target"
JAR="${JAR:-jar}"   # pom.xml passes ${java.home}/bin/jar
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes"
RES="" PKGS=""
for a in "$B"/aar-files/*.aar; do
  d="$B/aar/$(basename "$a" .aar)"
  mkdir -p "$d" && (cd "$d" && "$JAR" xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$B/classes" && "$JAR" xf "$d/classes.jar")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
rm -rf "$B/classes/META-INF/MANIFEST.MF"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FW" -J "$B/generated-sources/r" --extra-packages "$PKGS:com.elviza.android.ads:com.dallalor.source" \
  -F "$B/resources.ap_"
