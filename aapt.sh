#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths and compiles the app's resources with theirs by Debian's aapt, giving
# R.java for every package and the resource apk that Robolectric loads (test_config.properties).
set -euo pipefail
t=$1
root=$(cd "$(dirname "$0")" && pwd)
x=$t/aar/x
rm -rf "$x" "$t/generated-sources/r" "$t/test-aar-classes" "$t/test-config"
mkdir -p "$x/ids/values" "$t/generated-sources/r" "$t/classes" "$t/test-aar-classes" \
    "$t/test-config/com/android/tools" "$t/assets"
res=()
dirs=()
pkgs=()
for aar in "$t"/aar/test/*.aar; do
    n=$(basename "$aar" .aar)
    d=$x/$n
    unzip -qo "$aar" -d "$d"
    # AARs that only the tests need (Robolectric's) go to a folder of surefire's class path.
    cls=$t/test-aar-classes
    [ -f "$t/aar/main/$n.aar" ] && cls=$t/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$cls" || [ $? = 1 ]  # 1: an empty jar
    done
    [ -f "$t/aar/main/$n.aar" ] || continue
    if [ -d "$d/res" ]; then
        # aapt1 knows API 29 at most, and rejects some forms that newer tools write.
        find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        res+=(-S "$d/res")
        dirs+=("$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
# Libraries name some ids with @id/ before any @+id/ declares them: declare them all.
{
    echo '<resources>'
    grep -rhoE '"@\+?id/[A-Za-z0-9_]+"' "${dirs[@]}" | sed -E 's#"@\+?id/([^"]*)"#\1#' | sort -u |
        sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > "$x/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
    -S "$x/ids" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --custom-package com.eltavio.snakefight \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"

cat > "$t/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.eltavio.snakefight
EOF
