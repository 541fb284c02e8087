#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar and puts the
# classes of each into target/classes (so they are on the compile and test class paths), makes R
# for the app, the SDK and each AAR with Debian's aapt, and tells Robolectric where the resource
# package and manifest are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
aar="$base/target/aar"
rdir="$base/target/generated-sources/r"
mkdir -p "$rdir" "$base/target/classes" "$base/target/test-classes/com/android/tools"
res_args=() packages=com.tencent.v2xlib
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ "$d/classes.jar" -nt "$f" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d/classes.jar"; }
  unzip -qqn "$d/classes.jar" -x 'META-INF/*' -d "$base/target/classes" >/dev/null
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" --extra-packages "$packages" -F "$base/target/resources.ap_"
cat > "$base/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.valdanix.westlink
PROPS
