#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class paths, makes R with Debian's aapt and tells
# Robolectric where the manifest and the linked resources are.
set -e
res=() pkgs=()
for scope in main test; do
    out=target/classes; [ $scope = test ] && out=target/test-classes
    mkdir -p $out
    for aar in target/aar/$scope/*.aar; do
        d=target/aar-x/$(basename "$aar" .aar)
        rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $out
        done
        [ $scope = test ] && continue
        if [ -d "$d/res" ]; then
            # aapt1 reads no <id name="x"/> in values
            sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
            res+=(-S "$d/res")
        fi
        [ -s "$d/R.txt" ] && pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
