#!/usr/bin/env bash
# Called by Maven (generate-sources). Turns unpacked AARs into something javac/Robolectric can use:
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) or target/test-classes (test-only AARs)
#  2. aapt: app res + every AAR res -> R.java for app and each library package, and target/resources.ap_
#  3. com/android/tools/test_config.properties for Robolectric
#  4. tiny JNI lib -> target/native/libnative-lib.so
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build dir}; JHOME=${3:?java.home}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r" "$TARGET/native"

# unzip every copied AAR into target/aar/<main|test>/<artifactId>/
for kind in main test; do
  for a in "$TARGET"/aars/$kind/*.aar; do
    [ -f "$a" ] || continue
    d="$TARGET/aar/$kind/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  done
done

explode() { # $1 = aar dir root, $2 = destination classes dir
  local d jar
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  rm -rf "$2/META-INF"   # library manifests/version files; our own resources are copied later
  return 0
}
explode "$TARGET/aar/main" "$TARGET/classes"
explode "$TARGET/aar/test" "$TARGET/test-classes"

# aapt (v1) doesn't know aapt2's <id name="x"/> shorthand used by newer AARs
grep -rlZ --include='*.xml' '<id ' "$TARGET"/aar/main/*/res/values* 2>/dev/null \
  | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'

RES_ARGS=(); PKGS=()
for d in "$TARGET"/aar/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then RES_ARGS+=(-S "${d}res"); fi
  if [ -f "${d}AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector
PROPS

gcc -shared -fPIC -O2 -I"$JHOME/include" -I"$JHOME/include/linux" \
  -o "$TARGET/native/libnative-lib.so" "$BASE/src/main/jni/native-lib.c"
