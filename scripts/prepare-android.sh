#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, runs Debian's aapt to make R for
# the app, the library and every AAR package plus target/resources.ap_ (read by
# Robolectric), and makes the stand-in server's certificate and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
rm -rf "$T/aar-unpacked"; mkdir -p "$T/aar-unpacked"

res_args=()
packages=(co.ixrinex.android.libraries)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    androidx.*) out="$T/test-classes" ;;
    *) out="$T/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

if [ ! -f "$T/stub-server.jks" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=service.example" -ext "SAN=dns:service.example,dns:api.ridecompare.example,dns:localhost,ip:127.0.0.1" \
    -keystore "$T/stub-server-key.jks" -storetype JKS -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$T/stub-server-key.jks" -storepass changeit -file "$T/stub-server.cer"
  keytool -importcert -noprompt -alias stub -file "$T/stub-server.cer" \
    -keystore "$T/stub-server.jks" -storetype JKS -storepass changeit
fi
