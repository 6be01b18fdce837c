#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the classes of the AAR dependencies onto the
# class path and compiles the app's and the libraries' resources with Debian's aapt, which writes
# R.java for com.selroren.app and for every library package, and the resource APK Robolectric loads.
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: class output folder; skipped while the AAR list is unchanged
  local dir="$1" out="$2" aar name tmp
  mkdir -p "$out"
  local list; list=$(ls "$dir" 2>/dev/null || true)
  [ -f "$out/.aars-unpacked" ] && [ "$(cat "$out/.aars-unpacked")" == "$list" ] && return 0
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    tmp="$target/aar-unpacked/$name"
    if [ ! -d "$tmp" ]; then
      mkdir -p "$tmp"
      unzip -qo "$aar" -d "$tmp"
    fi
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
  done
  echo "$list" > "$out/.aars-unpacked"
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# Library resources, copied with the two fix-ups aapt v1 needs.
args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-unpacked/$name"
  pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    res="$target/aar-res/$name"
    if [ ! -d "$res" ]; then
      mkdir -p "$res"
      cp -r "$tmp/res/." "$res/"
      find "$res" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
    fi
    args+=(-S "$res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.selroren\.app$' | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
