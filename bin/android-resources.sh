#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes on the class paths (test-only ones on the test class path), makes R for the app and
# every library and the resources apk with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=target
rm -rf $t/aar/unpacked
mkdir -p $t/aar/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=()
pkgs=()
unpack() { # aar folder, destination of its classes
  local u=$t/aar/unpacked/$(basename "$1")
  mkdir -p "$u"
  unzip -qo "$1"/*.aar -d "$u"
  for j in "$u"/classes.jar "$u"/libs/*.jar; do
    [ -e "$j" ] && unzip -qo "$j" -d "$2"
  done
  [ -d "$u/res" ] && res+=(-S "$u/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1)")
}
for d in $t/aar/main/*/; do unpack "${d%/}" $t/classes; done
for d in $t/aar/test/*/; do
  [ -d "$t/aar/main/$(basename "$d")" ] || unpack "${d%/}" $t/test-classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$t/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=cz.bellara.jay
PROPS
