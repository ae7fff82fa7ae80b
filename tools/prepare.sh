#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt2, writes Robolectric's test config and links the sources that are not kept
# out (pom.xml <excluded.sources>) into the tree that kotlinc and javac compile.
set -euo pipefail
T=$1
EXCLUDED=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r" "$T/robolectric/assets"

unpack() { # $1 aar, $2 classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$1" -d "$d"; }
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" >/dev/null 2>&1 || true
  done
  true
}
for a in "$T"/aars/main/*.aar; do [ -e "$a" ] && unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do
  [ -e "$a" ] && [ ! -e "$T/aars/main/$(basename "$a")" ] && unpack "$a" "$T/test-classes"
done

# R for the app and for every library package that has resources (aapt2: compile, then link;
# the app's res comes last so that it overlays the libraries')
F="$T/aapt2"; rm -rf "$F" && mkdir -p "$F"
args=()
pkgs=()
for a in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$F/$(basename "$d").zip"
    args+=(-R "$F/$(basename "$d").zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir "$ROOT/src/main/res" -o "$F/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets") && cp -r "$ROOT/src/main/assets/." "$T/robolectric/assets/"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt2 link --auto-add-overlay -I "$FRAMEWORK" --manifest "$ROOT/src/main/AndroidManifest.xml" \
  "${args[@]}" -R "$F/app.zip" "${assets[@]}" --extra-packages "$extra" \
  --java "$T/generated-sources/r" -o "$T/robolectric/resources.ap_" 2>&1 | { grep -v 'warn: generated id' || true; }
cp "$ROOT/src/main/AndroidManifest.xml" "$T/robolectric/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_custom_package=com.ixvinix.mhealth
android_merged_manifest=$T/robolectric/AndroidManifest.xml
android_merged_assets=$T/robolectric/assets
android_resource_apk=$T/robolectric/resources.ap_
CFG

# the sources that are built: every file under src/main/java but those kept out
mapfile -t patterns < <(printf '%s\n' "$EXCLUDED" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' | grep -v '^$' || true)
S="$T/included-src"
rm -rf "$S" && mkdir -p "$S"
cd "$ROOT/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | while read -r f; do
  for p in "${patterns[@]}"; do [[ $f == $p ]] && continue 2; done
  mkdir -p "$S/$(dirname "$f")" && ln -s "$ROOT/src/main/java/$f" "$S/$f"
done
