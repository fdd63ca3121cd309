#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar:
# puts each AAR's classes into target/classes and has aapt build R.java and target/app.ap_.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
RES= PKGS=
for aar in target/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  PKGS=$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # aapt 1 knows neither aapt2's <id/> shorthand nor API 31's android:lStar (androidx.core >= 1.7)
  v=$d/res/values/values.xml
  [ -f "$v" ] && sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$v"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
# the content package the splash unpacks: src/main/content, zipped as assets/resources.zip
rm -rf target/assets && mkdir -p target/assets && { [ ! -d src/main/assets ] || cp -r src/main/assets/. target/assets/; } && (cd src/main/content && jar cfM ../../../target/assets/resources.zip .)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A target/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}:com.downloader:androidx.media" \
  -J target/generated-sources/r -F target/app.ap_
