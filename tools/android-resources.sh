#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources).
#
#   android-resources.sh BASEDIR BUILD_DIR JAVA_HOME
#
# Inputs (made by maven-dependency-plugin:copy-dependencies just before):
#   BUILD_DIR/aars/main/*.aar   AARs of scope compile/runtime
#   BUILD_DIR/aars/test/*.aar   AARs of scope test (androidx.test:monitor, ...)
# Outputs:
#   BUILD_DIR/aar/<name>/                   each main AAR unpacked (res normalised for aapt v1)
#   BUILD_DIR/classes/                      classes.jar (+ libs/*.jar) of every main AAR
#   BUILD_DIR/test-classes/                 classes.jar of every test AAR
#   BUILD_DIR/generated-sources/aapt/       R.java for the app and every library that uses R
#   BUILD_DIR/android/resources.ap_         compiled resources (resources.arsc + binary XML)
#   BUILD_DIR/android/AndroidManifest.xml   the app manifest, as given to Robolectric
set -euo pipefail

BASEDIR=${1:?basedir}
OUT=${2:?build dir}
JDK=${3:?java home}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="$JDK/bin/jar"
[ -x "$JAR" ] || JAR=jar

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
APP_PACKAGE=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

rm -rf "$OUT/aar" "$OUT/generated-sources/aapt" "$OUT/android"
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/aapt" \
         "$OUT/android/ids/values" "$OUT/android/assets"

# unpack <zip> <dir>: unzip is ~15x faster than one JVM per archive; jar is the fallback
if command -v unzip >/dev/null; then
  unpack() { mkdir -p "$2" && unzip -qo "$1" -d "$2"; }
else
  unpack() { mkdir -p "$2" && (cd "$2" && "$JAR" xf "$1"); }
fi

res_args=()
packages=()
for aar in "$OUT"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/aar/$name"
  unpack "$aar" "$dir"
  # Library classes go straight into target/classes: on every class path, no extra config.
  [ -f "$dir/classes.jar" ] && unpack "$dir/classes.jar" "$OUT/classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unpack "$lib" "$OUT/classes"; done
  if [ -d "$dir/res" ]; then
    # aapt v1 (API 29) vs resources written by aapt2:
    #  - <id name="x"/> is unknown to aapt v1            -> <item type="id" name="x"/>
    #  - <attr format=".." name="android:x"/> in a styleable re-defines a framework attr
    #                                                   -> drop the format
    #  - resource dirs qualified for API > 29 (-v30, -v31, ...) cannot link against API 29
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res_args+=(-S "$dir/res")
  fi
  # Only libraries whose R.txt is non-empty read their own R class.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done

for aar in "$OUT"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$OUT/aar-test/$(basename "$aar" .aar)"
  rm -rf "$dir"; unpack "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && unpack "$dir/classes.jar" "$OUT/test-classes"
done

# aapt v1 needs an id declared before a layout refers to it as @id/x (aapt2 does not):
# declare every @+id/ of the app's and the libraries' resources up front.
ids="$OUT/android/ids/values/aar_ids.xml"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$APP_RES" "$OUT"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids"

# androidx.cardview and androidx.savedstate.ktx: the project holds those R classes itself (src/main/java).
extra=$(printf '%s\n' "${packages[@]}" | grep -vxE 'androidx\.cardview|androidx\.savedstate\.ktx' | sort -u | paste -sd: -)
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS"/. "$OUT/android/assets/"
cp "$MANIFEST" "$OUT/android/AndroidManifest.xml"

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" -S "$OUT/android/ids" "${res_args[@]}" \
  -A "$OUT/android/assets" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/aapt" \
  -F "$OUT/android/resources.ap_"
