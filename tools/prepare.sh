#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt, writes Robolectric's test config and links the sources that are not kept
# out (pom.xml <excluded.sources>) into the tree that kotlinc and javac compile.
set -euo pipefail
T=$1
EXCLUDED=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r" "$T/robolectric/assets"

unpack() { # $1 aar, $2 classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    # aapt v1 rejects some aapt2-only syntax; these rewrites keep the meaning.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
  done
  true
}
for a in "$T"/aars/main/*.aar; do [ -e "$a" ] && unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do
  [ -e "$a" ] && [ ! -e "$T/aars/main/$(basename "$a")" ] && unpack "$a" "$T/test-classes"
done

# R for the app and for every library package that has resources
args=(-S "$ROOT/src/main/res")
pkgs=()
for a in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets") && cp -r "$ROOT/src/main/assets/." "$T/robolectric/assets/"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/robolectric/resources.ap_"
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
