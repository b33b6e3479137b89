#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes on the class path, res/ to aapt2), runs aapt2 to make R
# for the app and each AAR package plus the resource apk, and writes Robolectric's test config.
# app.core2.AnimIds holds literal anim ids: a stable-ids file made from it pins each name to its value
# (res/values/public.xml pins the other literal id classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/flat"
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$T/classes/.aar-$name" ]; then
    unzip -q -o "$dir/classes.jar" -d "$T/classes"
    touch "$T/classes/.aar-$name"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # The old support library is there for Glide 3's classes only; its resources would clash with androidx's.
  # Its percent layout is the app's own PercentRelativeLayout, whose layout attributes are its alone.
  case "$pkg" in android.support.percent) ;; android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -f "$T/flat/$name.zip" ]; then aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"; fi
    res_args=(-R "$T/flat/$name.zip" "${res_args[@]}")
  fi
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
rm -f "$T/flat/app.zip"
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
sed -n 's/.*int \([a-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' src/main/java/app/core2/AnimIds.java |
  while read -r name id; do printf 'com.zenmeren.wikiquiz:anim/%s = 0x%08x\n' "$name" "$id"; done > "$T/flat/stable-ids.txt"
aapt2 link --auto-add-overlay \
  --java "$T/generated-sources/r" \
  --manifest src/main/AndroidManifest.xml \
  "${res_args[@]}" -R "$T/flat/app.zip" \
  --stable-ids "$T/flat/stable-ids.txt" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK" \
  -A src/main/assets \
  -o "$T/resources.ap_"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenmeren.wikiquiz
PROPS
