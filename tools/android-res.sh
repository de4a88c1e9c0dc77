#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) has copied every .aar into target/aars/{main,test}/ (repository layout).
#  0. unzips each .aar into a folder beside it (<name>.aar -> <name>/)
#  1. puts each AAR's classes.jar (+ libs/*.jar) onto the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-scope AARs, e.g. androidx.test:monitor)
#  2. runs Debian's aapt over app res + every AAR's res -> R.java for the app and each library
#     package, plus a binary resource APK for Robolectric
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
T="$BASE/target"
AARS="$T/aars"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/aapt"
ASSETS="$T/merged-assets"
APK="$T/resources.ap_"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"

for a in $(find "$AARS" -name '*.aar' 2>/dev/null); do
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt2 shorthand that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$APP_MANIFEST")

unpack_classes() { # $1 = aar dir, $2 = destination class dir
  local f
  for f in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$f" ] && unzip -qo "$f" -d "$2"
  done
  return 0
}

res_args=(); pkgs=()
while IFS= read -r m; do
  d=$(dirname "$m")
  unpack_classes "$d" "$T/classes"
  p=$(pkg_of "$m")
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$ASSETS/"; fi
done < <(find "$AARS/main" -name AndroidManifest.xml 2>/dev/null | sort)

if [ -d "$AARS/test" ]; then
  while IFS= read -r m; do unpack_classes "$(dirname "$m")" "$T/test-classes"; done \
    < <(find "$AARS/test" -name AndroidManifest.xml | sort)
fi

rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP_MANIFEST" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APP_MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
echo "android-res.sh: $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages, R.java in $GEN, resource APK $APK"
