#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar and target/test-aar, and runs aapt over the app's
# resources and theirs: R classes into target/generated-sources/r, resources into target/resources.ap_.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=()
packages=()
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in test-aar/*.aar; do
    unzip -p "$aar" classes.jar > test-aar/classes.jar && unzip -qo test-aar/classes.jar -d test-classes
done
rm -f test-aar/classes.jar
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$extra" -F resources.ap_
