#!/bin/bash
# Unpacks each AAR into target/aar/<name>/, puts its classes into target/classes and links
# src/main/res with every AAR's res into one resource table, making R for the app and each library.
set -e
T=target; GEN=$T/generated-sources/r
mkdir -p $T/classes $GEN
RES=(-S src/main/res); PKGS=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
