#!/usr/bin/env bash
# Build step for the Android parts Maven can't handle (run by maven-antrun-plugin, argument: target/):
# unpacks the AARs and jars copied by maven-dependency-plugin onto the class paths, compiles the
# resources with aapt into target/resources.ap_ and the R classes, and writes Robolectric's config.
set -euo pipefail
t=$1
cd "$t/.."
if [ ! -e "$t/aar/.done" ]; then
  for kind in main test; do
    classes=$t/classes; [ $kind = test ] && classes=$t/test-classes
    mkdir -p "$classes"
    for aar in "$t/libs/$kind"/*.aar; do
      dir=$t/aar/$kind/$(basename "$aar" .aar)
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
      done
    done
    for jar in "$t/libs/$kind"/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
  done
  # aapt 1 can't read the short <id name="x"/> nor android:lStar (API 31, newer than its framework).
  find "$t/aar/main" -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  touch "$t/aar/.done"
fi

res=() packages=()
for dir in "$t/aar/main"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --custom-package com.torrazo.platform.generated \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The lStar attribute dropped above keeps its index in each R's ColorStateListItem.
find "$t/generated-sources/r" -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.torrazo.platform.generated
PROPS
