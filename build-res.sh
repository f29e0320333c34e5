#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and makes R and the resource package with aapt.
set -euo pipefail
t=target
res=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$t/classes"
  fi
  case "$name" in com.android.support.*) [ -d "$dir/res" ] && res+=(-S "$dir/res");; esac
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.fragment:android.support.graphics.drawable \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
