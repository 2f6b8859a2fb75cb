#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes and makes R for the app and every AAR with aapt.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/r $t/unpacked
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  d=$t/unpacked/$(basename "$a" .aar)
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/r -F $t/resources.apk
