#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies has
# copied every AAR of the project into target/aar-files. It
#  1. unpacks each AAR and extracts its classes.jar (and libs/*.jar) into target/classes
#     (Maven itself never puts an AAR on a class path)
#  2. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app, for
#     com.dorsaza.iou and com.sydaria.base.res, and for every AAR package, and target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
# usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
export LC_ALL=C   # same glob order (so -S order and ids) everywhere
base=$1 target=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-res.sh: needs: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
lib_res=() pkgs=(com.dorsaza.iou com.sydaria.base.res com.cyvario.library.mas)
for aar in "$target"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  d=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    lib_res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  fi
done
rm -f "$target/classes/META-INF/MANIFEST.MF"   # left there by the AAR jars
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# for values the FIRST -S wins, so the app's res goes first
app_res=() assets=()
if [ -d "$base/src/main/res" ]; then app_res=(-S "$base/src/main/res"); fi
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FRAMEWORK_RES" "${app_res[@]}" "${lib_res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
